/*
 * Sends one bounty entry and the currency name to the client for the poster view;
 * WantedPosterItem.use builds it through BountyService.posterFor. The entry is written with
 * BountyEntry's own encoding and the currency follows it, capped at 64 characters.
 */
package com.weldenor.bounties.net;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

public record PosterMsg(BountyEntry entry, String currency) implements CustomPacketPayload {

    public static final Type<PosterMsg> TYPE =
            new Type<>(ResourceLocation.fromNamespaceAndPath("warbornbounties", "poster"));

    public static final StreamCodec<FriendlyByteBuf, PosterMsg> CODEC =
            CustomPacketPayload.codec(PosterMsg::write, PosterMsg::read);

    public void write(FriendlyByteBuf buf) {
        entry.write(buf);
        buf.writeUtf(currency, 64);
    }

    public static PosterMsg read(FriendlyByteBuf buf) {
        return new PosterMsg(BountyEntry.read(buf), buf.readUtf(64));
    }

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
