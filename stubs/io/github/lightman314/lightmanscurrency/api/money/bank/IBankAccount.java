// Stand-in for Lightman's Currency (a bank account): money kept apart from the player, readable while offline.
package io.github.lightman314.lightmanscurrency.api.money.bank;

import io.github.lightman314.lightmanscurrency.api.money.value.MoneyValue;
import io.github.lightman314.lightmanscurrency.api.money.value.MoneyView;

public interface IBankAccount {
    MoneyView getMoneyStorage();

    /** Adds the value to the account; false when it cannot hold that kind of money. */
    boolean depositMoney(MoneyValue value);
}
