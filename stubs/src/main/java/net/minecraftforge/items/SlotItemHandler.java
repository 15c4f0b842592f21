// Stand-in for Forge 1.12.2's SlotItemHandler: a container slot backed by an item handler.
package net.minecraftforge.items;

import net.minecraft.inventory.IInventory;
import net.minecraft.inventory.Slot;
import net.minecraft.item.ItemStack;

public class SlotItemHandler extends Slot {
    private static final IInventory NO_INVENTORY = new IInventory() {
        @Override public int getSizeInventory() { return 0; }
        @Override public ItemStack getStackInSlot(int index) { return ItemStack.EMPTY; }
        @Override public void setInventorySlotContents(int index, ItemStack stack) { }
    };

    private final IItemHandler itemHandler;
    private final int index;

    public SlotItemHandler(IItemHandler itemHandler, int index, int xPosition, int yPosition) {
        super(NO_INVENTORY, index, xPosition, yPosition);
        this.itemHandler = itemHandler;
        this.index = index;
    }

    @Override
    public ItemStack getStack() { return itemHandler.getStackInSlot(index); }

    /**
     * A handler that is not an ItemStackHandler fails this cast here; Forge's SlotItemHandler
     * casts to IItemHandlerModifiable instead.
     */
    @Override
    public void putStack(ItemStack stack) {
        ((ItemStackHandler) itemHandler).setStackInSlot(index, stack);
        onSlotChanged();
    }

    @Override
    public boolean isItemValid(ItemStack stack) { return !stack.isEmpty() && itemHandler.isItemValid(index, stack); }

    @Override
    public int getSlotStackLimit() { return itemHandler.getSlotLimit(index); }
}
