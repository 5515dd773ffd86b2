// Stand-in for Minecraft's FriendlyByteBuf: a growable byte buffer with varints, length-limited UTF strings and UUIDs.
package net.minecraft.network;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.UUID;

public class FriendlyByteBuf {
    private byte[] data = new byte[64];
    private int writeIndex;
    private int readIndex;

    public int readableBytes() { return writeIndex - readIndex; }

    public void writeByte(int b) {
        if (writeIndex == data.length) data = Arrays.copyOf(data, data.length * 2);
        data[writeIndex++] = (byte) b;
    }

    public byte readByte() {
        if (readIndex >= writeIndex) throw new IndexOutOfBoundsException("Read past the end of the buffer");
        return data[readIndex++];
    }

    public void writeBoolean(boolean b) { writeByte(b ? 1 : 0); }

    public boolean readBoolean() { return readByte() != 0; }

    public void writeInt(int v) { for (int s = 24; s >= 0; s -= 8) writeByte(v >>> s); }

    public int readInt() {
        int v = 0;
        for (int i = 0; i < 4; i++) v = v << 8 | readByte() & 0xFF;
        return v;
    }

    public void writeLong(long v) {
        writeInt((int) (v >>> 32));
        writeInt((int) v);
    }

    public long readLong() { return (long) readInt() << 32 | readInt() & 0xFFFFFFFFL; }

    /** Seven bits a byte, low first, the high bit marking that more follow. */
    public FriendlyByteBuf writeVarLong(long v) {
        while ((v & ~0x7FL) != 0) {
            writeByte((int) (v & 0x7F) | 0x80);
            v >>>= 7;
        }
        writeByte((int) v);
        return this;
    }

    public long readVarLong() {
        long v = 0;
        for (int shift = 0; ; shift += 7) {
            if (shift >= 70) throw new RuntimeException("VarLong too big");
            byte b = readByte();
            v |= (long) (b & 0x7F) << shift;
            if ((b & 0x80) == 0) return v;
        }
    }

    public FriendlyByteBuf writeVarInt(int v) { return writeVarLong(v & 0xFFFFFFFFL); }

    /**
     * Accepts up to ten bytes as long as the value fits in 32 bits; Minecraft's readVarInt fails
     * after five.
     */
    public int readVarInt() {
        long v = readVarLong();
        if (v >>> 32 != 0) throw new RuntimeException("VarInt too big");
        return (int) v;
    }

    /** A string of at most maxLength characters, as its UTF-8 byte count and bytes. */
    public FriendlyByteBuf writeUtf(String s, int maxLength) {
        // Throws IllegalArgumentException here, where Minecraft throws Netty's EncoderException.
        if (s.length() > maxLength) throw new IllegalArgumentException("String too big (was " + s.length() + " characters, max " + maxLength + ")");
        byte[] b = s.getBytes(StandardCharsets.UTF_8);
        writeVarInt(b.length);
        for (byte x : b) writeByte(x);
        return this;
    }

    public String readUtf(int maxLength) {
        int n = readVarInt();
        // These checks throw IllegalArgumentException here, where Minecraft throws Netty's
        // DecoderException.
        if (n > maxLength * 3) throw new IllegalArgumentException("The received encoded string buffer length is longer than maximum allowed (" + n + " > " + maxLength * 3 + ")");
        if (n > readableBytes()) throw new IndexOutOfBoundsException("Read past the end of the buffer");
        String s = new String(data, readIndex, n, StandardCharsets.UTF_8);
        readIndex += n;
        if (s.length() > maxLength) throw new IllegalArgumentException("The received string length is longer than maximum allowed (" + s.length() + " > " + maxLength + ")");
        return s;
    }

    public FriendlyByteBuf writeUUID(UUID id) {
        writeLong(id.getMostSignificantBits());
        writeLong(id.getLeastSignificantBits());
        return this;
    }

    public UUID readUUID() { return new UUID(readLong(), readLong()); }
}
