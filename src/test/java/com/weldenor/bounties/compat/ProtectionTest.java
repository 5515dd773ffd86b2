/*
 * Checks that a kill pays no bounty when FTB Teams, Open Parties and Claims or Holdfast Factions
 * tie the hunter to the victim, and that each Config toggle lifts one kind of block. killFor100
 * adds 100 by admin command, runs the kill and returns the change in the hunter's Wallet.balance.
 * A blocked kill leaves its 100 on the victim, so stakes pile up and the next allowed kill
 * collects all of them. Within a test the Config set calls stay in force, so each later assert
 * depends on the earlier ones.
 */
package com.weldenor.bounties.compat;

import static com.weldenor.bounties.Host.*;
import static org.junit.jupiter.api.Assertions.*;

import com.weldenor.bounties.Config;
import com.weldenor.bounties.Host;
import com.weldenor.bounties.economy.Wallet;

import dev.ftb.mods.ftbteams.api.FTBTeamsAPI;
import dev.xmat5.holdfast.common.RelationshipStatus;
import dev.xmat5.holdfast.server.alliance.AllianceStateManager;
import dev.xmat5.holdfast.server.faction.FactionStateManager;

import java.util.UUID;

import net.minecraft.server.level.ServerPlayer;
import xaero.pac.common.parties.party.api.IPartyAPI;
import xaero.pac.common.server.api.OpenPACServerAPI;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Claim protection with FTB Teams, Open Parties and Claims and Holdfast Factions. */
class ProtectionTest {
    @BeforeEach
    void start() { Host.start("ftbteams", "openpartiesandclaims", "holdfast_factions"); }

    @AfterEach
    void stop() { Host.stop(); }

    /** Puts 100 on the victim, lets the hunter kill them and returns what the hunter was paid. */
    static long killFor100(ServerPlayer hunter, ServerPlayer victim) {
        // Taking a difference rather than the balance lets the same hunter be checked again after
        // an earlier payout.
        long before = Wallet.balance(hunter);
        run("/bounty admin add " + victim.getGameProfile().getName() + " 100",
                "kill " + hunter.getGameProfile().getName() + " " + victim.getGameProfile().getName());
        return Wallet.balance(hunter) - before;
    }

    @Test
    void ftbTeamMates() {
        ServerPlayer bob = join("Bob"), carol = join("Carol");
        UUID team = UUID.randomUUID();
        FTBTeamsAPI.api().getManager().join(bob.getUUID(), team);
        FTBTeamsAPI.api().getManager().join(carol.getUUID(), team);
        assertEquals(0, killFor100(carol, bob));
        assertEquals("Bob is on your FTB team. You can't claim their bounty.", last(carol));
        Config.BLOCK_FTB_TEAMS.set(false);
        // 200, not 100: the blocked kill left its 100 on Bob, and this call adds another 100
        // before Carol collects both.
        assertEquals(200, killFor100(carol, bob));
    }

    /** Party mates, and parties where only the target's party lists the hunter's as an ally. */
    @Test
    void opacPartiesAndAllies() {
        ServerPlayer dan = join("Dan"), eve = join("Eve"), fay = join("Fay");
        var parties = OpenPACServerAPI.get(server()).getPartyManager();
        IPartyAPI reds = parties.createPartyForOwner(dan.getUUID());
        reds.addMember(eve.getUUID());
        // Only Dan's party lists Fay's party as an ally, and Fay's lists nothing back, yet Fay's
        // first kill is still blocked.
        reds.addAllyParty(parties.createPartyForOwner(fay.getUUID()).getId());

        assertEquals(0, killFor100(eve, dan));
        assertEquals("Dan is in your party or an allied one. You can't claim their bounty.", last(eve));
        assertEquals(0, killFor100(fay, dan));
        assertEquals("Dan is in your party or an allied one. You can't claim their bounty.", last(fay));

        Config.BLOCK_OPAC_ALLIES.set(false);
        // With allies allowed, Eve is still blocked as a party mate, and her 100 joins the two
        // already left on Dan.
        assertEquals(0, killFor100(eve, dan));
        // Fay collects 400: the three blocked stakes on Dan plus this one.
        assertEquals(400, killFor100(fay, dan));
        Config.BLOCK_OPAC_PARTIES.set(false);
        // Fay emptied Dan's bounty, so Eve gets only this call's 100 once parties are allowed too.
        assertEquals(100, killFor100(eve, dan));
    }

    /** Faction mates, one alliance, mutual FRIENDLY block; a one-sided FRIENDLY does not. */
    @Test
    void holdfastFactionsAndAllies() {
        ServerPlayer hal = join("Hal"), ian = join("Ian"), jon = join("Jon"), kim = join("Kim"), lee = join("Lee");
        FactionStateManager factions = FactionStateManager.get(server());
        var reds = factions.createFaction("Reds");
        factions.createFaction("Blues");
        var greens = factions.createFaction("Greens");
        factions.createFaction("Golds");
        factions.joinFaction(hal.getUUID(), "Reds");
        factions.joinFaction(ian.getUUID(), "Reds");
        factions.joinFaction(jon.getUUID(), "Blues");
        factions.joinFaction(kim.getUUID(), "Greens");
        factions.joinFaction(lee.getUUID(), "Golds");
        AllianceStateManager.get(server()).joinAlliance("Reds", "North");
        AllianceStateManager.get(server()).joinAlliance("Blues", "North");
        reds.setRelation("Greens", RelationshipStatus.FRIENDLY);
        greens.setRelation("Reds", RelationshipStatus.FRIENDLY);
        // Golds never marks Reds back, so this FRIENDLY is one-sided and does not protect Hal from
        // Lee.
        reds.setRelation("Golds", RelationshipStatus.FRIENDLY);

        assertEquals(0, killFor100(ian, hal));
        assertEquals("Hal is in your faction. You can't claim their bounty.", last(ian));
        assertEquals(0, killFor100(jon, hal));
        assertEquals("Hal is in an allied faction. You can't claim their bounty.", last(jon));
        // The mutual FRIENDLY between Reds and Greens counts as allied and gives the same message
        // as the shared North alliance.
        assertEquals(0, killFor100(kim, hal));
        assertEquals("Hal is in an allied faction. You can't claim their bounty.", last(kim));
        // Lee collects the 100 from each of the three blocked kills plus this one.
        assertEquals(400, killFor100(lee, hal));

        Config.BLOCK_HOLDFAST_ALLIES.set(false);
        // Allowing allies frees Jon, and since Lee emptied Hal's bounty only this call's 100 is
        // paid.
        assertEquals(100, killFor100(jon, hal));
        Config.BLOCK_HOLDFAST_FACTIONS.set(false);
        assertEquals(100, killFor100(ian, hal));
    }
}
