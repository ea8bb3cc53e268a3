// Stand-in for the host, Minecraft 1.21.1: not its code.
package net.minecraft.world.entity.player;

import java.util.Arrays;

import net.minecraft.world.item.ItemStack;

/** 41 slots: 36 main (0 to 35), 4 armour (36 to 39) and the offhand (40). */
public class Inventory {
    private static final int MAIN_SLOTS = 36;

    private final ItemStack[] slots = new ItemStack[41];

    public Inventory() {
        Arrays.fill(slots, ItemStack.EMPTY);
    }

    public int getContainerSize() {
        return slots.length;
    }

    public ItemStack getItem(int slot) {
        return slots[slot];
    }

    public void setItem(int slot, ItemStack stack) {
        slots[slot] = stack;
    }

    /** The first empty main slot, or -1 when there is none. */
    public int getFreeSlot() {
        for (int slot = 0; slot < MAIN_SLOTS; ++slot) {
            if (slots[slot].isEmpty()) {
                return slot;
            }
        }
        return -1;
    }

    /**
     * Merges {@code stack} into like stacks, then fills free main slots, shrinking it by what is placed.
     *
     * @return whether all of it was placed
     */
    public boolean add(ItemStack stack) {
        for (int slot = 0; slot < MAIN_SLOTS && !stack.isEmpty(); ++slot) {
            if (ItemStack.isSameItemSameComponents(slots[slot], stack)) {
                int moved = Math.min(stack.getCount(), stack.getMaxStackSize() - slots[slot].getCount());
                slots[slot].grow(moved);
                stack.shrink(moved);
            }
        }
        for (int slot = getFreeSlot(); slot >= 0 && !stack.isEmpty(); slot = getFreeSlot()) {
            int moved = Math.min(stack.getCount(), stack.getMaxStackSize());
            slots[slot] = stack.copyWithCount(moved);
            stack.shrink(moved);
        }
        return stack.isEmpty();
    }

    public void replaceWith(Inventory other) {
        System.arraycopy(other.slots, 0, slots, 0, slots.length);
    }
}
