/*
 * Asks the server to print a poster for one target, sending only its UUID. handle runs on the game
 * thread, ignores any sender that is not a server player, calls BountyService.printPoster, and
 * then reopens the board.
 */
package com.weldenor.bounties.net;

import com.weldenor.bounties.BountyService;

import java.util.UUID;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.handling.IPayloadContext;

public record PrintPosterMsg(UUID target) implements CustomPacketPayload {

    public static final Type<PrintPosterMsg> TYPE =
            new Type<>(ResourceLocation.fromNamespaceAndPath("warbornbounties", "print"));

    public static final StreamCodec<FriendlyByteBuf, PrintPosterMsg> CODEC =
            CustomPacketPayload.codec(PrintPosterMsg::write, PrintPosterMsg::read);

    public void write(FriendlyByteBuf buf) {
        buf.writeUUID(target);
    }

    public static PrintPosterMsg read(FriendlyByteBuf buf) {
        return new PrintPosterMsg(buf.readUUID());
    }

    public static void handle(PrintPosterMsg msg, IPayloadContext ctx) {
        ctx.enqueueWork(() -> {
            // Only handled for a server-side player.
            if (!(ctx.player() instanceof ServerPlayer sp)) return;
            // The UUID from the client goes straight to printPoster; this handler checks nothing
            // about it.
            BountyService.printPoster(sp, msg.target);
            // The board is resent whatever printPoster did, so the open screen reflects the latest
            // data.
            BountyService.openBoard(sp); // refresh the open board
        });
    }

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
