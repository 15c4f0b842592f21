// Stand-in for Forge 1.12.2's ItemStackHandler: item slots that report changes and save to NBT.
package net.minecraftforge.items;

import java.util.Arrays;

import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.nbt.NBTTagList;

public class ItemStackHandler implements IItemHandler {
    protected ItemStack[] stacks;

    public ItemStackHandler(int size) {
        stacks = new ItemStack[size];
        Arrays.fill(stacks, ItemStack.EMPTY);
    }

    @Override
    public int getSlots() { return stacks.length; }

    @Override
    public ItemStack getStackInSlot(int slot) { return stacks[slot]; }

    /**
     * An index outside the slots throws ArrayIndexOutOfBoundsException here and in getStackInSlot;
     * Forge checks the index first and throws a RuntimeException naming the valid range.
     */
    public void setStackInSlot(int slot, ItemStack stack) {
        stacks[slot] = stack;
        onContentsChanged(slot);
    }

    @Override
    public int getSlotLimit(int slot) { return 64; }

    @Override
    public boolean isItemValid(int slot, ItemStack stack) { return true; }

    /** Saves the non-empty slots as a list of stacks tagged with their slot, and the size. */
    public NBTTagCompound serializeNBT() {
        NBTTagList items = new NBTTagList();
        for (int slot = 0; slot < stacks.length; slot++) {
            if (stacks[slot].isEmpty()) continue;
            NBTTagCompound item = new NBTTagCompound();
            item.setInteger("Slot", slot);
            items.appendTag(stacks[slot].writeToNBT(item));
        }
        NBTTagCompound tag = new NBTTagCompound();
        tag.setTag("Items", items);
        tag.setInteger("Size", stacks.length);
        return tag;
    }

    public void deserializeNBT(NBTTagCompound tag) {
        stacks = new ItemStack[tag.hasKey("Size") ? tag.getInteger("Size") : stacks.length];
        Arrays.fill(stacks, ItemStack.EMPTY);
        NBTTagList items = tag.getTagList("Items");
        for (int index = 0; index < items.tagCount(); index++) {
            NBTTagCompound item = items.getCompoundTagAt(index);
            int slot = item.getInteger("Slot");
            if (slot >= 0 && slot < stacks.length) stacks[slot] = new ItemStack(item);
        }
        onLoad();
    }

    protected void onContentsChanged(int slot) { }

    protected void onLoad() { }
}
