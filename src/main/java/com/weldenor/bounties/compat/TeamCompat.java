package com.weldenor.bounties.compat;

import com.weldenor.bounties.Bounties;
import com.weldenor.bounties.Config;

import java.lang.reflect.Method;
import java.util.Locale;
import java.util.UUID;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.scores.PlayerTeam;
import net.neoforged.fml.ModList;

/**
 * Stops trivial self-publishing: if the platform or a team mod says two players are
 * "together", they cannot claim each other's bounties.
 *
 * <p>Checks vanilla scoreboard teams, FTB Teams, Open Parties and Claims, Holdfast
 * factions and allies, shared IP addresses and admin-linked accounts, each behind its
 * own config switch. Mod hooks are resolved by reflection; a hook that fails logs once
 * and degrades to "no protection", never to a crash.</p>
 */
public final class TeamCompat {
    private TeamCompat() {}

    public enum Block { SCOREBOARD_TEAM, FTB_TEAM, OPAC_PARTY, HOLDFAST_FACTION, HOLDFAST_ALLY, SAME_IP, LINKED }

    private static boolean ftbInit, opacInit;

    // FTB Teams API (dev.ftb.mods.ftbteams.api.FTBTeamsAPI): api() -> API,
    // API.getManager() -> TeamManager, TeamManager.arePlayersInSameTeam(UUID, UUID).
    private static Method ftbApi, ftbGetManager, ftbSameTeam;

    // Open Parties and Claims: OpenPACServerAPI.get(server) -> OpenPACServerAPI,
    // getPartyManager() -> IPartyManagerAPI,
    // IPartyManagerAPI.getPartyByMember(UUID) -> IPartyAPI,
    // IPartyAPI.getId() / .isAlly(UUID).
    private static Method opacGet, opacPartyManager, opacPartyByMember, opacPartyId, opacIsAlly;

    /** Why the hunter may not claim the target's bounty, or null if nothing blocks it. */
    public static Block check(MinecraftServer server, UUID hunterId, String hunterName, ServerPlayer hunter, UUID targetId, String targetName, ServerPlayer target) {
        // Checks run in a fixed order and the first match is returned. A pair sharing both a
        // scoreboard team and an FTB team reports SCOREBOARD_TEAM.
        if (Config.BLOCK_SCOREBOARD_TEAMS.get()) {
            PlayerTeam a = server.getScoreboard().getPlayersTeam(hunterName);
            PlayerTeam b = server.getScoreboard().getPlayersTeam(targetName);
            // Two players without a team both get null. The a != null test stops that from
            // counting as the same team.
            if (a != null && a == b) return Block.SCOREBOARD_TEAM;
        }
        if (Config.BLOCK_FTB_TEAMS.get() && ftbSameTeam(hunterId, targetId)) return Block.FTB_TEAM;
        if (Config.BLOCK_OPAC_PARTIES.get() && opacSameParty(server, hunterId, targetId)) return Block.OPAC_PARTY;
        if (Config.BLOCK_HOLDFAST_FACTIONS.get() && HoldfastCompat.sameFaction(server, hunterId, targetId)) return Block.HOLDFAST_FACTION;
        if (Config.BLOCK_HOLDFAST_ALLIES.get() && HoldfastCompat.allied(server, hunterId, targetId)) return Block.HOLDFAST_ALLY;
        // Only checked when both players are online; the "local" address is ignored.
        if (Config.BLOCK_SAME_IP.get() && hunter != null && target != null) {
            String a = hunter.getIpAddress();
            String b = target.getIpAddress();
            // A non-empty a that equals b rules out two missing addresses matching each other.
            if (a != null && !a.isEmpty() && a.equals(b) && !"local".equals(a)) return Block.SAME_IP;
        }
        // LINKED has no switch of its own here, and an empty LINKED_ACCOUNTS list blocks nothing.
        if (linked(hunterId, hunterName, targetId, targetName)) return Block.LINKED;
        return null;
    }

    /** A config token is a UUID or a name. */
    private static boolean matches(String token, UUID id, String name) {
        // Blank tokens match nobody, so an entry like "Steve," links no one.
        String t = token.trim();
        if (t.isEmpty()) return false;
        // UUID.toString() is lowercase with hyphens, so only the token is lowercased before
        // comparing.
        return t.equalsIgnoreCase(name) || t.toLowerCase(Locale.ROOT).equals(id.toString());
    }

