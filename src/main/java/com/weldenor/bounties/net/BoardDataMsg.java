/*
 * Carries the whole board view from server to client: bounty rows, hunter rows, and the settings
 * and balance the board shows. write and read must walk the fields in the same order. Each list is
 * preceded by its size as a VarInt so read knows how many rows to decode; two entries and no
 * hunters, for example, write 2, both entries, then 0. The string limits must match on both sides,
 * because each side checks lengths against them.
 */
package com.weldenor.bounties.net;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

public record BoardDataMsg(List<BountyEntry> entries,
                           List<HunterRow> hunters,
                           String currency,
                           long minBounty,
                           int taxPercent,
                           long balance,
                           int paperCost,
                           long printCost,
                           boolean aliveOnlyAllowed) implements CustomPacketPayload {

    /**
     * Packet id; Network registers CODEC under this type.
     */
    public static final Type<BoardDataMsg> TYPE =
            new Type<>(ResourceLocation.fromNamespaceAndPath("warbornbounties", "board"));

    public static final StreamCodec<FriendlyByteBuf, BoardDataMsg> CODEC =
            CustomPacketPayload.codec(BoardDataMsg::write, BoardDataMsg::read);

    public void write(FriendlyByteBuf buf) {
        buf.writeVarInt(entries.size());
        for (BountyEntry e : entries) e.write(buf);
        buf.writeVarInt(hunters.size());
        for (HunterRow h : hunters) h.write(buf);
        // A currency name over 64 characters makes the write fail; it is not cut short.
        buf.writeUtf(currency, 64);
        buf.writeVarLong(minBounty);
        buf.writeVarInt(taxPercent);
        buf.writeVarLong(balance);
        buf.writeVarInt(paperCost);
        buf.writeVarLong(printCost);
        buf.writeBoolean(aliveOnlyAllowed);
    }

    public static BoardDataMsg read(FriendlyByteBuf buf) {
        int n = buf.readVarInt();
        List<BountyEntry> entries = new ArrayList<>();
        // Rows are read back in the order they were written, so the client's list order matches
        // the server's.
        for (int i = 0; i < n; i++) entries.add(BountyEntry.read(buf));
        int m = buf.readVarInt();
        List<HunterRow> hunters = new ArrayList<>();
        for (int i = 0; i < m; i++) hunters.add(HunterRow.read(buf));
        // Constructor arguments are evaluated left to right, so these reads take the scalar fields
        // in exactly the order write wrote them.
        return new BoardDataMsg(entries, hunters, buf.readUtf(64), buf.readVarLong(),
                buf.readVarInt(), buf.readVarLong(), buf.readVarInt(), buf.readVarLong(),
                buf.readBoolean());
    }

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
