package com.weldenor.bounties.compat;

import static com.weldenor.bounties.Host.*;
import static org.junit.jupiter.api.Assertions.*;

import com.weldenor.bounties.Host;

import java.util.List;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import tallestred.numismaticoverhaul.cap.CurrencyHolder;
import tallestred.numismaticoverhaul.currency.CurrencyHelper;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Payments and offline payouts through Numismatic Overhaul. */
class NumismaticTest {
    @BeforeEach
    void start() { Host.start("numismaticoverhaul"); }

    @AfterEach
    void stop() { Host.stop(); }

    /** [silver, bronze] coins carried. */
    static List<Integer> coins(ServerPlayer p) {
        return List.of(p.getInventory().countItem(CurrencyHelper.SILVER_COIN), p.getInventory().countItem(CurrencyHelper.BRONZE_COIN));
    }

    /** Purse first, then coins; payout to the purse; an offline refund is owed and paid into the purse at login. */
    @Test
    void purseCoinsAndOwed() {
        ServerPlayer alice = join("Alice");
        ServerPlayer carol = join("Carol");
        join("Bob");
        join("Dave");
        CurrencyHolder.modify(alice, 50);
        alice.getInventory().add(new ItemStack(CurrencyHelper.SILVER_COIN, 2));
        run("Alice /bounty place Bob 100");
        // 110: the purse's 50, then 60 of the 200 in coins with 140 back.
        assertEquals(0, CurrencyHolder.getValue(alice));
        assertEquals(List.of(1, 40), coins(alice));

        run("kill Carol Bob");
        assertEquals(100, CurrencyHolder.getValue(carol));
        assertEquals(List.of(0, 0), coins(carol));
        assertTrue(chat(carol).contains("You collected 100 bronze for Bob."));

        run("Alice /bounty place Dave 20", "leave Alice", "/bounty admin remove Dave");
        assertEquals(20L, data().owed.get(alice.getUUID()));
        run("join Alice");
        assertEquals(20, CurrencyHolder.getValue(player("Alice")));
    }
}
