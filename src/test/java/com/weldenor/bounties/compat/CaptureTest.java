/*
 * Checks alive-only bounties, capture payouts and region hiding with the kidnapping and faction
 * mods loaded into the Host. Captures are made through PrisonManager, and the payouts they trigger
 * are checked after ticks. Factions and land are set up through FactionStateManager and
 * ClaimManager before the ticks that refresh the stored regions. Alice starts with 40 blocks,
 * worth 360.
 */
package com.weldenor.bounties.compat;

import static com.weldenor.bounties.Host.*;
import static org.junit.jupiter.api.Assertions.*;

import com.weldenor.bounties.BountyService;
import com.weldenor.bounties.Config;
import com.weldenor.bounties.Host;
import com.weldenor.bounties.economy.Wallet;
import com.weldenor.bounties.net.BountyEntry;

import com.newtl.kidnapransom.prison.PrisonManager;
import dev.xmat5.holdfast.server.claims.ClaimManager;
import dev.xmat5.holdfast.server.faction.FactionStateManager;

import java.util.List;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Alive-only bounties, captures and hidden regions with Ethical Kidnapping & Ransom and Holdfast Factions. */
class CaptureTest {
    ServerPlayer alice, bob, carol;

    @BeforeEach
    void start() {
        // Loads both mod ids, so the capture and faction features are active.
        Host.start("kidnapransom", "holdfast_factions");
        alice = join("Alice");
        bob = join("Bob");
        carol = join("Carol");
        run("give Alice minecraft:emerald_block 40");
    }

    @AfterEach
    void stop() { Host.stop(); }

    static PrisonManager prison() { return PrisonManager.get(server()); }

    /** A capture pays pot plus bonus (capped by the treasury) once; a new capture after release pays again. */
    @Test
    void capturePaysOncePerCapture() {
        // The placing fee puts 10 in the treasury. The capture bonus is capped at that 10, so
        // Carol gets 110 and the treasury falls to 0.
        run("Alice /bounty place Bob 100");
        prison().imprison(bob.getUUID(), carol.getUUID());
        run("tick 20");
        assertEquals(110, Wallet.balance(carol));
        assertTrue(chat(carol).contains("You collected 100 emeralds for Bob, plus a 10 emeralds bonus for taking them alive."));
        assertEquals(0, data().treasury);
        assertEquals(1, data().hunters.get(carol.getUUID()).captures);

        // Money added while Bob is still held pays nothing more, even after further ticks.
        run("/bounty admin add Bob 100", "tick 40");
        assertEquals(110, Wallet.balance(carol));
        // After a release, a new capture pays again: 110 + 100 = 210. There is no bonus this time
        // because the treasury is empty.
        prison().release(bob.getUUID());
        run("tick 20");
        prison().imprison(bob.getUUID(), carol.getUUID());
        run("tick 20");
        assertEquals(210, Wallet.balance(carol));
    }

    /** Without aliveBonusFromTreasuryOnly the full bonus is paid; a refused capture is told once, not every second. */
    @Test
    void fullBonusAndRefusedCapture() {
        // Without the cap the bonus is 25, giving 125. The treasury still ends at 0, though it
        // held only 10.
        Config.ALIVE_BONUS_FROM_TREASURY_ONLY.set(false);
        run("Alice /bounty place Bob 100");
        prison().imprison(bob.getUUID(), carol.getUUID());
        run("tick 20");
        assertEquals(125, Wallet.balance(carol));
        assertEquals(0, data().treasury);

        FactionStateManager f = FactionStateManager.get(server());
        f.createFaction("Reds");
        f.joinFaction(alice.getUUID(), "Reds");
        f.joinFaction(carol.getUUID(), "Reds");
        // Carol pays 11 out of her 125 to put 10 on Alice.
        run("Carol /bounty place Alice 10");
        prison().imprison(alice.getUUID(), carol.getUUID());
        // Over 60 ticks the same-faction refusal is sent exactly once, and Alice's pot is left
        // untouched.
        run("tick 60");
        assertEquals(1, carol.messages.stream().filter(m -> m.getString().equals(
                "Alice is in your faction. You can't claim their bounty.")).count());
        assertEquals(10, data().targets.get(alice.getUUID()).total());
    }

