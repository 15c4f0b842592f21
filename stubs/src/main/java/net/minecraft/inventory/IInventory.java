// Stand-in for Minecraft 1.12.2's IInventory: numbered stack slots.
package net.minecraft.inventory;

import net.minecraft.item.ItemStack;

public interface IInventory {
    int getSizeInventory();

    ItemStack getStackInSlot(int index);

    void setInventorySlotContents(int index, ItemStack stack);

    default int getInventoryStackLimit() { return 64; }
}
