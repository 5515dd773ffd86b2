// Stand-in for SDM Economy 2.x (the list of registered currencies): currencies in the order they were created.
package net.sixik.sdmeconomy.economyData;

import java.util.ArrayList;
import java.util.List;

import net.sixik.sdmeconomy.economy.Currency;

public class CurrencyData {
    public final List<Currency> currencies = new ArrayList<>();
}
