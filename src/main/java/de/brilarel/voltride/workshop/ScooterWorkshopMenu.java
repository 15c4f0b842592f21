/*
 * Container for the scooter workshop: the part slots of both columns come first, then 27
 * main-inventory slots and 9 hotbar slots. On the server it wraps the scooter's own part handler.
 * forClient builds a one-item-per-slot mirror handler that checks only the slot type. Part
 * compatibility is checked through PartCompatibility in two places: when an item is placed in a
 * part slot, and during shift-click transfers, which send parts into their matching slot or swap
 * them with what is installed. Closing the menu on the server notifies the scooter.
 */
package de.brilarel.voltride.workshop;

import de.brilarel.voltride.scooter.entity.ScooterEntity;
import de.brilarel.voltride.scooter.part.PartCompatibility;
import de.brilarel.voltride.scooter.part.PartSlot;
import de.brilarel.voltride.scooter.part.ScooterPartItem;

import javax.annotation.Nullable;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.entity.player.InventoryPlayer;
import net.minecraft.inventory.Container;
import net.minecraft.inventory.Slot;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.util.text.ITextComponent;
import net.minecraftforge.items.IItemHandler;
import net.minecraftforge.items.ItemStackHandler;
import net.minecraftforge.items.SlotItemHandler;

/** Shared container for client display and server validation. */
public final class ScooterWorkshopMenu extends Container {

    public static final PartSlot[] LEFT_COLUMN = {
            PartSlot.BATTERY, PartSlot.MOTOR, PartSlot.CONTROLLER, PartSlot.FRONT_WHEEL,
            PartSlot.REAR_WHEEL, PartSlot.HANDLEBAR, PartSlot.BRAKES
    };
    public static final PartSlot[] RIGHT_COLUMN = {
            PartSlot.SUSPENSION, PartSlot.LIGHT, PartSlot.DISPLAY, PartSlot.FENDER,
            PartSlot.HORN, PartSlot.UNDERGLOW, PartSlot.TUNING_MODULE
    };
    public static final int LEFT_X = 8;
    public static final int RIGHT_X = 152;
    public static final int PARTS_TOP = 18;
    public static final int INVENTORY_TOP = 164;
    public static final int HOTBAR_TOP = 222;

    private static final int PART_SLOT_COUNT = PartSlot.COUNT;
    /**
     * Player slots are taken to start right after the part slots; the end index is exclusive.
     */
    private static final int PLAYER_SLOT_START = PART_SLOT_COUNT;
    private static final int PLAYER_SLOT_END = PLAYER_SLOT_START + 36;

    /** Null for a client mirror without a scooter. */
    @Nullable private final ScooterEntity scooter;
    private final IItemHandler parts;
    /**
     * Maps PartSlot.index() to the container slot index, so transferStackInSlot can find the slot
     * a part belongs in.
     */
    private final int[] menuIndexOfPartSlot = new int[PartSlot.COUNT];

    public ScooterWorkshopMenu(InventoryPlayer playerInventory, ScooterEntity scooter) {
        this(playerInventory, scooter, scooter.parts());
    }

    private ScooterWorkshopMenu(InventoryPlayer playerInventory, @Nullable ScooterEntity scooter,
                                IItemHandler parts) {
        this.scooter = scooter;
        this.parts = parts;
        // index is counted up in the order slots are added, so the mapping matches positions in
        // inventorySlots.
        int index = 0;
        for (int row = 0; row < LEFT_COLUMN.length; row++) {
            menuIndexOfPartSlot[LEFT_COLUMN[row].index()] = index++;
            addSlotToContainer(new PartSlotView(LEFT_COLUMN[row], LEFT_X, PARTS_TOP + row * 18));
        }
        for (int row = 0; row < RIGHT_COLUMN.length; row++) {
            menuIndexOfPartSlot[RIGHT_COLUMN[row].index()] = index++;
            addSlotToContainer(new PartSlotView(RIGHT_COLUMN[row], RIGHT_X, PARTS_TOP + row * 18));
        }
        // Main-inventory indices run from 9 to 35 and hotbar indices from 0 to 8, laid out on an
        // 18-pixel grid.
        for (int row = 0; row < 3; row++)
            for (int column = 0; column < 9; column++)
                addSlotToContainer(new Slot(playerInventory, column + row * 9 + 9,
                        8 + column * 18, INVENTORY_TOP + row * 18));
        for (int column = 0; column < 9; column++)
            addSlotToContainer(new Slot(playerInventory, column, 8 + column * 18, HOTBAR_TOP));
    }

