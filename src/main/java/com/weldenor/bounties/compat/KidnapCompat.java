/*
 * Finds which player, if any, holds a given player prisoner, reaching the Ethical Kidnapping &
 * Ransom mod only through reflection so the bounty code runs without it. ensure() resolves the
 * handles once, and both present() and captorOf() call it first. A missing mod or a failed lookup
 * leaves prisonerOf null, which makes present() return false and captorOf() return null.
 */
package com.weldenor.bounties.compat;

import com.weldenor.bounties.Bounties;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.UUID;

import net.minecraft.server.MinecraftServer;
import net.neoforged.fml.ModList;

/**
 * Ethical Kidnapping & Ransom integration.
 */
public final class KidnapCompat {

    private KidnapCompat() {}

    /**
     * Set before the lookup, so a failed resolution is not retried.
     */
    private static boolean init;
    private static Method managerGet; // PrisonManager.get(MinecraftServer)
    private static Method prisonerOf; // .prisoner(UUID)
    private static Field captorField; // Prisoner.captor

    public static boolean present() {
        ensure();
        return prisonerOf != null;
    }

    private static void ensure() {
        if (init) {
            return;
        }
        init = true;
        if (!ModList.get().isLoaded("kidnapransom")) {
            return;
        }
        try {
            Class<?> mgr = Class.forName("com.newtl.kidnapransom.prison.PrisonManager");
            Class<?> prisoner = Class.forName("com.newtl.kidnapransom.prison.Prisoner");
            managerGet = mgr.getMethod("get", MinecraftServer.class);
            prisonerOf = mgr.getMethod("prisoner", UUID.class);
            captorField = prisoner.getField("captor");
            Bounties.LOG.info("Ethical Kidnapping & Ransom found; wanted players can be brought in alive.");
        } catch (Throwable t) {
            // prisonerOf is the single flag that both public methods test, so clearing it disables
            // them even if managerGet resolved.
            prisonerOf = null;
            Bounties.LOG.warn("Ethical Kidnapping & Ransom hooks failed, alive claims disabled: {}", t.toString());
        }
    }

    /** The captor holding this player, or null when not imprisoned or the mod is absent. */
    public static UUID captorOf(MinecraftServer server, UUID player) {
        ensure();
        if (prisonerOf == null) {
            return null;
        }
        try {
            Object mgr = managerGet.invoke(null, server);
            Object p = mgr == null ? null : prisonerOf.invoke(mgr, player);
            // The captor comes from the prisoner's public captor field; any reflective or cast
            // failure returns null, the same result as when the player is not imprisoned.
            return p == null ? null : (UUID) captorField.get(p);
        } catch (Throwable t) {
            return null;
        }
    }
}
