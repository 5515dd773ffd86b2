/*
 * Checks bounty payments through SDM Economy 1.x. Before each test the host starts with
 * sdm_economy, a gems currency is added and a player named Op is made operator, so admin commands
 * can run as Op. Tests then read balances by currency key and check chat, the last message and the
 * owed map.
 */
package com.weldenor.bounties.compat;

import static com.weldenor.bounties.Host.*;
import static org.junit.jupiter.api.Assertions.*;

import com.weldenor.bounties.Config;
import com.weldenor.bounties.Host;

import net.minecraft.server.level.ServerPlayer;
import net.sixik.sdm_economy.api.CurrencyHelper;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Payments and offline payouts through SDM Economy 1.x. */
class SdmLegacyTest {
    ServerPlayer op;

    @BeforeEach
    void start() {
        Host.start("sdm_economy");
        CurrencyHelper.addCurrency("gems");
        op = join("Op");
        run("op Op");
    }

    @AfterEach
    void stop() { Host.stop(); }

    /** SDM 1.x pays and is paid; an offline poster's refund is owed and paid at login. */
    @Test
    void legacySdmPaysAndOwesOffline() {
        ServerPlayer alice = join("Alice");
        ServerPlayer carol = join("Carol");
        join("Bob");
        join("Dave");
        CurrencyHelper.addMoney(alice, "basic_money", 1000);
        run("Alice /bounty place Bob 100", "kill Carol Bob");
        // 890 is 1000 less the 110 that a 100 bounty costs, the bounty plus a 10 fee.
        assertEquals(890, CurrencyHelper.getMoney(alice, "basic_money"));
        assertEquals(100, CurrencyHelper.getMoney(carol, "basic_money"));
        assertTrue(chat(carol).contains("You collected 100 basic_money for Bob."));

        run("Alice /bounty place Dave 50", "leave Alice", "/bounty admin remove Dave");
        assertEquals(50L, data().owed.get(alice.getUUID()));
        run("join Alice");
        // 885 = 890 − 55 for Dave's 50 bounty + the 50 refunded at login, so the 5 fee is not
        // returned.
        assertEquals(885, CurrencyHelper.getMoney(player("Alice"), "basic_money"));

        run("Op /bounty admin currency");
        assertTrue(chat(op).contains("Currency: SDM Economy (basic_money)"));
    }

    /** A configured key is matched in any case; one that matches nothing uses basic_money. */
    @Test
    void configuredKeyOrDefault() {
        ServerPlayer erin = join("Erin");
        join("Finn");
        CurrencyHelper.addMoney(erin, "gems", 200);
        // Upper-case GEMS still selects the gems key, so 110 comes out of the 200 gems.
        Config.SDM_CURRENCY.set("GEMS");
        run("Erin /bounty place Finn 100");
        assertEquals(90, CurrencyHelper.getMoney(erin, "gems"));

        Config.SDM_CURRENCY.set("rubies");
        run("Erin /bounty place Finn 10");
        // No rubies currency exists, so the cost is quoted in basic_money, of which Erin has none.
        assertEquals("That costs 11 basic_money, but you only have 0 basic_money.", last(erin));
    }
}