    /** Alive-only needs both switches; a kill refunds alive-only posters and pays the rest. */
    @Test
    void aliveOnlyBounties() {
        Config.ALIVE_ONLY_BOUNTIES.set(false);
        run("Alice /bounty place Bob 100 alive");
        assertEquals("Alive-only bounties are not available on this server.", last(alice));
        Config.ALIVE_ONLY_BOUNTIES.set(true);
        Config.ALIVE_CLAIMS.set(false);
        run("Alice /bounty place Bob 100 alive");
        assertEquals("Alive-only bounties are not available on this server.", last(alice));
        // Neither refused attempt charged Alice anything, so she still has 360.
        assertEquals(360, Wallet.balance(alice));

        Config.ALIVE_CLAIMS.set(true);
        // The pot holds Alice's 100 alive-only and 50 from the server. Carol's kill refunds the
        // 100 to Alice and pays Carol only the 50.
        run("Alice /bounty place Bob 100 alive", "/bounty admin add Bob 50", "kill Carol Bob");
        assertTrue(chat(alice).contains("You put 100 emeralds on Bob (fee 10 emeralds). Total bounty: 100 emeralds. (alive only)"));
        assertTrue(chat(alice).contains("Carol killed Bob, voiding your alive-only bounty. 100 emeralds refunded."));
        // 360 - 110 + 100 = 350, so the fee is not refunded.
        assertEquals(350, Wallet.balance(alice));
        assertTrue(chat(carol).contains("Killing Bob voided 100 emeralds in alive-only bounties."));
        assertEquals(50, Wallet.balance(carol));

        // Only alive-only money on the head: the kill pays nothing and starts no cooldown.
        run("Alice /bounty place Carol 100 alive", "kill Bob Carol", "Alice /bounty place Carol 20");
        assertEquals(0, Wallet.balance(bob));
        // The voided alive-only 100 has left the pot, and the new 20 was accepted because no
        // cooldown started.
        assertEquals(20, data().targets.get(carol.getUUID()).total());
    }

    /**
     * The first row of the board as the given viewer sees it.
     */
    static BountyEntry boardRow(ServerPlayer viewer) { return BountyService.boardFor(viewer).entries().get(0); }

    /** Near their faction's land the board and check keep the last region seen away from home. */
    @Test
    void regionHiddenNearFactionLand() {
        FactionStateManager.get(server()).createFaction("Reds");
        FactionStateManager.get(server()).joinFaction(bob.getUUID(), "Reds");
        // The faction claims chunk 0, 0, near where Bob moves next.
        ClaimManager.get(server()).claimForFaction("Reds", Level.OVERWORLD, 0, 0);
        bob.setPos(5000, 64, 5000);
        run("Alice /bounty place Bob 100");
        // At 100, 100 Bob is near his faction's land, so the region stored earlier at 5000, 5000
        // is kept.
        bob.setPos(100, 64, 100);
        run("tick 600", "Alice /bounty check Bob");
        assertEquals("Last seen near 5000, 5000 in Overworld", last(alice));
        BountyEntry row = boardRow(alice);
        assertEquals(List.of(true, 5000, 5000), List.of(row.hasRegion(), row.regionX(), row.regionZ()));

        // 3000, -3000 is far from the land, so the stored region moves there.
        bob.setPos(3000, 64, -3000);
        run("tick 600", "Alice /bounty check Bob");
        assertEquals("Last seen near 3000, -3000 in Overworld", last(alice));

        // Land claimed by the stored region hides it, coordinates included.
        ClaimManager.get(server()).claimForFaction("Reds", Level.OVERWORLD, 187, -188);
        row = boardRow(alice);
        // A hidden region reports false and zeroes its coordinates.
        assertEquals(List.of(false, 0, 0), List.of(row.hasRegion(), row.regionX(), row.regionZ()));
    }

    /** Core claims count, within a region plus ownLandBuffer and no further; hideNearOwnLand off shows it. */
    @Test
    void coreClaimsAndBuffer() {
        ClaimManager.get(server()).claimCore(bob.getUUID(), Level.OVERWORLD, -47, -47);   // blocks -752..-737
        ClaimManager.get(server()).claimCore(carol.getUUID(), Level.OVERWORLD, -48, -48); // blocks -768..-753
        bob.setPos(-100, 64, -100);
        carol.setPos(-100, 64, -100);
        run("Alice /bounty place Bob 100", "Alice /bounty place Carol 50", "tick 600");
        // Bob's core reaches -737 and counts as near region 0, 0. Carol's ends at -753 and does
        // not, so the limit lies between the two.
        assertFalse(boardRow(alice).hasRegion());
        assertEquals("Last seen near 0, 0 in Overworld", chatAfter("Alice /bounty check Carol"));

        // With hiding switched off, the next pass stores Bob's region.
        Config.HIDE_NEAR_OWN_LAND.set(false);
        run("tick 600");
        assertEquals("Last seen near 0, 0 in Overworld", chatAfter("Alice /bounty check Bob"));
    }

    /**
     * Runs one command and returns Alice's last chat line.
     */
    String chatAfter(String line) {
        run(line);
        return last(alice);
    }
}
