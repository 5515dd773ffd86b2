/*
 * Carries a bounty request from the board to the server: the typed target name, an amount and an
 * alive-only flag. On the server, handle resolves the name through BountyService. An unknown name
 * is reported in red chat; a known one has its resolved id and name passed to BountyService.place.
 * Then the board is reopened so the player sees the current state.
 */
package com.weldenor.bounties.net;

import com.mojang.authlib.GameProfile;
import com.weldenor.bounties.BountyService;

import java.util.Optional;

import net.minecraft.ChatFormatting;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.handling.IPayloadContext;

public record PlaceBountyMsg(String target, long amount, boolean aliveOnly) implements CustomPacketPayload {

    public static final Type<PlaceBountyMsg> TYPE =
            new Type<>(ResourceLocation.fromNamespaceAndPath("warbornbounties", "place"));

    public static final StreamCodec<FriendlyByteBuf, PlaceBountyMsg> CODEC =
            CustomPacketPayload.codec(PlaceBountyMsg::write, PlaceBountyMsg::read);

    public void write(FriendlyByteBuf buf) {
        // A target name over 64 characters fails to encode on the client.
        buf.writeUtf(target, 64);
        buf.writeVarLong(amount);
        buf.writeBoolean(aliveOnly);
    }

    public static PlaceBountyMsg read(FriendlyByteBuf buf) {
        return new PlaceBountyMsg(buf.readUtf(64), buf.readVarLong(), buf.readBoolean());
    }

    public static void handle(PlaceBountyMsg msg, IPayloadContext ctx) {
        // The work is queued onto the game thread because it reads and changes server state.
        ctx.enqueueWork(() -> {
            // Only handled for a server-side player.
            if (!(ctx.player() instanceof ServerPlayer sp)) return;
            // The name is trimmed before lookup, so stray spaces do not stop a match. The
            // unknown-name message still shows the raw, untrimmed text.
            Optional<GameProfile> profile = BountyService.resolve(sp.server, msg.target.trim());
            if (profile.isEmpty()) {
                sp.sendSystemMessage(Component.translatable("warbornbounties.place.unknown_player", msg.target)
                        .withStyle(ChatFormatting.RED));
            } else {
                // The id and the name come from the resolved profile, not from the typed text.
                BountyService.place(sp, profile.get().getId(), profile.get().getName(), msg.amount, msg.aliveOnly);
            }
            // Re-open the board after every submit, whether or not the bounty was placed.
            BountyService.openBoard(sp);
        });
    }

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
