// Stand-in for Lightman's Currency (a reference to a player's own bank account): every player has one, opened on first use.
package io.github.lightman314.lightmanscurrency.api.money.bank.reference.builtin;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import io.github.lightman314.lightmanscurrency.api.money.bank.IBankAccount;
import io.github.lightman314.lightmanscurrency.api.money.bank.reference.BankReference;
import io.github.lightman314.lightmanscurrency.api.money.value.MoneyValue;
import io.github.lightman314.lightmanscurrency.api.money.value.MoneyView;
import io.github.lightman314.lightmanscurrency.api.money.value.builtin.CoinValue;

public final class PlayerBankReference extends BankReference {
    private static final Map<UUID, Account> ACCOUNTS = new HashMap<>();

    private final UUID player;

    private PlayerBankReference(UUID player) {
        this.player = player;
    }

    public static PlayerBankReference of(UUID player) {
        return new PlayerBankReference(player);
    }

    @Override
    public IBankAccount get() {
        return player == null ? null : ACCOUNTS.computeIfAbsent(player, id -> new Account());
    }

    private static final class Account implements IBankAccount {
        /** Chain -> core value held. */
        private final Map<String, Long> held = new HashMap<>();

        @Override
        public MoneyView getMoneyStorage() {
            List<MoneyValue> values = new ArrayList<>();
            held.forEach((chain, core) -> values.add(CoinValue.fromNumber(chain, core)));
            return new MoneyView(values);
        }

        @Override
        public boolean depositMoney(MoneyValue value) {
            if (!(value instanceof CoinValue coins)) return false;
            held.merge(coins.getChain(), coins.getCoreValue(), Long::sum);
            return true;
        }
    }
}
