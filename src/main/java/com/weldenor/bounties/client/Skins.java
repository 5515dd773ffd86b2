package com.weldenor.bounties.client;

import com.mojang.authlib.GameProfile;
import com.mojang.authlib.properties.Property;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.PlayerFaceRenderer;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.multiplayer.PlayerInfo;
import net.minecraft.client.resources.DefaultPlayerSkin;
import net.minecraft.client.resources.PlayerSkin;

/**
 * Player skins for the bounty surfaces.
 * <p>
 * A player in this client's tab list uses the skin the client already has;
 * otherwise the known textures value is resolved through the skin manager and
 * cached per player, falling back to the default skin when there is none.
 */
public final class Skins {

    /**
     * Keyed by id alone: the first textures value resolved for a player is kept, and entries are
     * never removed.
     */
    private static final Map<UUID, Supplier<PlayerSkin>> CACHE = new HashMap<>();

    private Skins() {
    }

    /** A skin for a player, online or not — never null. */
    public static PlayerSkin skin(UUID id, String name, String textures) {
        Minecraft mc = Minecraft.getInstance();
        ClientPacketListener conn = mc.getConnection();
        if (conn != null) {
            PlayerInfo info = conn.getPlayerInfo(id);
            // Players in the tab list skip the cache and show the skin the client currently holds.
            if (info != null) return info.getSkin();
        }
        if (textures == null || textures.isEmpty()) {
            // Without textures the id-based default is returned and nothing is cached.
            return DefaultPlayerSkin.get(id);
        }
        return CACHE.computeIfAbsent(id, k -> {
            // A profile carrying the known textures, for the skin manager to resolve.
            GameProfile gp = new GameProfile(id, name == null || name.isEmpty() ? "player" : name);
            gp.getProperties().put("textures", new Property("textures", textures));
            return mc.getSkinManager().lookupInsecure(gp);
        }).get();
    }

    public static void drawFace(GuiGraphics g, UUID id, String name, String textures,
                                int x, int y, int size) {
        PlayerFaceRenderer.draw(g, skin(id, name, textures), x, y, size);
    }
}
