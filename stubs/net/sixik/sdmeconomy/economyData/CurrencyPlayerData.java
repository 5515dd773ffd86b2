// Stand-in for SDM Economy 2.x (per-player balances; Server is the server-side account store): double balances per currency name.
package net.sixik.sdmeconomy.economyData;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.sixik.sdmeconomy.api.EconomyAPI;
import net.sixik.sdmeconomy.economy.Currency;
import net.sixik.sdmeconomy.utils.ErrorCodeStruct;
import net.sixik.sdmeconomy.utils.ErrorCodes;

public class CurrencyPlayerData {
    /** Currency name -> balance; a currency never touched reads 0. */
    private final Map<String, Double> balances = new HashMap<>();

    public static class Server {
        private final Map<UUID, CurrencyPlayerData> accounts = new HashMap<>();

        /** Opens an account for the player; fails if one already exists. */
        public ErrorCodes newPlayer(UUID player) {
            if (accounts.containsKey(player)) return ErrorCodes.PLAYER_ALREADY_EXISTS;
            accounts.put(player, new CurrencyPlayerData());
            return ErrorCodes.SUCCESS;
        }

        public ErrorCodeStruct<Double> getBalance(UUID player, String currency) {
            CurrencyPlayerData data = accounts.get(player);
            if (data == null) return new ErrorCodeStruct<>(null, ErrorCodes.PLAYER_NOT_FOUND);
            if (!exists(currency)) return new ErrorCodeStruct<>(null, ErrorCodes.CURRENCY_NOT_FOUND);
            return new ErrorCodeStruct<>(data.balances.getOrDefault(currency, 0.0), ErrorCodes.SUCCESS);
        }

        /** Adds value (may be negative); refuses when the balance would drop below zero. */
        public ErrorCodes addCurrencyValue(UUID player, String currency, double value) {
            CurrencyPlayerData data = accounts.get(player);
            if (data == null) return ErrorCodes.PLAYER_NOT_FOUND;
            if (!exists(currency)) return ErrorCodes.CURRENCY_NOT_FOUND;
            double next = data.balances.getOrDefault(currency, 0.0) + value;
            if (!(next >= 0)) return ErrorCodes.NOT_ENOUGH_MONEY;
            data.balances.put(currency, next);
            return ErrorCodes.SUCCESS;
        }

        private static boolean exists(String currency) {
            for (Currency c : EconomyAPI.getAllCurrency().value.currencies) {
                if (c.getName().equals(currency)) return true;
            }
            return false;
        }
    }
}
