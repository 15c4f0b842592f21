// Stand-in for Minecraft 1.12.2's EntityPlayer (with Forge's openGui): inventory, open container, status messages.
package net.minecraft.entity.player;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.entity.EntityLivingBase;
import net.minecraft.inventory.Container;
import net.minecraft.inventory.EntityEquipmentSlot;
import net.minecraft.item.ItemStack;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.world.World;

public abstract class EntityPlayer extends EntityLivingBase {
    public final InventoryPlayer inventory = new InventoryPlayer(this);
    public final PlayerCapabilities capabilities = new PlayerCapabilities();
    @Nullable public Container openContainer;
    /** The last status or action-bar message sent to this player, as the screen would show it. */
    @Nullable public ITextComponent lastStatusMessage;
    private final String name;

    public EntityPlayer(World world, String name) {
        super(world);
        this.name = name;
        this.entityUniqueID = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
    }

    public String getName() { return name; }

    @Override
    public void onUpdate() {
        super.onUpdate();
        if (!world.isRemote && openContainer != null && !openContainer.canInteractWith(this)) closeScreen();
    }

    @Override
    public ItemStack getItemStackFromSlot(EntityEquipmentSlot slot) {
        switch (slot) {
            case MAINHAND: return inventory.getCurrentItem();
            case OFFHAND: return inventory.offHandInventory[0];
            default: return inventory.armorInventory[slot.ordinal() - EntityEquipmentSlot.FEET.ordinal()];
        }
    }

    @Override
    public void setItemStackToSlot(EntityEquipmentSlot slot, ItemStack stack) {
        switch (slot) {
            case MAINHAND: inventory.mainInventory[inventory.currentItem] = stack; break;
            case OFFHAND: inventory.offHandInventory[0] = stack; break;
            default: inventory.armorInventory[slot.ordinal() - EntityEquipmentSlot.FEET.ordinal()] = stack;
        }
    }

    public void sendStatusMessage(ITextComponent message, boolean actionBar) { lastStatusMessage = message; }

    /** Closes the open container. */
    public void closeScreen() {
        if (openContainer != null) openContainer.onContainerClosed(this);
        openContainer = null;
    }

    /** Whether the player shows that outer skin layer; all are shown, as the game's default options have them. */
    public boolean isWearing(EnumPlayerModelParts part) { return true; }

    /** Whether this player is the one at this game's controls. */
    public boolean isUser() { return false; }

    /** Opens a mod's GUI; the server player's version asks the mod's GUI handler. */
    public void openGui(Object mod, int id, World world, int x, int y, int z) { }
}
