// Stand-in for Minecraft 1.12.2's EntityItem: an item stack lying in the world.
package net.minecraft.entity.item;

import net.minecraft.entity.Entity;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.world.World;

/**
 * No tick logic here: unlike Minecraft's, it never falls, merges or despawns.
 */
public class EntityItem extends Entity {
    private ItemStack item;

    public EntityItem(World world, double x, double y, double z, ItemStack stack) {
        super(world);
        setSize(0.25F, 0.25F);
        setPosition(x, y, z);
        item = stack;
    }

    public ItemStack getItem() { return item; }

    @Override
    protected void entityInit() { }

    @Override
    protected void readEntityFromNBT(NBTTagCompound tag) { item = new ItemStack(tag.getCompoundTag("Item")); }

    @Override
    protected void writeEntityToNBT(NBTTagCompound tag) { tag.setTag("Item", item.writeToNBT(new NBTTagCompound())); }
}
