// Stand-in for Minecraft's NBT Tag: the base of the named binary tag types, written with their type ids.
package net.minecraft.nbt;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public interface Tag {
    byte TAG_END = 0, TAG_BYTE = 1, TAG_INT = 3, TAG_LONG = 4, TAG_STRING = 8, TAG_LIST = 9, TAG_COMPOUND = 10,
            TAG_INT_ARRAY = 11;

    byte getId();

    Tag copy();

    void write(DataOutput out) throws IOException;

    /** Reads the payload of a tag of the given type. */
    static Tag read(byte id, DataInput in) throws IOException {
        return switch (id) {
            case TAG_BYTE -> new ByteTag(in.readByte());
            case TAG_INT -> new IntTag(in.readInt());
            case TAG_LONG -> new LongTag(in.readLong());
            case TAG_STRING -> new StringTag(in.readUTF());
            case TAG_LIST -> ListTag.readPayload(in);
            case TAG_COMPOUND -> CompoundTag.readPayload(in);
            case TAG_INT_ARRAY -> IntArrayTag.readPayload(in);
            // Short, float, double, byte array and long array tags (ids 2, 5, 6, 7 and 12) have no
            // case here and fail with this exception; Minecraft reads them.
            default -> throw new IOException("Unknown tag type " + id);
        };
    }

    record ByteTag(byte value) implements Tag {
        public byte getId() { return TAG_BYTE; }
        public Tag copy() { return this; }
        public void write(DataOutput out) throws IOException { out.writeByte(value); }
    }

    record IntTag(int value) implements Tag {
        public byte getId() { return TAG_INT; }
        public Tag copy() { return this; }
        public void write(DataOutput out) throws IOException { out.writeInt(value); }
    }

    record LongTag(long value) implements Tag {
        public byte getId() { return TAG_LONG; }
        public Tag copy() { return this; }
        public void write(DataOutput out) throws IOException { out.writeLong(value); }
    }

    record StringTag(String value) implements Tag {
        public byte getId() { return TAG_STRING; }
        public Tag copy() { return this; }
        public void write(DataOutput out) throws IOException { out.writeUTF(value); }
    }
}
