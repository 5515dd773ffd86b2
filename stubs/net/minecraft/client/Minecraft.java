// Stand-in for Minecraft's client: one local client with a screen, a font, a bound player and block-entity renderers.
package net.minecraft.client;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.client.resources.SkinManager;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.neoforged.neoforge.client.event.ClientPlayerNetworkEvent;
import net.neoforged.neoforge.client.event.RenderNameTagEvent;
import net.neoforged.neoforge.common.NeoForge;

public class Minecraft {
    /** The fixed GUI size screens are opened at. */
    public static final int WIDTH = 427, HEIGHT = 240;
    /** Full-bright light, as passed to block-entity renderers. */
    public static final int FULL_BRIGHT = 0xF000F0;

    private static final Minecraft INSTANCE = new Minecraft();

    public final Font font = new Font();
    private final SkinManager skinManager = new SkinManager();
    /** The open screen, or null. */
    public Screen screen;
    /** The server player this client plays as (as in single player); set by the host, null when none. */
    public ServerPlayer player;
    /** The client's copy of the level it is in, filled from the server's block updates. */
    public net.minecraft.world.level.Level level;
    /** Block-entity renderer providers by block-entity type. */
    public final Map<BlockEntityType<?>, BlockEntityRendererProvider<?>> blockEntityRenderers = new HashMap<>();

    private Minecraft() {
    }

    public static Minecraft getInstance() {
        return INSTANCE;
    }

    /** Replaces the open screen; null closes it. */
    public void setScreen(Screen s) {
        screen = s;
        if (s != null) s.init(this, WIDTH, HEIGHT);
    }

    /** The connection of the bound player, or null when no player is bound. */
    public ClientPacketListener getConnection() {
        return player == null ? null : new ClientPacketListener(this);
    }

    public SkinManager getSkinManager() {
        return skinManager;
    }

    /** The name tag shown over a player: their profile name passed through RenderNameTagEvent on the game bus. */
    public Component nameTag(Player p) {
        return NeoForge.EVENT_BUS.post(new RenderNameTagEvent(p, Component.literal(p.getGameProfile().getName()))).getContent();
    }

    /** Leaves the world: posts LoggingOut on the game bus, then unbinds the player, drops the world copy and closes the screen. */
    public void logout() {
        NeoForge.EVENT_BUS.post(new ClientPlayerNetworkEvent.LoggingOut());
        player = null;
        level = null;
        screen = null;
    }

    public <T extends BlockEntity> void registerBlockEntityRenderer(BlockEntityType<? extends T> type,
                                                                    BlockEntityRendererProvider<T> provider) {
        blockEntityRenderers.put(type, provider);
    }

    /**
     * Makes a renderer for the type of the block entity at a position of the client's world copy
     * and renders it once (full bright, no overlay) into a fresh buffer source, which is returned
     * with what was drawn.
     */
    @SuppressWarnings("unchecked")
    public MultiBufferSource.BufferSource render(BlockPos pos) {
        BlockEntity be = level == null ? null : level.getBlockEntity(pos);
        if (be == null) throw new IllegalStateException("no block entity at " + pos + " on the client");
        BlockEntityRendererProvider<BlockEntity> provider =
                (BlockEntityRendererProvider<BlockEntity>) blockEntityRenderers.get(be.getType());
        if (provider == null) {
            throw new IllegalStateException("no block-entity renderer registered for " + be.getType());
        }
        BlockEntityRenderer<BlockEntity> renderer = provider.create(new BlockEntityRendererProvider.Context(font));
        MultiBufferSource.BufferSource buffers = new MultiBufferSource.BufferSource();
        renderer.render(be, 0f, new PoseStack(), buffers, FULL_BRIGHT, OverlayTexture.NO_OVERLAY);
        return buffers;
    }
}
