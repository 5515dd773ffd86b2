/*
 * Registers the mod's five payload types and offers two send helpers. Two payloads go from client
 * to server and are dispatched to their own handle methods. Three go to the client and are passed
 * to ClientPacketHandler.
 */
package com.weldenor.bounties.net;

import com.weldenor.bounties.client.ClientPacketHandler;

import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

public final class Network {

    private Network() {}

    /**
     * Registers all payloads. Every handler uses {@code ctx.enqueueWork(...)}
     * to run its work on the game thread.
     */
    public static void register(RegisterPayloadHandlersEvent event) {
        final PayloadRegistrar r = event.registrar("1");

        // Server-bound handlers queue their own work inside handle, so registration only passes
        // the message and context through.
        r.playToServer(PlaceBountyMsg.TYPE, PlaceBountyMsg.CODEC, (msg, ctx) -> PlaceBountyMsg.handle(msg, ctx));
        r.playToServer(PrintPosterMsg.TYPE, PrintPosterMsg.CODEC, (msg, ctx) -> PrintPosterMsg.handle(msg, ctx));

        // Client-bound payloads reach ClientPacketHandler only inside enqueueWork, so that code
        // runs on the game thread rather than the network thread.
        r.playToClient(BoardDataMsg.TYPE, BoardDataMsg.CODEC,
                (msg, ctx) -> ctx.enqueueWork(() -> ClientPacketHandler.board(msg)));
        r.playToClient(PosterMsg.TYPE, PosterMsg.CODEC,
                (msg, ctx) -> ctx.enqueueWork(() -> ClientPacketHandler.poster(msg)));
        r.playToClient(WantedSyncMsg.TYPE, WantedSyncMsg.CODEC,
                (msg, ctx) -> ctx.enqueueWork(() -> ClientPacketHandler.wanted(msg)));
    }

    /**
     * Sends to this one player only.
     */
    public static void toClient(ServerPlayer player, CustomPacketPayload msg) {
        PacketDistributor.sendToPlayer(player, msg);
    }

    public static void toServer(CustomPacketPayload msg) {
        PacketDistributor.sendToServer(msg);
    }

}
