// Stand-in for Lightman's Currency (something money can be put into and taken from): both return the part not moved.
package io.github.lightman314.lightmanscurrency.api.capability.money;

import io.github.lightman314.lightmanscurrency.api.money.value.MoneyValue;
import io.github.lightman314.lightmanscurrency.api.money.value.holder.IMoneyViewer;

public interface IMoneyHandler extends IMoneyViewer {
    /** Puts money in; returns what could not be placed. */
    MoneyValue insertMoney(MoneyValue value, boolean simulate);

    /** Takes money out; returns what could not be taken. */
    MoneyValue extractMoney(MoneyValue value, boolean simulate);
}
