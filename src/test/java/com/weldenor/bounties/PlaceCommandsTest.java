/*
 * Checks placing bounties, the list, check and top views, and printing wanted posters, all through
 * chat commands. Each test starts a fresh Host with Alice holding 154 in items. It then compares
 * exact chat lines, Wallet balances, the treasury in data(), and the wanted map that
 * ClientPacketHandler receives. Config values that a test changes are set before the command that
 * reads them.
 */
package com.weldenor.bounties;

import static com.weldenor.bounties.Host.*;
import static org.junit.jupiter.api.Assertions.*;

import com.weldenor.bounties.client.ClientPacketHandler;
import com.weldenor.bounties.economy.Wallet;

import java.util.List;
import java.util.Map;
import java.util.stream.IntStream;

import net.minecraft.ChatFormatting;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Placing, the views and posters. */
class PlaceCommandsTest {
    ServerPlayer alice, bob, carol;

    @BeforeEach
    void start() {
        Host.start();
        alice = join("Alice");
        bob = join("Bob");
        carol = join("Carol");
        run("give Alice minecraft:emerald 64", "give Alice minecraft:emerald_block 10"); // 154
    }

    @AfterEach
    void stop() { Host.stop(); }
    /**
     * The fee is charged on top of the bounty and goes to the treasury, while the pot holds only
     * the 100.
     */
    @Test
    void placeChargesFeeTellsBothBroadcastsAndSyncs() {
        run("Alice /bounty place Bob 100");
        // 154 - (100 + 10) = 44.
        assertEquals(44, Wallet.balance(alice));
        assertEquals(10, data().treasury);
        assertEquals(100, data().targets.get(bob.getUUID()).total());
        // The placer's confirmation is the first message Alice receives.
        assertEquals("You put 100 emeralds on Bob (fee 10 emeralds). Total bounty: 100 emeralds.", alice.messages.get(0).getString());
        assertEquals("Someone put a bounty on you! There is now 100 emeralds on your head.", last(bob));
        assertEquals("[Bounty] 100 emeralds was put on Bob. Total bounty: 100 emeralds.", last(carol));
        assertEquals(Map.of(bob.getUUID(), 100L), ClientPacketHandler.wanted);

        // Raising the broadcast minimum above 20 silences Carol's notice, but the client sync
        // still carries the new total of 120.
        Config.BROADCAST_MINIMUM.set(50L);
        carol.messages.clear();
        run("Alice /bounty place Bob 20");
        assertEquals(List.of(), carol.messages);
        assertEquals(Map.of(bob.getUUID(), 120L), ClientPacketHandler.wanted);
    }

    /** Every refusal names its reason and charges nothing. */
    @Test
    void refusalsChargeNothing() {
        Config.MAX_BOUNTY_PER_POST.set(1000L);
        // A cooldown of 90 seconds is shown as "2 min" in the refusal.
        data().target(carol.getUUID(), "Carol").cooldownUntil = BountyService.now() + 90_000;
        // The fee rounds up. 141 gives 14.1, which is charged as 15, so the cost is 156, just over
        // Alice's 154.
        String[][] cases = {
                {"Bob 9", "The minimum bounty is 10 emeralds."},
                {"Bob 1001", "The maximum bounty per posting is 1000 emeralds."},
                {"Alice 50", "You can't put a bounty on yourself."},
                {"Carol 50", "Carol was claimed recently. Try again in 2 min."},
                {"Bob 141", "That costs 156 emeralds, but you only have 154 emeralds."},
                {"Nobody 50", "Unknown player"},
                {"@a 50", "Name exactly one player."},
                {"Bob 50 alive", "Alive-only bounties are not available on this server."}};
        for (String[] c : cases) {
            run("Alice /bounty place " + c[0]);
            assertEquals(c[1], last(alice), c[0]);
            // Every refusal is coloured red, and the case label names any case that fails.
            assertEquals(ChatFormatting.RED, alice.messages.get(alice.messages.size() - 1).getStyle().color(), c[0]);
            assertEquals(154, Wallet.balance(alice), c[0]);
        }
        assertEquals(0, data().treasury);
        // No refused placing creates a target or leaves money in the treasury.
        assertTrue(BountyService.activeSorted(data()).isEmpty());
        assertEquals(List.of(), bob.messages);
    }

