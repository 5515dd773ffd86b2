// Stand-in for SDM Economy 2.x (its static API entry point): the registered currencies and the server account store.
package net.sixik.sdmeconomy.api;

import net.sixik.sdmeconomy.economy.Currency;
import net.sixik.sdmeconomy.economyData.CurrencyData;
import net.sixik.sdmeconomy.economyData.CurrencyPlayerData;
import net.sixik.sdmeconomy.utils.ErrorCodeStruct;
import net.sixik.sdmeconomy.utils.ErrorCodes;

public final class EconomyAPI {
    private static final CurrencyData CURRENCIES = new CurrencyData();
    private static final CurrencyPlayerData.Server SERVER = new CurrencyPlayerData.Server();

    static {
        createCurrency("basic_money");
    }

    private EconomyAPI() {}

    public static CurrencyPlayerData.Server getPlayerCurrencyServerData() {
        return SERVER;
    }

    public static ErrorCodeStruct<CurrencyData> getAllCurrency() {
        return new ErrorCodeStruct<>(CURRENCIES, ErrorCodes.SUCCESS);
    }

    /** Registers a new currency by name; fails if that name is taken. */
    public static ErrorCodes createCurrency(String name) {
        for (Currency c : CURRENCIES.currencies) {
            if (c.getName().equals(name)) return ErrorCodes.CURRENCY_ALREADY_EXISTS;
        }
        CURRENCIES.currencies.add(new Currency(name));
        return ErrorCodes.SUCCESS;
    }
}
