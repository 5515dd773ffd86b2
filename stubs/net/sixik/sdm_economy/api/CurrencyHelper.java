// Stand-in for SDM Economy 1.x (its static currency helper): whole-unit balances per currency key, per player.
package net.sixik.sdm_economy.api;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.world.entity.player.Player;

public final class CurrencyHelper {
    /** Currency key -> (player -> balance), keys in registration order. */
    private static final Map<String, Map<UUID, Long>> BALANCES = new LinkedHashMap<>();

    static {
        addCurrency("basic_money");
    }

    private CurrencyHelper() {}

    /** Registers a currency key; a key already known is left as it is. */
    public static void addCurrency(String key) {
        BALANCES.putIfAbsent(key, new HashMap<>());
    }

    public static List<String> getAllCurrencyKeys() {
        return new ArrayList<>(BALANCES.keySet());
    }

    /** The balance, 0 for an unknown key or a player never paid. */
    public static long getMoney(Player player, String key) {
        Map<UUID, Long> byPlayer = BALANCES.get(key);
        return byPlayer == null ? 0L : byPlayer.getOrDefault(player.getUUID(), 0L);
    }

    /** Adds amount (may be negative); ignored for an unknown key or when the balance would go below zero. */
    public static void addMoney(Player player, String key, long amount) {
        Map<UUID, Long> byPlayer = BALANCES.get(key);
        if (byPlayer == null) return;
        long next = byPlayer.getOrDefault(player.getUUID(), 0L) + amount;
        if (next < 0) return;
        byPlayer.put(player.getUUID(), next);
    }
}
