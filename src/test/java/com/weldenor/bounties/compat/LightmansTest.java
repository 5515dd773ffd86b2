/*
 * Checks the bounty mod's payments against Lightman's Currency while Numismatic Overhaul is also
 * loaded. Each test runs between Host.start with both mod ids and Host.stop. Players are created
 * with join and funded through Lightman's wallet handler or with coin items given by command, and
 * actions are driven through run. Results are read back from the wallet, inventory coin counts,
 * the offline player's bank account, chat and the owed map in data().
 */
package com.weldenor.bounties.compat;

import static com.weldenor.bounties.Host.*;
import static org.junit.jupiter.api.Assertions.*;

import com.weldenor.bounties.Config;
import com.weldenor.bounties.Host;

import io.github.lightman314.lightmanscurrency.api.money.MoneyAPI;
import io.github.lightman314.lightmanscurrency.api.money.bank.reference.builtin.PlayerBankReference;
import io.github.lightman314.lightmanscurrency.api.money.coins.CoinAPI;
import io.github.lightman314.lightmanscurrency.api.money.value.MoneyValue;
import io.github.lightman314.lightmanscurrency.api.money.value.MoneyView;
import io.github.lightman314.lightmanscurrency.api.money.value.builtin.CoinValue;

import java.util.List;

import net.minecraft.server.level.ServerPlayer;
import tallestred.numismaticoverhaul.cap.CurrencyHolder;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Payments and offline payouts through Lightman's Currency; Numismatic is loaded too, and AUTO must prefer Lightman's. */
class LightmansTest {
    @BeforeEach
    void start() { Host.start("lightmanscurrency", "numismaticoverhaul"); }

    @AfterEach
    void stop() { Host.stop(); }

    /**
     * Gives 0 when the view holds nothing under the main coin key, so an empty wallet or bank
     * compares as 0 instead of failing on null.
     */
    static long held(MoneyView view) {
        MoneyValue v = view.valueOf("coin!main");
        return v == null ? 0 : v.getCoreValue();
    }

    static long wallet(ServerPlayer p) { return held(MoneyAPI.API.GetPlayersMoneyHandler(p).getStoredMoney()); }

    /** [gold, iron, copper] coins carried. */
    static List<Integer> coins(ServerPlayer p) {
        var inv = p.getInventory();
        // Counts come in the order gold, iron, copper, so List.of(1, 7, 0) means one gold, seven
        // iron and no copper.
        return List.of(inv.countItem(CoinAPI.COIN_GOLD), inv.countItem(CoinAPI.COIN_IRON), inv.countItem(CoinAPI.COIN_COPPER));
    }

    /** Wallet first, then coins with change as coins; payout to the wallet; offline payout to the bank. */
    @Test
    void walletCoinsAndBank() {
        ServerPlayer alice = join("Alice");
        ServerPlayer carol = join("Carol");
        join("Bob");
        join("Dave");
        MoneyAPI.API.GetPlayersMoneyHandler(alice).insertMoney(CoinValue.fromNumber("main", 50), false);
        run("give Alice lightmanscurrency:coin_gold 2", "give Alice lightmanscurrency:coin_iron 3");
        run("Alice /bounty place Bob 100");
        // 110: the wallet's 50, three iron coins, then a gold coin with 70 back.
        assertEquals(0, wallet(alice));
        // By the traced payment, iron counts as 10 and gold as 100: 50 + 30 + 100 − 70 = 110.
        assertEquals(List.of(1, 7, 0), coins(alice));

        run("kill Carol Bob");
        // Carol gets the bounty's 100 without the fee, and it arrives in the wallet, not as coin
        // items.
        assertEquals(100, wallet(carol));
        assertEquals(List.of(0, 0, 0), coins(carol));
        assertTrue(chat(carol).contains("You collected 100 copper coins for Bob."));

        // Alice is offline when Dave's bounty is removed, so the 40 she put up goes to her
        // Lightman's bank account.
        run("Alice /bounty place Dave 40", "leave Alice", "/bounty admin remove Dave");
        assertEquals(40, held(PlayerBankReference.of(alice.getUUID()).get().getMoneyStorage()));
        // Nothing waits in owed, because the bank deposit already settled the refund while she was
        // away.
        assertNull(data().owed.get(alice.getUUID()));
    }

    /** A shortfall takes nothing; a named NUMISMATIC backend is used over Lightman's. */
    @Test
    void shortfallAndNamedBackend() {
        ServerPlayer erin = join("Erin");
        join("Finn");
        MoneyAPI.API.GetPlayersMoneyHandler(erin).insertMoney(CoinValue.fromNumber("main", 50), false);
        run("give Erin lightmanscurrency:coin_iron 5", "Erin /bounty place Finn 100");
        // The wallet's 50 plus five iron make 100, short of the 110 cost, so the bounty is
        // refused.
        assertEquals("That costs 110 copper coins, but you only have 100 copper coins.", last(erin));
        // A refused bounty leaves both the wallet and the coin items untouched.
        assertEquals(50, wallet(erin));
        assertEquals(List.of(0, 5, 0), coins(erin));

        // Naming NUMISMATIC overrides AUTO, so the purse pays 110 of its 120 and Lightman's wallet
        // keeps its 50.
        Config.PAYMENT_BACKEND.set(Config.Backend.NUMISMATIC);
        CurrencyHolder.modify(erin, 120);
        run("Erin /bounty place Finn 100");
        assertEquals(10, CurrencyHolder.getValue(erin));
        assertEquals(50, wallet(erin));
    }
}