    /** List, check and top, with their empty messages and the region line only while regions are shown. */
    @Test
    void listCheckAndTop() {
        run("Alice /bounty list", "Alice /bounty check Bob", "Alice /bounty top");
        // Each view has its own message when it is empty.
        assertEquals("There are no bounties right now.\nBob has no bounty.\nNo hunters yet.", chat(alice));
        // Carol is placed at 700, -800, which snaps to 500, -1000 with regions of 500.
        carol.setPos(700, 64, -800);
        // Bob's 110 is paid to Carol when she kills him, so only Carol is still listed and Carol
        // tops the hunters with 110 earned.
        run("Alice /bounty place Carol 20", "Alice /bounty place Bob 100", "Alice /bounty place Bob 10", "kill Carol Bob");
        alice.messages.clear();
        run("Alice /bounty list", "Alice /bounty top");
        assertEquals("""
                [Bounty] Most wanted:
                1. Carol  20 emeralds
                [Bounty] Top hunters:
                1. Carol  Rep 120 · 1 heads · 0 captures · 110 emeralds earned""", chat(alice));
        alice.messages.clear();
        run("Alice /bounty check Carol");
        // A region size of 0 stops the region line, so the second check has no "Last seen" line.
        Config.REGION_SIZE.set(0);
        run("Alice /bounty check Carol");
        assertEquals("""
                Bounty on Carol: 20 emeralds (1 postings)
                Last seen near 500, -1000 in Overworld
                Bounty on Carol: 20 emeralds (1 postings)""", chat(alice));
    }

    /** The ten biggest pots and the ten best hunters, biggest first. */
    @Test
    void listAndTopShowTheTenBest() {
        // Eleven targets and eleven hunters are created with UUIDs that cannot clash with the
        // players. Only the top ten of each should appear, so T1 and H1 are left out.
        for (int i = 1; i <= 11; i++) {
            BountyService.adminAdd(server(), new java.util.UUID(1, i), "T" + i, i * 10);
            data().hunter(new java.util.UUID(2, i), "H" + i).scoreEarned = i;
        }
        run("Alice /bounty list", "Alice /bounty top");
        // Keeps only the numbered ranking lines: ten bounties, then ten hunters.
        List<String> lines = alice.messages.stream().map(c -> c.getString()).filter(s -> s.matches("\\d+\\. .*")).toList();
        assertEquals(20, lines.size());
        assertEquals("1. T11  110 emeralds", lines.get(0));
        assertEquals("10. T2  20 emeralds", lines.get(9));
        assertTrue(lines.get(10).startsWith("1. H11  Rep 11 "), lines.get(10));
        assertTrue(lines.get(19).startsWith("10. H2  Rep 2 "), lines.get(19));
    }

    /** Posters for one target stack together. */
    @Test
    void posterTakesPaperAndPrice() {
        // Three sheets of paper are given and two posters printed, so one sheet is left. Each
        // poster costs 1 emerald, which goes to the treasury: 154 - 110 - 2 = 42, and 10 + 2 = 12.
        run("give Alice minecraft:paper 3", "Alice /bounty place Bob 100", "Alice /bounty poster Bob", "Alice /bounty poster Bob");
        assertEquals("Printed a Wanted Poster for Bob.", last(alice));
        assertEquals(1, alice.getInventory().countItem(Items.PAPER));
        assertEquals(42, Wallet.balance(alice));
        assertEquals(12, data().treasury);
        // Both posters land in one stack of 2 across the 36 main slots.
        assertEquals(List.of(2), IntStream.range(0, 36).mapToObj(alice.getInventory()::getItem)
                .filter(s -> s.is(Bounties.WANTED_POSTER.get())).map(ItemStack::getCount).toList());
    }

    /** Refusals take nothing; creative prints free, and a full inventory drops the poster. */
    @Test
    void posterRefusalsAndCreative() {
        // Alice has no bounty, so Bob's first request is refused.
        run("Alice /bounty place Carol 20", "Bob /bounty poster Alice");
        assertEquals("That player has no bounty.", last(bob));
        run("Bob /bounty poster Carol");
        assertEquals("You need 1 paper to print a poster.", last(bob));
        run("give Bob minecraft:paper 1", "Bob /bounty poster Carol");
        assertEquals("Printing costs 1 emeralds, but you only have 0 emeralds.", last(bob));
        // The failed print did not take Bob's paper.
        assertEquals(1, bob.getInventory().countItem(Items.PAPER));

        // Creative mode prints without taking paper or money.
        bob.getAbilities().instabuild = true;
        // 2240 sticks are 35 stacks of 64. Together with the paper they fill all 36 slots, so the
        // poster is dropped.
        run("give Bob minecraft:stick 2240", "Bob /bounty poster Carol");
        assertEquals("Printed a Wanted Poster for Carol.", last(bob));
        assertEquals(1, bob.getInventory().countItem(Items.PAPER));
        // The treasury holds only the 2 from Carol's bounty fee, because the creative print added
        // nothing.
        assertEquals(2, data().treasury);
        assertEquals(1, bob.dropped.size());
        assertTrue(bob.dropped.get(0).is(Bounties.WANTED_POSTER.get()));
    }
}
