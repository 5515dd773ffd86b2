// Stand-in for Minecraft's Inventory: a player's 36 slots, the first the selected hotbar slot.
package net.minecraft.world.entity.player;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public class Inventory {
    public int selected;
    private final ItemStack[] items = new ItemStack[36];

    public Inventory() {
        java.util.Arrays.fill(items, ItemStack.EMPTY);
    }

    public int getContainerSize() { return items.length; }

    public ItemStack getItem(int slot) { return items[slot]; }

    public void setItem(int slot, ItemStack stack) { items[slot] = stack; }

    public ItemStack getSelected() { return items[selected]; }

    /** Takes over another inventory's items and selected slot. */
    public void replaceWith(Inventory other) {
        System.arraycopy(other.items, 0, items, 0, items.length);
        selected = other.selected;
    }

    public int countItem(Item item) {
        int n = 0;
        for (ItemStack s : items) if (s.is(item)) n += s.getCount();
        return n;
    }

    /**
     * Puts the stack in: first onto stacks of the same item and data up to the item's max stack size, then into
     * empty slots. What does not fit stays in the stack. True when anything went in.
     */
    public boolean add(ItemStack stack) {
        if (stack.isEmpty()) return false;
        int before = stack.getCount();
        for (ItemStack s : items) {
            if (stack.isEmpty()) break;
            if (s.isEmpty() || !ItemStack.isSameItemSameComponents(s, stack)) continue;
            int move = Math.min(stack.getCount(), s.getMaxStackSize() - s.getCount());
            if (move > 0) {
                s.grow(move);
                stack.shrink(move);
            }
        }
        for (int i = 0; i < items.length && !stack.isEmpty(); i++) {
            if (!items[i].isEmpty()) continue;
            int move = Math.min(stack.getCount(), stack.getMaxStackSize());
            ItemStack put = stack.copy();
            put.setCount(move);
            items[i] = put;
            stack.shrink(move);
        }
        return stack.getCount() < before;
    }

    /** Inventories save nothing by themselves in the stand-in. */
    public void setChanged() {}
}
