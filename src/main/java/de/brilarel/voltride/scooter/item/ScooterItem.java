/*
 * Single-stack item that spawns a scooter entity where it is used and can carry a saved scooter in
 * its NBT. On the server, onItemUse builds the entity and either restores it from the stored
 * snapshot or sets up a new scooter owned by the placer. It then rejects the placement if the
 * scooter's box collides, spawns it, and uses up the stack outside creative mode. storeVehicle
 * writes the snapshot that the next placement reads back.
 */
package de.brilarel.voltride.scooter.item;

import de.brilarel.voltride.scooter.entity.ScooterEntity;
import de.brilarel.voltride.util.StackData;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.client.util.ITooltipFlag;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.util.EnumActionResult;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.EnumHand;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.text.TextComponentTranslation;
import net.minecraft.world.World;
import net.minecraftforge.fml.relauncher.Side;
import net.minecraftforge.fml.relauncher.SideOnly;

/** Inventory item that turns into a driveable scooter entity on placement. */
public final class ScooterItem extends Item {
    /** NBT tag key for the stored vehicle snapshot. */
    private static final String VEHICLE_DATA_TAG = "VoltRideVehicle";

    public ScooterItem() {
        setMaxStackSize(1);
    }

    @Override
    public EnumActionResult onItemUse(EntityPlayer player, World world, BlockPos clickedPos, EnumHand hand,
                                      EnumFacing face, float hitX, float hitY, float hitZ) {
        if (world.isRemote) {
            // The client reports success without doing anything; the entity is created only on the
            // server.
            return EnumActionResult.SUCCESS;
        }

        ScooterEntity scooter = new ScooterEntity(world);
        // The scooter goes on the block next to the clicked face, centred horizontally: clicking
        // the top of (10, 64, 3) places it at (10.5, 65, 3.5).
        BlockPos placementPos = clickedPos.offset(face);
        scooter.setPosition(placementPos.getX() + 0.5, placementPos.getY(), placementPos.getZ() + 0.5);
        // prevRotationYaw is set to match so the first frame does not interpolate from some other
        // angle.
        scooter.rotationYaw = player.getHorizontalFacing().getHorizontalAngle();
        scooter.prevRotationYaw = scooter.rotationYaw;
        ItemStack scooterStack = player.getHeldItem(hand);
        // A stored snapshot restores the saved vehicle; otherwise the placer owns a fresh scooter with default parts.
        NBTTagCompound vehicleData = StackData.read(scooterStack);
        if (vehicleData.hasKey(VEHICLE_DATA_TAG)) {
            scooter.readPortableData(vehicleData.getCompoundTag(VEHICLE_DATA_TAG));
        } else {
            scooter.setOwner(player.getUniqueID());
            scooter.installDefaultParts();
        }

        // A collision fails the use before the stack is touched, so the item and its stored data
        // stay in hand.
        if (!world.getCollisionBoxes(scooter, scooter.getEntityBoundingBox()).isEmpty()) {
            player.sendStatusMessage(new TextComponentTranslation("message.voltride.placement_blocked"), true);
            return EnumActionResult.FAIL;
        }

        if (!world.spawnEntity(scooter)) {
            return EnumActionResult.FAIL;
        }

        if (!player.capabilities.isCreativeMode) {
            // Creative players keep the item, so one stack can place repeated copies of the same
            // stored vehicle.
            scooterStack.shrink(1);
        }
        return EnumActionResult.SUCCESS;
    }

    /** Stores the scooter's portable data in the given item stack. */
    public static void storeVehicle(ItemStack stack, ScooterEntity scooter) {
        NBTTagCompound vehicleData = scooter.writePortableData();
        StackData.update(stack, data -> data.setTag(VEHICLE_DATA_TAG, vehicleData));
    }

    @Override
    @SideOnly(Side.CLIENT)
    public void addInformation(ItemStack stack, @Nullable World world, List<String> tooltip, ITooltipFlag advanced) {
        tooltip.add(new TextComponentTranslation("tooltip.voltride.scooter").getFormattedText());
        tooltip.add(new TextComponentTranslation("tooltip.voltride.scooter_tuning").getFormattedText());
    }
}