    /** Admin escape hatch for links the mod cannot see, such as alt accounts. */
    private static boolean linked(UUID aId, String aName, UUID bId, String bName) {
        for (String entry : Config.LINKED_ACCOUNTS.get()) {
            // Each entry has the form "a,b". Fields after the second are ignored, and order does
            // not matter because both directions are tested.
            String[] parts = entry.split(",");
            if (parts.length < 2) continue;
            boolean ab = matches(parts[0], aId, aName) && matches(parts[1], bId, bName)
                    || matches(parts[0], bId, bName) && matches(parts[1], aId, aName);
            if (ab) return true;
        }
        return false;
    }

    private static boolean ftbSameTeam(UUID a, UUID b) {
        // Hooks are resolved once, on first use. A failure leaves ftbSameTeam null, so later calls
        // return false without retrying.
        if (!ftbInit) {
            ftbInit = true;
            if (ModList.get().isLoaded("ftbteams")) {
                try {
                    Class<?> fta = Class.forName("dev.ftb.mods.ftbteams.api.FTBTeamsAPI");
                    Class<?> api = Class.forName("dev.ftb.mods.ftbteams.api.FTBTeamsAPI$API");
                    Class<?> manager = Class.forName("dev.ftb.mods.ftbteams.api.TeamManager");
                    ftbApi = fta.getMethod("api");
                    ftbGetManager = api.getMethod("getManager");
                    ftbSameTeam = manager.getMethod("arePlayersInSameTeam", UUID.class, UUID.class);
                    Bounties.LOG.info("FTB Teams found; teammates cannot claim bounties on each other.");
                } catch (Throwable t) {
                    ftbSameTeam = null;
                    Bounties.LOG.warn("FTB Teams hooks failed, team check skipped: {}", t.toString());
                }
            }
        }
        if (ftbSameTeam == null) return false;
        try {
            Object api = ftbApi.invoke(null);
            Object manager = api == null ? null : ftbGetManager.invoke(api);
            // Only Boolean.TRUE counts. Any other result, or any exception, means not the same
            // team.
            return manager != null && Boolean.TRUE.equals(ftbSameTeam.invoke(manager, a, b));
        } catch (Throwable t) {
            return false;
        }
    }

    private static boolean opacSameParty(MinecraftServer server, UUID a, UUID b) {
        if (!opacInit) {
            opacInit = true;
            if (ModList.get().isLoaded("openpartiesandclaims")) {
                try {
                    Class<?> oa = Class.forName("xaero.pac.common.server.api.OpenPACServerAPI");
                    Class<?> pm = Class.forName("xaero.pac.common.server.parties.party.api.IPartyManagerAPI");
                    Class<?> party = Class.forName("xaero.pac.common.parties.party.api.IPartyAPI");
                    opacGet = oa.getMethod("get", MinecraftServer.class);
                    opacPartyManager = oa.getMethod("getPartyManager");
                    opacPartyByMember = pm.getMethod("getPartyByMember", UUID.class);
                    opacPartyId = party.getMethod("getId");
                    opacIsAlly = party.getMethod("isAlly", UUID.class);
                    Bounties.LOG.info("Open Parties and Claims found; party members cannot claim bounties on each other.");
                } catch (Throwable t) {
                    // opacPartyByMember is the field tested below, so clearing it disables the
                    // check even if other hooks were already set.
                    opacPartyByMember = null;
                    Bounties.LOG.warn("Open Parties and Claims hooks failed, party check skipped: {}", t.toString());
                }
            }
        }
        if (opacPartyByMember == null) return false;
        try {
            Object api = opacGet.invoke(null, server);
            Object pm = api == null ? null : opacPartyManager.invoke(api);
            if (pm == null) return false;
            Object partyA = opacPartyByMember.invoke(pm, a);
            Object partyB = opacPartyByMember.invoke(pm, b);
            // A player without a party never matches, not even another player without a party.
            if (partyA == null || partyB == null) return false;
            Object idA = opacPartyId.invoke(partyA);
            Object idB = opacPartyId.invoke(partyB);
            if (idA != null && idA.equals(idB)) return true;
            // Allies count only when enabled; the alliance is checked in both directions.
            if (!Config.BLOCK_OPAC_ALLIES.get() || idA == null || idB == null) return false;
            return Boolean.TRUE.equals(opacIsAlly.invoke(partyA, idB)) || Boolean.TRUE.equals(opacIsAlly.invoke(partyB, idA));
        } catch (Throwable t) {
            return false;
        }
    }
}
