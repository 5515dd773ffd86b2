/*
 * Checks what happens when a player logs in and what the once-a-second housekeeping does, with all
 * money paid in items. Each test starts a fresh Host, joins Bob, Alice and Carol, and hands out
 * emeralds. It then drives the game through run() command strings and reads the results back from
 * data(), chat() and the players. Host.stop() after each test clears the state, so the tests do
 * not depend on each other.
 */
package com.weldenor.bounties;

import static com.weldenor.bounties.Host.*;
import static org.junit.jupiter.api.Assertions.*;

import com.weldenor.bounties.client.ClientPacketHandler;
import com.weldenor.bounties.data.BountyData;
import com.weldenor.bounties.economy.Wallet;

import java.util.List;
import java.util.Map;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffects;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Logins and the once-a-second housekeeping, paid in items. */
class HousekeepingTest {
    /**
     * One hour in milliseconds. The tests subtract it from a contribution's placedAt to age the
     * contribution, so expiry can be reached without waiting.
     */
    static final long HOUR = 3_600_000L;
    ServerPlayer bob, alice, carol;

    @BeforeEach
    void start() {
        Host.start();
        bob = join("Bob");
        alice = join("Alice");
        carol = join("Carol");
        run("give Alice minecraft:emerald_block 30", "give Bob minecraft:emerald 22");
    }

    @AfterEach
    void stop() { Host.stop(); }

    /** A refund to an offline poster is owed, and logging in pays it (beside what he kept), tells the bounty and syncs nameplates. */
    @Test
    void loginPaysOwedAndTellsWanted() {
        // Bob has 25 emeralds and placing 20 costs 22 with the fee, so he keeps 3. He is offline
        // when the admin removes Carol's bounty, so his 20 refund becomes owed instead of being
        // paid.
        run("give Bob minecraft:emerald 3", "Bob /bounty place Carol 20", "leave Bob", "/bounty admin remove Carol");
        assertEquals(20L, data().owed.get(bob.getUUID()));
        // The bounty on Bob is placed while he is offline, so the wanted notice can only reach him
        // through the login path.
        run("Alice /bounty place Bob 50", "join Bob");
        // Bob is fetched again after rejoining, because the balance and the chat are read from the
        // player who is online now.
        bob = player("Bob");
        // The 3 emeralds he kept plus the 20 he was owed give 23.
        assertEquals(23, Wallet.balance(bob));
        assertEquals("[Bounty] You received 20 emeralds in bounty money owed to you.\n"
                + "[Bounty] You are wanted! There is 50 emeralds on your head.", chat(bob));
        // Once the owed money is paid, the entry is removed rather than left at zero.
        assertNull(data().owed.get(bob.getUUID()));
        assertEquals(Map.of(bob.getUUID(), 50L), ClientPacketHandler.wanted);
    }

    /** Glow (ending with the bounty), last known regions and expiry, as the server ticks. */
    @Test
    void housekeepingGlowsTracksAndExpires() {
        // Bob's 100 reaches the threshold and Carol's 99 does not, which shows the threshold is
        // inclusive.
        Config.GLOW_THRESHOLD.set(100L);
        run("Alice /bounty place Bob 100", "Alice /bounty place Carol 99");
        // With the default region size, 760 and -260 snap to the nearest multiples of 500: 760/500
        // is 1.52, giving 1000, and -260/500 is -0.52, giving -500.
        bob.setPos(760, 64, -260);
        // Moves the posting 72 hours into the past so the next housekeeping pass expires it.
        data().targets.get(bob.getUUID()).contributions.get(0).placedAt -= 72 * HOUR;
        // 1200 ticks is a minute of server time, which is many housekeeping passes.
        run("tick 1200");
        // The glow set while the bounty stood is still on right after the expiry. It is gone only
        // after the later ticks.
        assertTrue(bob.hasEffect(MobEffects.GLOWING));
        assertFalse(carol.hasEffect(MobEffects.GLOWING));
        BountyData.Target t = data().targets.get(bob.getUUID());
        assertEquals(List.of(1000, -500), List.of(t.regionX, t.regionZ));
        assertEquals(0, t.total());
        assertEquals(99, data().targets.get(carol.getUUID()).total());
        assertTrue(chat(alice).contains("Your bounty on Bob expired. 100 emeralds refunded."));
        run("tick 60");
        assertFalse(bob.hasEffect(MobEffects.GLOWING));
    }

    /** Regions snap to lastKnownRegionSize; expiry follows expiryHours, refunds players and drops server money. */
    @Test
    void regionSizeAndExpiryHours() {
        // With a region size of 100, -149 snaps to -100 and 151 snaps to 200, each to the nearest
        // multiple.
        Config.REGION_SIZE.set(100);
        Config.EXPIRY_HOURS.set(2);
        bob.setPos(-149, 64, 151);
        // The contributions are, in order: Alice's 40, 30 from the server, and then Carol's 10.
        // Carol's 11 emeralds cover her 10 plus a fee of 1.
        run("Alice /bounty place Bob 40", "/bounty admin add Bob 30");
        // Alice leaves so that her refund has to be recorded as owed.
        run("give Carol minecraft:emerald 11", "Carol /bounty place Bob 10", "leave Alice");
        List<BountyData.Contribution> cs = data().targets.get(bob.getUUID()).contributions;
        // The first two postings are aged exactly the expiry time and do expire. The third, only
        // one hour old, survives, which leaves a total of 10.
        cs.get(0).placedAt -= 2 * HOUR;
        cs.get(1).placedAt -= 2 * HOUR;
        cs.get(2).placedAt -= HOUR;
        long treasury = data().treasury;
        run("tick 1200");
        BountyData.Target t = data().targets.get(bob.getUUID());
        assertEquals(List.of(-100, 200), List.of(t.regionX, t.regionZ));
        assertEquals(10, t.total());
        assertEquals(40L, data().owed.get(alice.getUUID()));
        // Server money that expires goes neither to the treasury nor to anyone's owed balance.
        // Alice is the only one owed.
        assertEquals(treasury, data().treasury);
        assertEquals(1, data().owed.size());
    }
}
