// Stand-in for Ethical Kidnapping & Ransom (a server's prison records): which players are held and by whom.
package com.newtl.kidnapransom.prison;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.WeakHashMap;

import net.minecraft.server.MinecraftServer;

public final class PrisonManager {
    private static final Map<MinecraftServer, PrisonManager> BY_SERVER = new WeakHashMap<>();

    private final Map<UUID, Prisoner> prisoners = new HashMap<>();

    private PrisonManager() {}

    public static PrisonManager get(MinecraftServer server) {
        return BY_SERVER.computeIfAbsent(server, s -> new PrisonManager());
    }

    /** The record of that player, or null when they are free. */
    public Prisoner prisoner(UUID player) {
        return prisoners.get(player);
    }

    /** Imprisons a free player; false when already held or held by themselves. */
    public boolean imprison(UUID prisoner, UUID captor) {
        if (prisoner == null || captor == null || prisoner.equals(captor) || prisoners.containsKey(prisoner)) return false;
        prisoners.put(prisoner, new Prisoner(captor));
        return true;
    }

    /** Frees the player; false when they were not held. */
    public boolean release(UUID prisoner) {
        return prisoners.remove(prisoner) != null;
    }
}
