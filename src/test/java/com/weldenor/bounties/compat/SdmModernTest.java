/*
 * Checks payments through SDM Economy 2.x while Lightman's Currency is also loaded. Before each
 * test the host starts with both mods, Coins and Gold currencies are created, Config.SDM_CURRENCY
 * is set to Coins and an operator named Op joins. Funded players are registered with SDM's server
 * data and credited before they act. The static SDM handle is taken once when the class loads and
 * is shared by both tests.
 */
package com.weldenor.bounties.compat;

import static com.weldenor.bounties.Host.*;
import static org.junit.jupiter.api.Assertions.*;

import com.weldenor.bounties.Config;
import com.weldenor.bounties.Host;

import java.util.UUID;

import net.minecraft.server.level.ServerPlayer;
import net.sixik.sdmeconomy.api.EconomyAPI;
import net.sixik.sdmeconomy.economyData.CurrencyPlayerData;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Payments and offline payouts through SDM Economy 2.x; Lightman's is loaded too, and AUTO must prefer SDM. */
class SdmModernTest {
    static final CurrencyPlayerData.Server SDM = EconomyAPI.getPlayerCurrencyServerData();
    ServerPlayer op;

    @BeforeEach
    void start() {
        Host.start("sdmeconomy", "lightmanscurrency");
        EconomyAPI.createCurrency("Coins");
        EconomyAPI.createCurrency("Gold");
        Config.SDM_CURRENCY.set("Coins");
        op = join("Op");
        run("op Op");
    }

    @AfterEach
    void stop() { Host.stop(); }

    /**
     * Gives -1 when SDM reports no value, so a missing account can be told apart from a 0 balance.
     */
    static double bal(UUID id, String currency) {
        Double d = SDM.getBalance(id, currency).value;
        return d == null ? -1 : d;
    }

    static ServerPlayer funded(String name, String currency, double amount) {
        ServerPlayer p = join(name);
        // The player is registered with SDM before the currency is credited to their UUID.
        SDM.newPlayer(p.getUUID());
        SDM.addCurrencyValue(p.getUUID(), currency, amount);
        return p;
    }

    /** The poster pays amount and fee from SDM, the hunter is paid there, an offline poster's refund is deposited. */
    @Test
    void sdmPaysAndDepositsOffline() {
        ServerPlayer alice = funded("Alice", "Coins", 1000);
        ServerPlayer carol = join("Carol");
        join("Bob");
        join("Dave");
        run("Alice /bounty place Bob 100", "kill Carol Bob");
        assertEquals(890, bal(alice.getUUID(), "Coins"));
        assertEquals(100, bal(carol.getUUID(), "Coins"));
        assertTrue(chat(carol).contains("You collected 100 Coins for Bob."));

        run("Alice /bounty place Dave 50", "leave Alice", "/bounty admin remove Dave");
        // Unlike SDM 1.x, the offline refund is deposited at once: 890 − 55 + 50 = 885, with
        // nothing left owed.
        assertEquals(885, bal(alice.getUUID(), "Coins"));
        assertNull(data().owed.get(alice.getUUID()));

        run("Op /bounty admin currency");
        assertTrue(chat(op).contains("Currency: SDM Economy (Coins)"));
    }

    /** The configured currency is matched in any case, an unknown one uses the default (basic_money); named backends are used. */
    @Test
    void configuredCurrencyAndNamedBackend() {
        ServerPlayer erin = funded("Erin", "Gold", 500);
        join("Finn");
        // Lower-case gold selects Gold: 110 comes out of 500, leaving 390, and the currency report
        // names Gold with its stored case.
        Config.SDM_CURRENCY.set("gold");
        run("Erin /bounty place Finn 100", "Op /bounty admin currency");
        assertEquals(390, bal(erin.getUUID(), "Gold"));
        assertTrue(chat(op).contains("Currency: SDM Economy (Gold)"));

        Config.SDM_CURRENCY.set("silver");
        // With SDM named and no silver currency, the cost falls back to basic_money, so Gold stays
        // at 390.
        Config.PAYMENT_BACKEND.set(Config.Backend.SDM);
        run("Erin /bounty place Finn 10");
        assertEquals("That costs 11 basic_money, but you only have 0 basic_money.", last(erin));
        assertEquals(390, bal(erin.getUUID(), "Gold"));

        // Naming LIGHTMANS quotes the same 11 in copper coins, which Erin does not hold.
        Config.PAYMENT_BACKEND.set(Config.Backend.LIGHTMANS);
        run("Erin /bounty place Finn 10");
        assertEquals("That costs 11 copper coins, but you only have 0 copper coins.", last(erin));
    }
}
