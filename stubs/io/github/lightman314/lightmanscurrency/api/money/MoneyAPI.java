// Stand-in for Lightman's Currency (its money API instance): each player's wallet, holding coin money per chain.
package io.github.lightman314.lightmanscurrency.api.money;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import io.github.lightman314.lightmanscurrency.api.capability.money.IMoneyHandler;
import io.github.lightman314.lightmanscurrency.api.money.value.MoneyValue;
import io.github.lightman314.lightmanscurrency.api.money.value.MoneyView;
import io.github.lightman314.lightmanscurrency.api.money.value.builtin.CoinValue;
import net.minecraft.world.entity.player.Player;

public final class MoneyAPI {
    public static final MoneyAPI API = new MoneyAPI();

    /** Player -> (chain -> core value held). */
    private final Map<UUID, Map<String, Long>> wallets = new HashMap<>();

    private MoneyAPI() {}

    public IMoneyHandler GetPlayersMoneyHandler(Player player) {
        return new Wallet(wallets.computeIfAbsent(player.getUUID(), id -> new HashMap<>()));
    }

    private static final class Wallet implements IMoneyHandler {
        private final Map<String, Long> held;

        Wallet(Map<String, Long> held) {
            this.held = held;
        }

        @Override
        public MoneyValue insertMoney(MoneyValue value, boolean simulate) {
            if (!(value instanceof CoinValue coins)) return value;
            if (!simulate) held.merge(coins.getChain(), coins.getCoreValue(), Long::sum);
            return CoinValue.fromNumber(coins.getChain(), 0L);
        }

        @Override
        public MoneyValue extractMoney(MoneyValue value, boolean simulate) {
            if (!(value instanceof CoinValue coins)) return value;
            long have = held.getOrDefault(coins.getChain(), 0L);
            long taken = Math.min(have, coins.getCoreValue());
            if (!simulate) held.put(coins.getChain(), have - taken);
            return CoinValue.fromNumber(coins.getChain(), coins.getCoreValue() - taken);
        }

        @Override
        public MoneyView getStoredMoney() {
            List<MoneyValue> values = new ArrayList<>();
            held.forEach((chain, core) -> values.add(CoinValue.fromNumber(chain, core)));
            return new MoneyView(values);
        }
    }
}
