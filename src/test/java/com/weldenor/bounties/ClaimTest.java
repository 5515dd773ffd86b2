/*
 * Tests bounty claims on death. It checks who is paid, what the hunter's record and the target's
 * cooldown become, and which kills are refused by team, shared address, linked accounts or a
 * cancelled event. Deaths come from the host's kill command or from die, which posts a
 * LivingDeathEvent directly, so the killer can be any entity, the victim or nobody. Each test
 * picks the addresses Bob and Carol join from, and joinAndPost gives Alice a 100-emerald pot on
 * Bob.
 */
package com.weldenor.bounties;

import static com.weldenor.bounties.Host.*;
import static org.junit.jupiter.api.Assertions.*;

import com.weldenor.bounties.client.ClientPacketHandler;
import com.weldenor.bounties.data.BountyData;
import com.weldenor.bounties.economy.Wallet;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Consumer;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.OwnableEntity;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.fml.loading.Launcher;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** Kill claims and claim protection. */
class ClaimTest {
    ServerPlayer alice, bob, carol;

    /**
     * The addresses matter because a shared one alone blocks a claim.
     */
    void start(String bobIp, String carolIp) {
        Host.start();
        joinAndPost(bobIp, carolIp);
    }

    /** Alice puts 100 on Bob. */
    void joinAndPost(String bobIp, String carolIp) {
        alice = join("Alice");
        bob = join("Bob", bobIp);
        carol = join("Carol", carolIp);
        // Alice has 154 worth; posting 100 costs 110 with the fee.
        run("give Alice minecraft:emerald 64", "give Alice minecraft:emerald_block 10", "Alice /bounty place Bob 100");
    }

    @AfterEach
    void stop() { Host.stop(); }

    /**
     * A minimal owned creature whose getOwner is the given player, so a kill by it counts as that
     * player's indirect kill.
     */
    static class Pet extends LivingEntity implements OwnableEntity {
        final ServerPlayer owner;

        Pet(ServerPlayer owner) {
            super(UUID.randomUUID(), owner.level());
            this.owner = owner;
        }

        @Override
        public LivingEntity getOwner() { return owner; }
    }

    static void die(ServerPlayer victim, Entity source) {
        // Posts the death directly, with no damage dealt; a null source gives a damage source with
        // no entity.
        NeoForge.EVENT_BUS.post(new LivingDeathEvent(victim, new DamageSource(source)));
    }
    @Test
    void killClaimsThePot() {
        start("local", "local");
        run("kill Carol Bob");
        assertEquals(100, Wallet.balance(carol));
        // Second to last, because another message reaches Carol after the payment notice.
        assertEquals("You collected 100 emeralds for Bob.", carol.messages.get(carol.messages.size() - 2).getString());
        assertEquals("[Bounty] Carol claimed the bounty on Bob for 100 emeralds!", last(alice));
        assertEquals("Carol collected the 100 emeralds bounty on your head.", bob.messages.get(bob.messages.size() - 2).getString());
        BountyData.Target t = data().targets.get(bob.getUUID());
        assertEquals(0, t.total());
        // The default 30-minute cooldown, within 5 seconds of slack for the time between the claim
        // and the check.
        assertEquals(30 * 60_000L, t.cooldownUntil - BountyService.now(), 5_000);
        BountyData.Hunter h = data().hunters.get(carol.getUUID());
        // One claim of 100 gives a reputation of 110.
        assertEquals(List.of(1, 100L, 110L), List.of(h.claims, h.earned, h.reputation()));
        // Once the pot is claimed, the client's wanted map is empty.
        assertEquals(Map.of(), ClientPacketHandler.wanted);
    }

