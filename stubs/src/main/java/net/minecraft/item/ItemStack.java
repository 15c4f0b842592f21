// Stand-in for Minecraft 1.12.2's ItemStack: an item with a count, damage and tag; empty when air or count 0.
package net.minecraft.item;

import javax.annotation.Nullable;

import net.minecraft.entity.EntityLivingBase;
import net.minecraft.init.Items;
import net.minecraft.nbt.NBTTagCompound;

public final class ItemStack {
    public static final ItemStack EMPTY = new ItemStack((Item) null);

    private final Item item;
    private int count;
    private int itemDamage;
    @Nullable private NBTTagCompound tag;

    public ItemStack(Item item) {
        this(item, 1);
    }

    public ItemStack(Item item, int count) {
        this.item = item;
        this.count = count;
    }

    /** Reads the layout writeToNBT writes: id, Count, Damage and the optional tag. */
    public ItemStack(NBTTagCompound compound) {
        this(Item.getByNameOrId(compound.getString("id")), compound.getInteger("Count"));
        itemDamage = Math.max(0, compound.getInteger("Damage"));
        if (compound.hasKey("tag")) tag = compound.getCompoundTag("tag").copy();
    }

    public boolean isEmpty() { return this == EMPTY || item == null || item == Items.AIR || count <= 0; }
    public Item getItem() { return isEmpty() ? Items.AIR : item; }
    public int getCount() { return isEmpty() ? 0 : count; }
    public void setCount(int count) { this.count = count; }
    public void grow(int amount) { count += amount; }
    public void shrink(int amount) { count -= amount; }
    public int getMaxStackSize() { return getItem().getItemStackLimit(); }

    public int getItemDamage() { return itemDamage; }
    public void setItemDamage(int damage) { itemDamage = Math.max(0, damage); }
    public int getMaxDamage() { return getItem().getMaxDamage(); }
    public boolean isItemStackDamageable() { return !isEmpty() && getMaxDamage() > 0; }
    public boolean isItemDamaged() { return isItemStackDamageable() && itemDamage > 0; }

    /** Wears the stack; past its maximum damage it breaks and one item is used up. */
    public void damageItem(int amount, EntityLivingBase entity) {
        // The entity is ignored in this stub, whereas Minecraft spares creative players, applies
        // Unbreaking and shows the break effect.
        if (!isItemStackDamageable()) return;
        itemDamage += amount;
        if (itemDamage > getMaxDamage()) {
            shrink(1);
            itemDamage = 0;
        }
    }

    @Nullable public NBTTagCompound getTagCompound() { return tag; }
    public void setTagCompound(@Nullable NBTTagCompound tag) { this.tag = tag; }

    public ItemStack copy() {
        if (isEmpty()) return EMPTY;
        ItemStack copy = new ItemStack(item, count);
        copy.itemDamage = itemDamage;
        copy.tag = tag == null ? null : tag.copy();
        return copy;
    }

    public NBTTagCompound writeToNBT(NBTTagCompound compound) {
        compound.setString("id", String.valueOf(getItem().getRegistryName()));
        // Minecraft writes Count as a byte and Damage as a short, while this stub stores both as
        // ints.
        compound.setInteger("Count", getCount());
        compound.setInteger("Damage", itemDamage);
        if (tag != null) compound.setTag("tag", tag.copy());
        return compound;
    }

    @Override
    public String toString() { return getCount() + "x" + getItem().getRegistryName() + (itemDamage > 0 ? "@" + itemDamage : ""); }
}
