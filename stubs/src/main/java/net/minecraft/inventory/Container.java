// Stand-in for Minecraft 1.12.2's Container: the slots of an open GUI, clicks on them and shift-click merging.
package net.minecraft.inventory;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.entity.player.InventoryPlayer;
import net.minecraft.item.ItemStack;

public abstract class Container {
    public List<Slot> inventorySlots = new ArrayList<>();

    protected Slot addSlotToContainer(Slot slot) {
        slot.slotNumber = inventorySlots.size();
        inventorySlots.add(slot);
        return slot;
    }

    public Slot getSlot(int index) { return inventorySlots.get(index); }

    public void putStackInSlot(int index, ItemStack stack) { getSlot(index).putStack(stack); }

    public abstract boolean canInteractWith(EntityPlayer player);

    /** Gives the stack carried on the cursor back to the player. */
    public void onContainerClosed(EntityPlayer player) {
        ItemStack carried = player.inventory.getItemStack();
        if (!carried.isEmpty()) {
            player.inventory.addItemStackToInventory(carried);
            player.inventory.setItemStack(ItemStack.EMPTY);
        }
    }

    /**
     * A click on the slot: a shift-click runs transferStackInSlot; a plain one picks up the slot's stack
     * (button 0 all of it, 1 half), puts the carried stack down (button 0 as much as the slot takes, 1 one
     * item) where the slot accepts it, or swaps the two.
     */
    public void slotClick(int slotId, int dragType, ClickType clickType, EntityPlayer player) {
        Slot slot = getSlot(slotId);
        if (clickType == ClickType.QUICK_MOVE) {
            if (slot.canTakeStack(player)) transferStackInSlot(player, slotId);
            return;
        }
        InventoryPlayer inventory = player.inventory;
        ItemStack carried = inventory.getItemStack();
        ItemStack present = slot.getStack();
        if (present.isEmpty() && !carried.isEmpty() && slot.isItemValid(carried)) {
            ItemStack placed = carried.copy();
            placed.setCount(Math.min(dragType == 0 ? carried.getCount() : 1, slot.getItemStackLimit(carried)));
            carried.shrink(placed.getCount());
            slot.putStack(placed);
            if (carried.isEmpty()) inventory.setItemStack(ItemStack.EMPTY);
        } else if (!present.isEmpty() && carried.isEmpty() && slot.canTakeStack(player)) {
            ItemStack taken = present.copy();
            taken.setCount(dragType == 0 ? present.getCount() : (present.getCount() + 1) / 2);
            ItemStack left = present.copy();
            left.shrink(taken.getCount());
            slot.putStack(left.isEmpty() ? ItemStack.EMPTY : left);
            inventory.setItemStack(slot.onTake(player, taken));
        } else if (!present.isEmpty() && slot.isItemValid(carried) && slot.canTakeStack(player)
                && carried.getCount() <= slot.getItemStackLimit(carried)) {
            slot.putStack(carried);
            inventory.setItemStack(slot.onTake(player, present));
        }
    }

    public boolean canMergeSlot(ItemStack stack, Slot slot) { return true; }

    public ItemStack transferStackInSlot(EntityPlayer player, int index) { return ItemStack.EMPTY; }

    /**
     * Moves the stack into slots start (inclusive) to end (exclusive), backwards when reverse: first
     * onto equal stacks, then into empty slots that accept it. The stack shrinks by what moved; the
     * result says whether anything moved.
     */
    protected boolean mergeItemStack(ItemStack stack, int startIndex, int endIndex, boolean reverse) {
        boolean moved = false;
        for (int pass = 0; pass < 2 && !stack.isEmpty(); pass++) {
            for (int step = 0; step < endIndex - startIndex && !stack.isEmpty(); step++) {
                Slot slot = inventorySlots.get(reverse ? endIndex - 1 - step : startIndex + step);
                ItemStack present = slot.getStack();
                int limit = Math.min(slot.getItemStackLimit(stack), stack.getMaxStackSize());
                if (pass == 0 && !present.isEmpty() && present.getItem() == stack.getItem()
                        && present.getItemDamage() == stack.getItemDamage()
                        && Objects.equals(present.getTagCompound(), stack.getTagCompound())) {
                    int amount = Math.min(stack.getCount(), limit - present.getCount());
                    if (amount > 0) {
                        present.grow(amount);
                        stack.shrink(amount);
                        slot.onSlotChanged();
                        moved = true;
                    }
                } else if (pass == 1 && present.isEmpty() && slot.isItemValid(stack)) {
                    ItemStack placed = stack.copy();
                    placed.setCount(Math.min(stack.getCount(), limit));
                    stack.shrink(placed.getCount());
                    slot.putStack(placed);
                    moved = true;
                }
            }
        }
        return moved;
    }
}
