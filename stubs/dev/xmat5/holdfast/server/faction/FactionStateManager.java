// Stand-in for Holdfast Factions (a server's factions): the factions by name and which one each player is in.
package dev.xmat5.holdfast.server.faction;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.WeakHashMap;

import net.minecraft.server.MinecraftServer;

public final class FactionStateManager {
    private static final Map<MinecraftServer, FactionStateManager> BY_SERVER = new WeakHashMap<>();

    private final Map<String, Faction> factions = new HashMap<>();
    private final Map<UUID, String> members = new HashMap<>();

    private FactionStateManager() {}

    public static FactionStateManager get(MinecraftServer server) {
        return BY_SERVER.computeIfAbsent(server, s -> new FactionStateManager());
    }

    /** A new faction with that name, or null when the name is taken. */
    public Faction createFaction(String name) {
        if (factions.containsKey(name)) return null;
        Faction faction = new Faction(name);
        factions.put(name, faction);
        return faction;
    }

    /** Puts a factionless player into an existing faction; false otherwise. */
    public boolean joinFaction(UUID player, String faction) {
        if (!factions.containsKey(faction) || members.containsKey(player)) return false;
        members.put(player, faction);
        return true;
    }

    /** The player's faction, or null. */
    public Faction getFactionByPlayer(UUID player) {
        String name = members.get(player);
        return name == null ? null : factions.get(name);
    }
}
