/*
 * Drives the /bounty admin commands through Host against a live server, then checks chat replies,
 * the saved BountyData, wallets and the server config file. Each test starts on a fresh world. In
 * it, Alice is an operator and has spent 33 emeralds to put 30 on Bob, so the treasury already
 * holds a 3-emerald fee, and the later numbers build on that. Bob is not an operator, so he is the
 * caller whose commands are refused.
 */
package com.weldenor.bounties;

import static com.weldenor.bounties.Host.*;
import static org.junit.jupiter.api.Assertions.*;

import com.weldenor.bounties.data.BountyData;
import com.weldenor.bounties.economy.Wallet;

import java.nio.file.Files;
import java.util.List;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The admin commands. */
class AdminCommandsTest {
    /**
     * Joined in start; Alice is replaced by a new join after the restart in the currency test.
     */
    ServerPlayer alice, bob;

    @BeforeEach
    void start() {
        Host.start();
        alice = join("Alice");
        bob = join("Bob");
        // The 33 emeralds cover the 30 posted plus a 3 fee, which leaves Alice at 0 and puts 3 in
        // the treasury.
        run("op Alice", "give Alice minecraft:emerald 33", "Alice /bounty place Bob 30");
        // Cleared so that last and chat see only what the command under test replies.
        alice.messages.clear();
    }

    @AfterEach
    void stop() { Host.stop(); }

    /**
     * Looks Bob's target up in the saved data on every call rather than keeping a reference.
     */
    BountyData.Target bobTarget() { return data().targets.get(bob.getUUID()); }
    @Test
    void addPutsServerMoneyAndClearsCooldown() {
        // Ten minutes ahead, so there is a cooldown for add to clear.
        bobTarget().cooldownUntil = BountyService.now() + 600_000;
        run("Alice /bounty admin add Bob 50");
        assertEquals("Added to the bounty on Bob. Total: 80 emeralds.", last(alice));
        assertEquals(0, bobTarget().cooldownUntil);
        // Index 0 is Alice's 30, so the admin's 50 is the second contribution and is marked as
        // server money.
        assertEquals(BountyService.SERVER_POSTER, bobTarget().contributions.get(1).poster);
    }

    /** Player posters are refunded, server money is not. */
    @Test
    void removeRefundsPlayerPosters() {
        run("Alice /bounty admin add Bob 50", "Alice /bounty admin remove Bob");
        assertEquals("Removed the bounty on Bob (80 emeralds). Posters were refunded.", last(alice));
        // Alice gets back exactly the 30 she posted, the 3 fee stays in the treasury, and the
        // server's 50 goes to no one.
        assertEquals(30, Wallet.balance(alice));
        assertEquals(0, bobTarget().total());
        assertEquals(3, data().treasury);
    }
    @Test
    void confiscateMovesPlayerMoneyToTreasury() {
        run("Alice /bounty admin add Bob 50", "Alice /bounty admin confiscate Bob");
        assertEquals("Confiscated the bounty on Bob (80 emeralds) for the treasury.", last(alice));
        assertEquals(0, Wallet.balance(alice));
        assertEquals(0, bobTarget().total());
        // The 3 fee plus Alice's 30; the server's 50 is not moved into the treasury.
        assertEquals(33, data().treasury);
    }
    @Test
    void clearCooldown() {
        bobTarget().cooldownUntil = BountyService.now() + 600_000;
        run("Alice /bounty admin clearcooldown Bob");
        assertEquals("Cleared the bounty cooldown on Bob.", last(alice));
        assertEquals(0, bobTarget().cooldownUntil);
    }

    /** The treasury, and every admin command refused below permission level 2. */
    @Test
    void treasuryShowAndSetOnlyForOperators() {
        run("Alice /bounty admin treasury", "Alice /bounty admin treasury set 7");
        // chat joins every line with a newline, so both replies show in order: the starting 3,
        // then the new value.
        assertEquals("Treasury: 3 emeralds\nTreasury: 7 emeralds", chat(alice));
        assertEquals(7, data().treasury);
        run("Bob /bounty admin treasury set 99", "Bob /bounty admin add Bob 50");
        // Bob lacks permission, so neither reply reaches him and the later checks show nothing
        // changed.
        assertFalse(chat(bob).contains("Treasury") || chat(bob).contains("Added"));
        assertEquals(7, data().treasury);
        assertEquals(30, bobTarget().total());
    }

    /** The held item is added, removed and reset, and the file keeps it across a restart. */
    @Test
    void currencyEditsTheHeldItemAndSavesIt() throws Exception {
        // An empty hand is refused before anything is added.
        alice.setItemInHand(InteractionHand.MAIN_HAND, ItemStack.EMPTY);
        run("Alice /bounty admin currency add 5");
        assertEquals("Hold an item in your main hand.", last(alice));
        alice.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(Items.DIAMOND));
        run("Alice /bounty admin currency add 5");
        assertTrue(chat(alice).contains("Added minecraft:diamond worth 5."));
        var file = server().getWorldPath().resolve("serverconfig/warbornbounties-server.toml");
        // The entry is written to the file as a quoted item=value string.
        assertTrue(Files.readString(file).contains("\"minecraft:diamond=5\""));

        // Restarting reloads the config from the file written above.
        restart();
        // The diamond entry comes after the two default entries.
        List<String> withDiamond = List.of("minecraft:emerald=1", "minecraft:emerald_block=9", "minecraft:diamond=5");
        assertEquals(withDiamond, Config.CURRENCY_ITEMS.get());
        // Alice joins the restarted server again and is re-opped, and the new player object is
        // used from here on.
        alice = join("Alice");
        run("op Alice");
        alice.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(Items.GOLD_INGOT));
        run("Alice /bounty admin currency remove");
        assertEquals("minecraft:gold_ingot is not in the currency list.", last(alice));
        assertEquals(withDiamond, Config.CURRENCY_ITEMS.get());
        alice.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(Items.DIAMOND));
        run("Alice /bounty admin currency remove");
        // Removing the diamond rewrites the file without it.
        assertFalse(Files.readString(file).contains("diamond"));
        // Adding it again and then resetting leaves only the two defaults, both in memory and in
        // the file.
        run("Alice /bounty admin currency add 5", "Alice /bounty admin currency reset");
        assertEquals(List.of("minecraft:emerald=1", "minecraft:emerald_block=9"), Config.CURRENCY_ITEMS.get());
        assertFalse(Files.readString(file).contains("diamond"));
    }
}
