/*
 * Encodes one hunter's row for the board: name, claim and capture counts, earnings and reputation,
 * written and read in the same order.
 */
package com.weldenor.bounties.net;

import net.minecraft.network.FriendlyByteBuf;

public record HunterRow(String name, int claims, int captures, long earned, long reputation) {
    public void write(FriendlyByteBuf buf) {
        buf.writeUtf(name, 64);
        buf.writeVarInt(claims);
        buf.writeVarInt(captures);
        buf.writeVarLong(earned);
        buf.writeVarLong(reputation);
    }

    public static HunterRow read(FriendlyByteBuf buf) {
        return new HunterRow(buf.readUtf(64), buf.readVarInt(), buf.readVarInt(),
                buf.readVarLong(), buf.readVarLong());
    }
}
