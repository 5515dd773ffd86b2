// Stand-in for Lightman's Currency (its bank API instance): deposits made by the server rather than a player.
package io.github.lightman314.lightmanscurrency.api.money.bank;

import io.github.lightman314.lightmanscurrency.api.money.value.MoneyValue;

public final class BankAPI {
    public static final BankAPI API = new BankAPI();

    private BankAPI() {}

    /** True when a non-empty value went into the account. */
    public boolean BankDepositFromServer(IBankAccount account, MoneyValue value) {
        if (account == null || value == null || value.isEmpty()) return false;
        return account.depositMoney(value);
    }
}
