// Stand-in for SDM Economy 2.x (one registered currency): a currency known by its name.
package net.sixik.sdmeconomy.economy;

public class Currency {
    private final String name;

    public Currency(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
