// Stand-in for Numismatic Overhaul (the player's purse): money held outside the inventory, per player, never below zero.
package tallestred.numismaticoverhaul.cap;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.world.entity.player.Player;

public final class CurrencyHolder {
    private static final Map<UUID, Long> PURSES = new HashMap<>();

    private CurrencyHolder() {}

    public static long getValue(Player player) {
        return PURSES.getOrDefault(player.getUUID(), 0L);
    }

    /** Adds delta (may be negative); the purse stops at zero. */
    public static void modify(Player player, long delta) {
        PURSES.put(player.getUUID(), Math.max(0L, getValue(player) + delta));
    }
}
