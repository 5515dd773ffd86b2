/*
 * Sends a map from player UUID to a long value to the client, as a VarInt count followed by UUID
 * and VarLong pairs. read rebuilds the pairs into a new HashMap, where a repeated UUID keeps the
 * later value.
 */
package com.weldenor.bounties.net;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

public record WantedSyncMsg(Map<UUID, Long> wanted) implements CustomPacketPayload {

    public static final Type<WantedSyncMsg> TYPE =
            new Type<>(ResourceLocation.fromNamespaceAndPath("warbornbounties", "wanted"));

    public static final StreamCodec<FriendlyByteBuf, WantedSyncMsg> CODEC =
            CustomPacketPayload.codec(WantedSyncMsg::write, WantedSyncMsg::read);

    public void write(FriendlyByteBuf buf) {
        buf.writeVarInt(wanted.size());
        // Pairs go out in the map's iteration order, which the receiving HashMap does not keep.
        for (Map.Entry<UUID, Long> e : wanted.entrySet()) {
            buf.writeUUID(e.getKey());
            // Each value is unboxed here, so the map must hold no null values.
            buf.writeVarLong(e.getValue());
        }
    }

    public static WantedSyncMsg read(FriendlyByteBuf buf) {
        int n = buf.readVarInt();
        Map<UUID, Long> map = new HashMap<>();
        for (int i = 0; i < n; i++) map.put(buf.readUUID(), buf.readVarLong());
        return new WantedSyncMsg(map);
    }

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