    /** Who is credited (a hit is forgotten after 100 ticks), repeat heads, and deaths that pay nothing. */
    @Test
    void creditRepeatHeadsAndUnpaidDeaths() {
        start("local", "local");
        // A self-kill and a death with no attacker both leave the pot in place.
        die(bob, bob);
        die(bob, null);
        assertEquals(100, data().targets.get(bob.getUUID()).total());

        // The pet's owner, Carol, is credited with the whole 100.
        die(bob, new Pet(carol));
        assertEquals(100, Wallet.balance(carol));

        // A new 50 is needed because the pot is empty; admin add also clears the cooldown left by
        // the claim.
        run("/bounty admin add Bob 50");
        bob.setLastHurtByMob(carol);
        // 101 ticks is past the 100-tick window, so Carol's hit is forgotten and the bare death
        // pays nothing.
        run("tick 101");
        die(bob, null);
        assertEquals(100, Wallet.balance(carol));
        // A fresh hit is inside the window, so the bare death credits Carol.
        bob.setLastHurtByMob(carol);
        die(bob, null);
        assertEquals(150, Wallet.balance(carol));
        assertTrue(chat(carol).endsWith("You've claimed Bob before, so this doesn't add to your reputation.\n"
                + "[Bounty] Carol claimed the bounty on Bob for 50 emeralds!"));
        BountyData.Hunter h = data().hunters.get(carol.getUUID());
        // A repeat head raises earned to 150, but the claim count stays 1 and reputation stays
        // 110.
        assertEquals(List.of(1, 150L, 110L), List.of(h.claims, h.earned, h.reputation()));

        run("/bounty admin add Bob 50");
        // With indirect credit off, neither the pet kill nor the bare death pays, so the new 50
        // remains.
        Config.CREDIT_INDIRECT_KILLS.set(false);
        die(bob, new Pet(carol));
        die(bob, null);
        assertEquals(50, data().targets.get(bob.getUUID()).total());

        Consumer<LivingDeathEvent> cancel = e -> e.setCanceled(true);
        // A highest-priority listener cancels the death before the claim is handled, so nothing is
        // paid.
        NeoForge.EVENT_BUS.addListener(EventPriority.HIGHEST, LivingDeathEvent.class, cancel);
        try {
            run("kill Carol Bob");
        } finally {
            // The listener is removed in finally because NeoForge.EVENT_BUS is static and would
            // keep it even if run threw.
            NeoForge.EVENT_BUS.unregister(cancel);
        }
        assertEquals(50, data().targets.get(bob.getUUID()).total());
        assertEquals(150, Wallet.balance(carol));
    }

    /** A shared scoreboard team blocks the claim and keeps the pot. */
    @Test
    void teamMatesCannotClaim() {
        start("local", "local");
        var team = server().getScoreboard().addPlayerTeam("red");
        server().getScoreboard().addPlayerToTeam("Bob", team);
        server().getScoreboard().addPlayerToTeam("Carol", team);
        run("kill Carol Bob");
        assertEquals("Bob is on your team. You can't claim their bounty.", last(carol));
        assertEquals(100, data().targets.get(bob.getUUID()).total());
        assertEquals(0, Wallet.balance(carol));
    }

    /** One IP address, and linked accounts by name or id in either order. */
    @Test
    void sameIpAndLinkedAccountsCannotClaim() {
        start("9.9.9.9", "9.9.9.9");
        run("kill Carol Bob");
        assertEquals("Bob shares your connection. You can't claim their bounty.", last(carol));
        Config.BLOCK_SAME_IP.set(false);
        // Names with padding and changed case, then upper-case ids in reverse order; both must
        // match Bob and Carol.
        for (String link : List.of(" bob ,CAROL", carol.getUUID().toString().toUpperCase() + "," + bob.getUUID())) {
            // An unrelated pair comes first, so the match does not rely on the link being the
            // first entry.
            Config.LINKED_ACCOUNTS.set(List.of("Dave,Erin", link));
            // Cleared so that last(carol) is this round's reply.
            carol.messages.clear();
            run("kill Carol Bob");
            assertEquals("Your account is linked to Bob. You can't claim their bounty.", last(carol), link);
        }
        assertEquals(100, data().targets.get(bob.getUUID()).total());
        // With an empty list and the same-IP rule off, Carol's claim goes through.
        Config.LINKED_ACCOUNTS.set(List.of());
        run("kill Carol Bob");
        assertEquals(100, Wallet.balance(carol));
    }

    /** In the config file, a refused list entry is dropped alone and a number out of range is clamped. */
    @Test
    void configFileCorrectedNotReset() throws IOException {
        Launcher l = Host.start();
        Path file = l.world.resolve("serverconfig/warbornbounties-server.toml");
        // The server is stopped so the edited file is read on the next start.
        l.stopServer();
        // The lone "Frank" entry is expected to be dropped while the valid pair is kept, and 99999
        // exceeds the allowed range.
        Files.writeString(file, Files.readString(file).replace("linkedAccounts = []", "linkedAccounts = [\"bob,carol\", \"Frank\"]")
                .replace("claimCooldownMinutes = 30", "claimCooldownMinutes = 99999"));
        l.startServer();
        joinAndPost("10.0.0.2", "local");
        run("kill Carol Bob");
        assertEquals("Your account is linked to Bob. You can't claim their bounty.", last(carol));
        // Alice is not linked, so her claim sets the cooldown, clamped from 99999 to 43,200
        // minutes.
        run("kill Alice Bob");
        assertEquals(43_200 * 60_000L, data().targets.get(bob.getUUID()).cooldownUntil - BountyService.now(), 5_000);
    }
}
