/*
 * Encodes one bounty row, used inside BoardDataMsg and on its own in PosterMsg, with write and
 * read walking the fields in the same order. Most numbers use variable-length encoding. The region
 * coordinates and the expiry time are fixed-width, which keeps negative values at 4 or 8 bytes.
 */
package com.weldenor.bounties.net;

import java.util.UUID;

import net.minecraft.network.FriendlyByteBuf;

/**
 * One wanted player as shown on the board / on a poster.
 */
public record BountyEntry(
        UUID id,
        String name,
        long total,
        int posters,
        boolean hasRegion,
        String dim,
        int regionX,
        int regionZ,
        long regionAgeMinutes,
        long expiresInMinutes,
        String skin,
        boolean online,
        String posterNames,
        long aliveOnly) {

    public void write(FriendlyByteBuf buf) {
        buf.writeUUID(id);
        buf.writeUtf(name, 64);
        buf.writeVarLong(total);
        buf.writeVarInt(posters);
        buf.writeBoolean(hasRegion);
        buf.writeUtf(dim, 256);
        buf.writeInt(regionX);
        buf.writeInt(regionZ);
        buf.writeVarLong(regionAgeMinutes);
        buf.writeLong(expiresInMinutes);
        // The skin string allows up to 32767 characters, the largest limit here; a longer string
        // makes the write fail.
        buf.writeUtf(skin, 32767);
        buf.writeBoolean(online);
        buf.writeUtf(posterNames, 4096);
        buf.writeVarLong(aliveOnly);
    }

    public static BountyEntry read(FriendlyByteBuf buf) {
        // Arguments evaluate left to right, matching the write order field for field.
        return new BountyEntry(buf.readUUID(), buf.readUtf(64), buf.readVarLong(),
                buf.readVarInt(), buf.readBoolean(), buf.readUtf(256), buf.readInt(),
                buf.readInt(), buf.readVarLong(), buf.readLong(), buf.readUtf(32767),
                buf.readBoolean(), buf.readUtf(4096), buf.readVarLong());
    }
}
