// Stand-in for Minecraft 1.12.2's InventoryPlayer: 36 main slots (0-8 the hotbar), then 4 armour and 1 off-hand.
package net.minecraft.entity.player;

import java.util.Arrays;
import java.util.Objects;

import net.minecraft.inventory.IInventory;
import net.minecraft.item.ItemStack;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.util.text.TextComponentTranslation;

public class InventoryPlayer implements IInventory {
    public final ItemStack[] mainInventory = filled(36);
    public final ItemStack[] armorInventory = filled(4);
    public final ItemStack[] offHandInventory = filled(1);
    public int currentItem;
    public final EntityPlayer player;
    private ItemStack itemStack = ItemStack.EMPTY;

    public InventoryPlayer(EntityPlayer player) {
        this.player = player;
    }

    private static ItemStack[] filled(int size) {
        ItemStack[] stacks = new ItemStack[size];
        Arrays.fill(stacks, ItemStack.EMPTY);
        return stacks;
    }

    public ItemStack getCurrentItem() { return mainInventory[currentItem]; }

    /** The stack carried on the mouse cursor in an open container. */
    public ItemStack getItemStack() { return itemStack; }
    public void setItemStack(ItemStack stack) { itemStack = stack; }

    /**
     * Tops up matching stacks, then fills empty slots; the stack shrinks by what was stored, and the
     * result says whether all of it went in.
     */
    public boolean addItemStackToInventory(ItemStack stack) {
        // Minecraft's version also tries the held and off-hand slots first, returns true when any
        // part was stored and swallows the rest in creative mode.
        if (stack.isEmpty()) return false;
        for (int pass = 0; pass < 2 && !stack.isEmpty(); pass++) {
            for (int slot = 0; slot < mainInventory.length && !stack.isEmpty(); slot++) {
                ItemStack present = mainInventory[slot];
                if (pass == 0 && !present.isEmpty() && present.getItem() == stack.getItem()
                        && present.getItemDamage() == stack.getItemDamage()
                        && Objects.equals(present.getTagCompound(), stack.getTagCompound())) {
                    int moved = Math.min(stack.getCount(), present.getMaxStackSize() - present.getCount());
                    present.grow(moved);
                    stack.shrink(moved);
                } else if (pass == 1 && present.isEmpty()) {
                    // The whole stack goes in even past its maximum size, which Minecraft splits.
                    mainInventory[slot] = stack.copy();
                    stack.setCount(0);
                }
            }
        }
        return stack.isEmpty();
    }

    @Override
    public int getSizeInventory() { return mainInventory.length + armorInventory.length + offHandInventory.length; }

    @Override
    public ItemStack getStackInSlot(int index) {
        if (index < mainInventory.length) return mainInventory[index];
        index -= mainInventory.length;
        return index < armorInventory.length ? armorInventory[index] : offHandInventory[index - armorInventory.length];
    }

    @Override
    public void setInventorySlotContents(int index, ItemStack stack) {
        if (index < mainInventory.length) mainInventory[index] = stack;
        else if (index - mainInventory.length < armorInventory.length) armorInventory[index - mainInventory.length] = stack;
        else offHandInventory[index - mainInventory.length - armorInventory.length] = stack;
    }

    public ITextComponent getDisplayName() { return new TextComponentTranslation("container.inventory"); }
}
