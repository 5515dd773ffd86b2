package com.weldenor.bounties.client;

import com.weldenor.bounties.net.BoardDataMsg;
import com.weldenor.bounties.net.PosterMsg;
import com.weldenor.bounties.net.WantedSyncMsg;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.client.Minecraft;

/** Client-side packet handlers: open or update screens, store the wanted list. */
public final class ClientPacketHandler {
    /**
     * Wanted players -> reward. Volatile: the sync packet swaps in a whole new
     * map while the renderer reads it.
     */
    public static volatile Map<UUID, Long> wanted = new HashMap<>();

    private ClientPacketHandler() {}

    public static void board(BoardDataMsg msg) {
        Minecraft mc = Minecraft.getInstance();
        // An open board is updated in place, keeping its tab, scroll and typed text.
        if (mc.screen instanceof BoardScreen open) open.update(msg); else mc.setScreen(new BoardScreen(msg));
    }

    public static void poster(PosterMsg msg) {
        // Always opens a new poster screen, replacing whatever screen is open.
        Minecraft.getInstance().setScreen(new PosterScreen(msg));
    }

    public static void wanted(WantedSyncMsg msg) {
        // Copies into a new map and publishes it in one assignment, so the renderer never reads a
        // half-filled map.
        wanted = new HashMap<>(msg.wanted());
    }
}
