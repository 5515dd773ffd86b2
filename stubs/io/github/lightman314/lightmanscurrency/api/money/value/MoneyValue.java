// Stand-in for Lightman's Currency (the base of every money amount): a core value of some money type.
package io.github.lightman314.lightmanscurrency.api.money.value;

public abstract class MoneyValue {
    /** The amount in the type's smallest unit. */
    public abstract long getCoreValue();

    /** Names the money type; values of the same type share it. */
    public abstract String getUniqueName();

    public boolean isEmpty() {
        return getCoreValue() <= 0;
    }
}
