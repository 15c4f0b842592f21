// Stand-in for Minecraft 1.12.2's Slot: one slot of an inventory shown in a container.
package net.minecraft.inventory;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.item.ItemStack;

public class Slot {
    public final IInventory inventory;
    private final int slotIndex;
    public int slotNumber;
    public int xPos;
    public int yPos;

    public Slot(IInventory inventory, int index, int xPosition, int yPosition) {
        this.inventory = inventory;
        this.slotIndex = index;
        this.xPos = xPosition;
        this.yPos = yPosition;
    }

    public ItemStack getStack() { return inventory.getStackInSlot(slotIndex); }
    public boolean getHasStack() { return !getStack().isEmpty(); }

    public void putStack(ItemStack stack) {
        inventory.setInventorySlotContents(slotIndex, stack);
        onSlotChanged();
    }

    /**
     * Empty in this stub, unlike Minecraft, where it calls markDirty on the inventory.
     */
    public void onSlotChanged() { }
    public ItemStack onTake(EntityPlayer player, ItemStack stack) { onSlotChanged(); return stack; }
    public boolean isItemValid(ItemStack stack) { return true; }
    public boolean canTakeStack(EntityPlayer player) { return true; }
    public int getSlotStackLimit() { return inventory.getInventoryStackLimit(); }
    public int getItemStackLimit(ItemStack stack) { return getSlotStackLimit(); }
}
