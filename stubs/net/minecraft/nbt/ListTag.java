// Stand-in for Minecraft's ListTag: an NBT list of tags of one type.
package net.minecraft.nbt;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;

public final class ListTag extends AbstractList<Tag> implements Tag {
    private final List<Tag> list = new ArrayList<>();

    @Override
    public boolean add(Tag t) { return list.add(t); }

    @Override
    public Tag get(int i) { return list.get(i); }

    @Override
    public int size() { return list.size(); }

    public CompoundTag getCompound(int i) {
        // A negative index throws here, where Minecraft gives an empty compound.
        return i < list.size() && list.get(i) instanceof CompoundTag c ? c : new CompoundTag();
    }

    /** The type of the elements, or 0 when empty. */
    public byte getElementType() { return list.isEmpty() ? 0 : list.get(0).getId(); }

    @Override
    public byte getId() { return TAG_LIST; }

    @Override
    public Tag copy() {
        ListTag l = new ListTag();
        for (Tag t : list) l.add(t.copy());
        return l;
    }

    @Override
    public void write(DataOutput out) throws IOException {
        out.writeByte(getElementType());
        out.writeInt(list.size());
        for (Tag t : list) t.write(out);
    }

    static ListTag readPayload(DataInput in) throws IOException {
        byte type = in.readByte();
        int n = in.readInt();
        ListTag l = new ListTag();
        for (int i = 0; i < n; i++) l.add(Tag.read(type, in));
        return l;
    }
}
