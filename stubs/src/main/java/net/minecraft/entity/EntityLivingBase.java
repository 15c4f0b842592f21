// Stand-in for Minecraft 1.12.2's EntityLivingBase: health, equipment and held items.
package net.minecraft.entity;

import java.util.EnumMap;
import java.util.Map;

import net.minecraft.inventory.EntityEquipmentSlot;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.util.DamageSource;
import net.minecraft.util.EnumHand;
import net.minecraft.world.World;

public abstract class EntityLivingBase extends Entity {
    public float renderYawOffset;
    public float prevRenderYawOffset;
    public boolean isSwingInProgress;
    private final Map<EntityEquipmentSlot, ItemStack> equipment = new EnumMap<>(EntityEquipmentSlot.class);
    private float health = 20.0F;

    public EntityLivingBase(World world) {
        super(world);
    }

    @Override
    protected void entityInit() { }

    @Override
    public void onUpdate() {
        prevRenderYawOffset = renderYawOffset;
        super.onUpdate();
    }

    public ItemStack getItemStackFromSlot(EntityEquipmentSlot slot) { return equipment.getOrDefault(slot, ItemStack.EMPTY); }
    public void setItemStackToSlot(EntityEquipmentSlot slot, ItemStack stack) { equipment.put(slot, stack); }

    public ItemStack getHeldItem(EnumHand hand) {
        return getItemStackFromSlot(hand == EnumHand.MAIN_HAND ? EntityEquipmentSlot.MAINHAND : EntityEquipmentSlot.OFFHAND);
    }

    public void setHeldItem(EnumHand hand, ItemStack stack) {
        setItemStackToSlot(hand == EnumHand.MAIN_HAND ? EntityEquipmentSlot.MAINHAND : EntityEquipmentSlot.OFFHAND, stack);
    }

    public ItemStack getHeldItemMainhand() { return getHeldItem(EnumHand.MAIN_HAND); }
    public ItemStack getHeldItemOffhand() { return getHeldItem(EnumHand.OFF_HAND); }
    /**
     * Only sets the flag; Minecraft also records the hand and restarts the swing.
     */
    public void swingArm(EnumHand hand) { isSwingInProgress = true; }

    /**
     * Takes the raw amount off health with no armour, hurt cooldown or death handling, and still
     * succeeds at zero health, where Minecraft refuses.
     */
    @Override
    public boolean attackEntityFrom(DamageSource source, float amount) {
        if (isEntityInvulnerable(source) || world.isRemote || amount <= 0) return false;
        health = Math.max(0.0F, health - amount);
        return true;
    }

    @Override
    public boolean isEntityAlive() { return super.isEntityAlive() && health > 0.0F; }

    @Override
    protected void readEntityFromNBT(NBTTagCompound tag) { health = tag.hasKey("Health") ? tag.getFloat("Health") : 20.0F; }

    @Override
    protected void writeEntityToNBT(NBTTagCompound tag) { tag.setFloat("Health", health); }
}
