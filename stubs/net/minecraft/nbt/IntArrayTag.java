// Stand-in for Minecraft's IntArrayTag: an NBT int array (a UUID is four ints).
package net.minecraft.nbt;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public final class IntArrayTag implements Tag {
    private final int[] data;

    public IntArrayTag(int[] data) { this.data = data; }

    public int[] getAsIntArray() { return data; }

    @Override
    public byte getId() { return TAG_INT_ARRAY; }

    @Override
    public Tag copy() { return new IntArrayTag(data.clone()); }

    @Override
    public boolean equals(Object o) { return o instanceof IntArrayTag t && java.util.Arrays.equals(t.data, data); }

    @Override
    public int hashCode() { return java.util.Arrays.hashCode(data); }

    @Override
    public void write(DataOutput out) throws IOException {
        out.writeInt(data.length);
        for (int i : data) out.writeInt(i);
    }

    static IntArrayTag readPayload(DataInput in) throws IOException {
        // This stub reads the length with no size accounting, unlike Minecraft, which charges the
        // array's size against an NbtAccounter before allocating it.
        int[] d = new int[in.readInt()];
        for (int i = 0; i < d.length; i++) d[i] = in.readInt();
        return new IntArrayTag(d);
    }
}
