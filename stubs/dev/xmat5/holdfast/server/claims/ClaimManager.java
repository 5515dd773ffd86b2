// Stand-in for Holdfast Factions (a server's land claims): chunks held by factions and players' core claims, one owner per chunk.
package dev.xmat5.holdfast.server.claims;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.WeakHashMap;

import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.Level;

public final class ClaimManager {
    private static final Map<MinecraftServer, ClaimManager> BY_SERVER = new WeakHashMap<>();

    /** Chunks are packed as x in the low 32 bits and z in the high 32 bits. */
    private final Map<String, Map<ResourceKey<Level>, Set<Long>>> factionChunks = new HashMap<>();
    private final Map<UUID, Map<ResourceKey<Level>, Set<Long>>> coreChunks = new HashMap<>();

    private ClaimManager() {}

    public static ClaimManager get(MinecraftServer server) {
        return BY_SERVER.computeIfAbsent(server, s -> new ClaimManager());
    }

    private static long pack(int chunkX, int chunkZ) {
        return (chunkX & 0xFFFFFFFFL) | ((long) chunkZ << 32);
    }

    private boolean isClaimed(ResourceKey<Level> dim, long chunk) {
        for (Map<ResourceKey<Level>, Set<Long>> byDim : factionChunks.values()) {
            if (byDim.getOrDefault(dim, Set.of()).contains(chunk)) return true;
        }
        for (Map<ResourceKey<Level>, Set<Long>> byDim : coreChunks.values()) {
            if (byDim.getOrDefault(dim, Set.of()).contains(chunk)) return true;
        }
        return false;
    }

    /** Claims the chunk for the faction; false when anyone already holds it. */
    public boolean claimForFaction(String faction, ResourceKey<Level> dim, int chunkX, int chunkZ) {
        long chunk = pack(chunkX, chunkZ);
        if (isClaimed(dim, chunk)) return false;
        factionChunks.computeIfAbsent(faction, f -> new HashMap<>()).computeIfAbsent(dim, d -> new HashSet<>()).add(chunk);
        return true;
    }

    /** Claims the chunk as the player's core claim; false when anyone already holds it. */
    public boolean claimCore(UUID player, ResourceKey<Level> dim, int chunkX, int chunkZ) {
        long chunk = pack(chunkX, chunkZ);
        if (isClaimed(dim, chunk)) return false;
        coreChunks.computeIfAbsent(player, p -> new HashMap<>()).computeIfAbsent(dim, d -> new HashSet<>()).add(chunk);
        return true;
    }

    /** Dimension -> packed chunks the faction holds; empty when none. */
    public Map<ResourceKey<Level>, Set<Long>> getFactionChunks(String faction) {
        return factionChunks.getOrDefault(faction, Map.of());
    }

    /** Dimension -> packed chunks of the player's core claims; empty when none. */
    public Map<ResourceKey<Level>, Set<Long>> getPlayerCoreChunks(UUID player) {
        return coreChunks.getOrDefault(player, Map.of());
    }
}
