// Stand-in for Holdfast Factions (a server's alliances): which alliance each faction belongs to.
package dev.xmat5.holdfast.server.alliance;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.server.MinecraftServer;

public final class AllianceStateManager {
    private static final Map<MinecraftServer, AllianceStateManager> BY_SERVER = new WeakHashMap<>();

    /** Faction name -> alliance name. */
    private final Map<String, String> allianceOf = new HashMap<>();

    private AllianceStateManager() {}

    public static AllianceStateManager get(MinecraftServer server) {
        return BY_SERVER.computeIfAbsent(server, s -> new AllianceStateManager());
    }

    /** Puts the faction into the alliance, leaving any alliance it was in. */
    public void joinAlliance(String faction, String alliance) {
        allianceOf.put(faction, alliance);
    }

    public Map<String, String> getFactionAllianceMap() {
        return Collections.unmodifiableMap(allianceOf);
    }
}
