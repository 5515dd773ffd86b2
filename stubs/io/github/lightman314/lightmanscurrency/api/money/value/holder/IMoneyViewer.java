// Stand-in for Lightman's Currency (anything whose money can be looked at): exposes what it holds.
package io.github.lightman314.lightmanscurrency.api.money.value.holder;

import io.github.lightman314.lightmanscurrency.api.money.value.MoneyView;

public interface IMoneyViewer {
    MoneyView getStoredMoney();
}