    public static ScooterWorkshopMenu forClient(InventoryPlayer playerInventory, @Nullable ScooterEntity scooter) {
        // The mirror holds one item per slot and accepts only items that fit the slot type.
        ItemStackHandler mirror = new ItemStackHandler(PartSlot.COUNT) {
            @Override public boolean isItemValid(int slotIndex, ItemStack stack) {
                return PartSlot.byIndex(slotIndex).accepts(stack);
            }
            @Override public int getSlotLimit(int slot) { return 1; }
        };
        return new ScooterWorkshopMenu(playerInventory, scooter, mirror);
    }

    @Nullable public ScooterEntity scooter() { return scooter; }
    public ItemStack installed(PartSlot slot) { return parts.getStackInSlot(slot.index()); }
    @Nullable public ITextComponent problem(PartSlot slot, ItemStack stack) {
        return PartCompatibility.problem(slot, stack, this::installed);
    }

    @Override
    public boolean canInteractWith(EntityPlayer player) {
        // A client menu with no scooter is always allowed; otherwise the player must hold a
        // wrench. The server also requires a scooter and workshopValid.
        if (player.world.isRemote) return scooter == null || ScooterEntity.holdsWrench(player);
        return scooter != null && scooter.workshopValid(player);
    }

    @Override
    public void onContainerClosed(EntityPlayer player) {
        super.onContainerClosed(player);
        // Only the server tells the scooter that the workshop is closed.
        if (scooter != null && !player.world.isRemote) scooter.closeWorkshop(player);
    }

    @Override
    public boolean canMergeSlot(ItemStack stack, Slot slot) {
        // Part slots are left out of merge-style collection, so they are never filled in bulk.
        return !(slot instanceof PartSlotView) && super.canMergeSlot(stack, slot);
    }

    @Override
    public ItemStack transferStackInSlot(EntityPlayer player, int index) {
        Slot slot = inventorySlots.get(index);

        if (slot == null || !slot.getHasStack()) return ItemStack.EMPTY;

        ItemStack stack = slot.getStack();

        if (slot instanceof PartSlotView) {
            // Copied before merging, because mergeItemStack shrinks stack and onTake needs the
            // original.
            ItemStack moved = stack.copy();

            // The reverse flag fills the player slots starting from the end of the range.
            if (!mergeItemStack(stack, PLAYER_SLOT_START, PLAYER_SLOT_END, true))
                return ItemStack.EMPTY;
            // A part slot holds one item, so a successful merge moved it all and the slot is
            // cleared.
            slot.putStack(ItemStack.EMPTY);
            slot.onTake(player, moved);
            // Returning EMPTY ends the shift-click handling after one move.
            return ItemStack.EMPTY;
        }

        Item item = stack.getItem();
        if (!(item instanceof ScooterPartItem)) return ItemStack.EMPTY;
        ScooterPartItem part = (ScooterPartItem) item;
        Slot target = inventorySlots.get(menuIndexOfPartSlot[part.slot().index()]);
        // A single-item copy is what is checked and installed, even when the source holds a larger
        // stack.
        ItemStack single = stack.copy();
        single.setCount(1);

        ITextComponent problem = problem(part.slot(), single);

        if (problem != null) {
            // The status message is sent only from the server, so it is not shown twice.
            if (!player.world.isRemote) player.sendStatusMessage(problem, true);
            return ItemStack.EMPTY;
        }

        // An empty target takes one item and the source shrinks by one.
        if (!target.getHasStack()) {
            target.putStack(single);
            stack.shrink(1);
            slot.onSlotChanged();
            return ItemStack.EMPTY;
        }

        // A swap happens only when the source holds exactly one item; with a larger stack nothing
        // moves.
        if (stack.getCount() == 1) {
            ItemStack old = target.getStack().copy();
            target.putStack(single);
            slot.putStack(old);
        }

        return ItemStack.EMPTY;
    }

    /** Installed-part slot authorised by the attached scooter handler. */
    public final class PartSlotView extends SlotItemHandler {
        private final PartSlot partSlot;
        /**
         * Bound to the enclosing menu's parts handler at the part slot's own index.
         */
        PartSlotView(PartSlot partSlot, int x, int y) { super(parts, partSlot.index(), x, y); this.partSlot = partSlot; }
        public PartSlot partSlot() { return partSlot; }
        @Override public boolean isItemValid(ItemStack stack) {
            // Both the handler's own check and the compatibility check must pass.
            return super.isItemValid(stack) && problem(partSlot, stack) == null;
        }
        /**
         * Together with getItemStackLimit, this limits each part slot to one item.
         */
        @Override public int getSlotStackLimit() { return 1; }
        @Override public int getItemStackLimit(ItemStack stack) { return 1; }
    }
}
