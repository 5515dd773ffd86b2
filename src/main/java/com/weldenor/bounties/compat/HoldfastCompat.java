/*
 * Answers faction questions about players for the bounty code by reaching the Holdfast mod only
 * through reflection, so this class loads and runs whether or not that mod is installed. ready()
 * resolves the method handles on first use, and every public method calls it before touching them.
 * When it reports false, factionOf returns null, sameFaction and allied return false, and
 * ownLandWithin returns false. Once ready, a reflective failure inside a call returns null or
 * false, except in ownLandWithin, which answers true. Alliance and relation handles are resolved
 * in a nested block, so losing them only makes allied return false while the other checks still
 * work.
 */
package com.weldenor.bounties.compat;

import com.weldenor.bounties.Bounties;

import java.lang.reflect.Method;
import java.util.Collection;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;

import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.neoforged.fml.ModList;

/** Holdfast Factions integration, all behind "holdfast_factions" presence checks. */
@SuppressWarnings("unchecked")
public final class HoldfastCompat {
     private HoldfastCompat() {}

    /**
     * Set before any lookup, so resolution runs at most once per class load and a failed lookup is
     * not retried.
     */
    private static boolean init;
    private static Method factionsGet;     // FactionStateManager.get(MinecraftServer)
    private static Method factionByPlayer; // .getFactionByPlayer(UUID)
    private static Method factionName;     // Faction.getName()
    private static Method outgoing;        // Faction.getOutgoingRelations()
    private static Method alliancesGet;    // AllianceStateManager.get(MinecraftServer)
    private static Method allianceMap;     // .getFactionAllianceMap()
    private static Method claimsGet;       // ClaimManager.get(MinecraftServer)
    private static Method factionChunks;   // .getFactionChunks(String)
    private static Method coreChunks;      // .getPlayerCoreChunks(UUID)
    /**
     * Chosen by matching each RelationshipStatus constant's toString against FRIENDLY; it stays
     * null when none matches, and allied then skips the relation test.
     */
    private static Object friendly;        // RelationshipStatus.FRIENDLY

    private static boolean ready() {
        if (!init) {
            init = true;
            if (ModList.get().isLoaded("holdfast_factions")) {
                try {
                    Class<?> fsm = Class.forName("dev.xmat5.holdfast.server.faction.FactionStateManager");
                    Class<?> faction = Class.forName("dev.xmat5.holdfast.server.faction.Faction");
                    factionsGet = fsm.getMethod("get", MinecraftServer.class);
                    factionByPlayer = fsm.getMethod("getFactionByPlayer", UUID.class);
                    factionName = faction.getMethod("getName");
                    Class<?> claims = Class.forName("dev.xmat5.holdfast.server.claims.ClaimManager");
                    claimsGet = claims.getMethod("get", MinecraftServer.class);
                    factionChunks = claims.getMethod("getFactionChunks", String.class);
                    coreChunks = claims.getMethod("getPlayerCoreChunks", UUID.class);
                    // Alliances are optional: same-faction safety must survive a failure here too.
                    try {
                        outgoing = faction.getMethod("getOutgoingRelations");
                        Class<?> status = Class.forName("dev.xmat5.holdfast.common.RelationshipStatus");
                        for (Object c : status.getEnumConstants()) {
                            if ("FRIENDLY".equals(c.toString())) {
                                friendly = c;
                            }
                        }
                        Class<?> asm = Class.forName("dev.xmat5.holdfast.server.alliance.AllianceStateManager");
                        alliancesGet = asm.getMethod("get", MinecraftServer.class);
                        allianceMap = asm.getMethod("getFactionAllianceMap");
                    } catch (Throwable t) {
                        // Nulling these is what tells allied to skip the alliance map and relation
                        // checks; the faction and claim handles resolved above stay usable.
                        outgoing = null;
                        alliancesGet = null;
                        Bounties.LOG.warn("Holdfast Factions alliance hooks failed, only same-faction claims are blocked: {}", t.toString());
                    }
                    Bounties.LOG.info("Holdfast Factions found; faction mates cannot claim bounties on each other and bases stay off the board.");
                } catch (Throwable t) {
                    // With factionsGet null, ready() returns false from now on, so every public
                    // method takes its not-ready result even if some other handles were already
                    // set.
                    factionsGet = null;
                    Bounties.LOG.warn("Holdfast Factions hooks failed, faction checks skipped: {}", t.toString());
                }
            }
        }
        return factionsGet != null;
    }

    /**
     * Looks up the faction manager for this server and then the player's faction, returning null
     * when the manager is missing; reflective errors propagate so each caller's catch decides the
     * fallback.
     */
    private static Object faction(MinecraftServer server, UUID player) throws ReflectiveOperationException {
        Object mgr = factionsGet.invoke(null, server);
        return mgr == null ? null : factionByPlayer.invoke(mgr, player);
    }

    /** The player's faction name, or null when factionless or Holdfast is absent. */
    public static String factionOf(MinecraftServer server, UUID player) {
        if (!ready()) {
            return null;
        }
        try {
            Object f = faction(server, player);
            return f == null ? null : (String) factionName.invoke(f);
        } catch (Throwable t) {
            return null;
        }
    }

