/*
 * Builds up every kind of saved state through normal commands, restarts the host, and checks that
 * it all reloaded: targets and their postings, a claim cooldown, hunter records, owed money and
 * the treasury. Values that are only known at runtime, such as the cooldown, are read before the
 * restart and compared after it.
 */
package com.weldenor.bounties;

import static com.weldenor.bounties.Host.*;
import static org.junit.jupiter.api.Assertions.*;

import com.weldenor.bounties.data.BountyData;

import java.util.List;
import java.util.Set;
import java.util.UUID;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
class SavingTest {
    @BeforeEach
    void start() { Host.start(); }

    @AfterEach
    void stop() { Host.stop(); }

    /** Bounties, hunters, owed money and the treasury are all back after a restart. */
    @Test
    void restartKeepsEverything() {
        UUID alice = join("Alice").getUUID(), bob = join("Bob").getUUID(), carol = join("Carol").getUUID();
        run("give Alice minecraft:emerald_block 20", "give Bob minecraft:emerald 11");
        // Carol's kill gives her 100 earned and a head, and starts Bob's claim cooldown.
        run("Alice /bounty place Bob 100", "Alice /bounty place Carol 20", "kill Carol Bob");
        // Bob is offline when his 10 is removed, so it is stored as owed rather than paid.
        run("Bob /bounty place Alice 10", "leave Bob", "/bounty admin remove Alice");
        long cooldown = data().targets.get(bob).cooldownUntil;

        restart();
        BountyData d = data();
        BountyData.Target t = d.targets.get(carol);
        assertEquals(List.of("Carol", 20L, 1), List.of(t.name, t.total(), t.contributions.size()));
        BountyData.Contribution c = t.contributions.get(0);
        assertEquals(List.of(alice, "Alice"), List.of(c.poster, c.posterName));
        assertEquals(cooldown, d.targets.get(bob).cooldownUntil);
        BountyData.Hunter h = d.hunters.get(carol);
        assertEquals(List.of("Carol", 1, 100L, 110L, Set.of(bob)), List.of(h.name, h.claims, h.earned, h.reputation(), h.heads));
        assertEquals(10L, d.owed.get(bob));
        // The treasury holds the three fees: 10 + 2 + 1.
        assertEquals(13, d.treasury);
    }
}
