// Stand-in for Lightman's Currency (a pointer to some bank account): resolves to the account it names.
package io.github.lightman314.lightmanscurrency.api.money.bank.reference;

import io.github.lightman314.lightmanscurrency.api.money.bank.IBankAccount;

public abstract class BankReference {
    /** The account, or null when there is none. */
    public abstract IBankAccount get();
}