    /** True when both players are in the same faction. A factionless player never matches. */
    public static boolean sameFaction(MinecraftServer server, UUID a, UUID b) {
        String fa = factionOf(server, a);
        // When b has no faction, factionOf returns null and equals(null) is false, so two
        // factionless players never match.
        return fa != null && fa.equals(factionOf(server, b));
    }

    /**
     * True when the two players belong to distinct factions that are either in the same alliance
     * or have FRIENDLY relations in both directions. Anything else, including any API failure,
     * reads as not allied.
     */
    public static boolean allied(MinecraftServer server, UUID a, UUID b) {
        if (!ready()) {
            return false;
        }
        try {
            Object fa = faction(server, a);
            Object fb = faction(server, b);
            if (fa == null || fb == null) {
                return false;
            }
            String na = (String) factionName.invoke(fa);
            String nb = (String) factionName.invoke(fb);
            // Two players in the same faction, or two factions whose names are both null, are
            // reported as not allied; same-faction membership is sameFaction's question.
            if (Objects.equals(na, nb)) {
                return false;
            }
            if (alliancesGet != null) {
                Object mgr = alliancesGet.invoke(null, server);
                Map<?, ?> map = mgr == null ? null : (Map<?, ?>) allianceMap.invoke(mgr);
                if (map != null) {
                    Object aa = map.get(na);
                    // The map is looked up by faction name, and both names must map to the same
                    // non-null value; a faction missing from the map never matches here.
                    if (aa != null && aa.equals(map.get(nb))) {
                        return true;
                    }
                }
            }
            // With no relation handles, only the alliance check above can make this method return
            // true.
            if (outgoing == null || friendly == null) {
                return false;
            }
            Map<?, ?> ab = (Map<?, ?>) outgoing.invoke(fa);
            Map<?, ?> ba = (Map<?, ?>) outgoing.invoke(fb);
            // FRIENDLY must hold both ways: if A lists B as friendly while B lists A as anything
            // else, or has no entry for A, the result is still false.
            return ab != null && ba != null
                && friendly.equals(ab.get(nb)) && friendly.equals(ba.get(na));
        } catch (Throwable t) {
            return false;
        }
    }

    /**
     * True when the player's faction or their personal core claims include a chunk touching the
     * block rectangle [minX..maxX] x [minZ..maxZ] in dimension {@code dim}. Any Holdfast failure
     * reads as yes.
     */
    public static boolean ownLandWithin(MinecraftServer server, UUID player, String dim,
                                        int minX, int minZ, int maxX, int maxZ) {
        if (!ready()) {
            return false;
        }
        try {
            Object claims = claimsGet.invoke(null, server);
            if (claims == null) {
                return false; // no claim manager yet
            }
            String name = factionOf(server, player);
            if (name != null && anyChunkWithin((Map<?, ?>) factionChunks.invoke(claims, name), dim, minX, minZ, maxX, maxZ)) {
                return true;
            }
            // Core claims are checked even when the player has no faction, so a factionless
            // player's personal claims still count.
            return anyChunkWithin((Map<?, ?>) coreChunks.invoke(claims, player), dim, minX, minZ, maxX, maxZ);
        } catch (Throwable t) {
            // Unlike the not-ready case, a failure after setup answers true, so the rectangle is
            // treated as the player's land.
            return true;
        }
    }

    /** True when any packed chunk key in dimension {@code dim} touches the block rectangle. */
    private static boolean anyChunkWithin(Map<?, ?> byDim, String dim, int minX, int minZ, int maxX, int maxZ) {
        if (byDim == null) {
            return false;
        }
        for (Map.Entry<?, ?> e : byDim.entrySet()) {
            // The dimension is compared by its key's location string, such as minecraft:overworld;
            // entries keyed by anything other than a ResourceKey are ignored.
            if (!(e.getKey() instanceof ResourceKey<?> key) || !dim.equals(key.location().toString())) {
                continue;
            }
            if (!(e.getValue() instanceof Collection<?> chunks)) {
                continue;
            }
            for (Object o : chunks) {
                // Chunk keys are packed as ChunkPos.asLong(x, z): x in the low half, z in the high half.
                if (o instanceof Long packed) {
                    // The cast keeps the low 32 bits as x, and the arithmetic shift brings the
                    // signed high half down as z; for x=3, z=-2 this yields cx=3, cz=-2.
                    int cx = (int) (long) packed;
                    int cz = (int) (packed >> 32);
                    // Shifting by 4 turns a chunk coordinate into its first block: cx=3 starts at
                    // block 48 and covers 48..63, while cz=-2 covers -32..-17.
                    int bx = cx << 4;
                    int bz = cz << 4;
                    // Inclusive overlap test on both axes: with minX=60 and maxX=100, the span
                    // 48..63 overlaps because 63>=60 and 48<=100, so a single touching block is
                    // enough.
                    if (bx + 15 >= minX && bx <= maxX && bz + 15 >= minZ && bz <= maxZ) {
                        return true;
                    }
                }
            }
        }
        return false;
    }
}
