// Stand-in for Minecraft's CompoundTag: named NBT values, read back as zero/empty when missing.
package net.minecraft.nbt;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * Only string, long, int, boolean, UUID, compound and list values can be put and read here;
 * Minecraft's tag also holds bytes, shorts, floats, doubles and byte and long arrays.
 */
public final class CompoundTag implements Tag {
    private final Map<String, Tag> tags = new LinkedHashMap<>();

    public Tag put(String key, Tag value) { return tags.put(key, value); }

    public boolean contains(String key) { return tags.containsKey(key); }

    public Set<String> getAllKeys() { return tags.keySet(); }

    public void putString(String key, String v) { tags.put(key, new StringTag(v)); }

    public void putLong(String key, long v) { tags.put(key, new LongTag(v)); }

    public void putInt(String key, int v) { tags.put(key, new IntTag(v)); }

    public void putBoolean(String key, boolean v) { tags.put(key, new ByteTag((byte) (v ? 1 : 0))); }

    public void putUUID(String key, UUID v) { tags.put(key, NbtUtils.createUUID(v)); }

    public String getString(String key) { return tags.get(key) instanceof StringTag s ? s.value() : ""; }

    public long getLong(String key) { return tags.get(key) instanceof LongTag l ? l.value() : 0L; }

    public int getInt(String key) { return tags.get(key) instanceof IntTag i ? i.value() : 0; }

    public boolean getBoolean(String key) { return tags.get(key) instanceof ByteTag b && b.value() != 0; }

    public boolean hasUUID(String key) {
        return tags.get(key) instanceof IntArrayTag a && a.getAsIntArray().length == 4;
    }

    public UUID getUUID(String key) { return NbtUtils.loadUUID(tags.get(key)); }

    public CompoundTag getCompound(String key) { return tags.get(key) instanceof CompoundTag c ? c : new CompoundTag(); }

    /** The list under the key when it holds elements of the given type (or is empty), else an empty list. */
    public ListTag getList(String key, int type) {
        if (tags.get(key) instanceof ListTag l && (l.isEmpty() || l.getElementType() == type)) return l;
        return new ListTag();
    }

    @Override
    public byte getId() { return TAG_COMPOUND; }

    @Override
    public CompoundTag copy() {
        CompoundTag c = new CompoundTag();
        tags.forEach((k, v) -> c.tags.put(k, v.copy()));
        return c;
    }

    @Override
    public void write(DataOutput out) throws IOException {
        for (Map.Entry<String, Tag> e : tags.entrySet()) {
            out.writeByte(e.getValue().getId());
            out.writeUTF(e.getKey());
            e.getValue().write(out);
        }
        out.writeByte(TAG_END);
    }

    static CompoundTag readPayload(DataInput in) throws IOException {
        CompoundTag c = new CompoundTag();
        for (byte id = in.readByte(); id != TAG_END; id = in.readByte()) {
            String key = in.readUTF();
            c.tags.put(key, Tag.read(id, in));
        }
        return c;
    }

    @Override
    public boolean equals(Object o) { return o instanceof CompoundTag c && c.tags.equals(tags); }

    @Override
    public int hashCode() { return tags.hashCode(); }

    /**
     * Prints Java map and record text such as {name=StringTag[value=x]}, not the SNBT text
     * Minecraft's tags give, such as {name:"x"}.
     */
    @Override
    public String toString() { return tags.toString(); }
}
