/*
 * Wrench item that, when right-clicked on the server, opens the workshop of the single living
 * scooter within 4 blocks of the player. If no scooter or more than one is in reach, it sends a
 * status message instead. The item has a maximum damage of 384.
 */
package de.brilarel.voltride.scooter.item;

import de.brilarel.voltride.scooter.entity.ScooterEntity;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.client.util.ITooltipFlag;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.util.ActionResult;
import net.minecraft.util.EnumActionResult;
import net.minecraft.util.EnumHand;
import net.minecraft.util.text.TextComponentTranslation;
import net.minecraft.world.World;
import net.minecraftforge.fml.relauncher.Side;
import net.minecraftforge.fml.relauncher.SideOnly;

/** Opens a scooter workshop by selecting an unambiguous nearby scooter. */
public final class ScooterWrenchItem extends Item {
    public static final double SELECTION_RANGE = 4.0;

    public ScooterWrenchItem() {
        setMaxStackSize(1);
        setMaxDamage(384);
    }

    @Override
    public ActionResult<ItemStack> onItemRightClick(World world, EntityPlayer player, EnumHand hand) {
        ItemStack stack = player.getHeldItem(hand);
        if (world.isRemote) {
            return new ActionResult<>(EnumActionResult.SUCCESS, stack);
        }

        // The box query grows the player's box by 4 blocks on each side, then the filter keeps
        // only scooters at a true distance of 4 or less: an offset of (3, 0, 3) gives 9 + 9 = 18 >
        // 16, so that scooter is dropped even though it lies inside the box.
        List<ScooterEntity> reachable = world.getEntitiesWithinAABB(ScooterEntity.class,
                player.getEntityBoundingBox().grow(SELECTION_RANGE),
                scooter -> scooter != null && scooter.isEntityAlive()
                        && scooter.getDistanceSq(player) <= SELECTION_RANGE * SELECTION_RANGE);
        // Requiring exactly one scooter avoids guessing which one is meant, and the EntityPlayerMP
        // check is needed because openWorkshop takes a server player.
        if (reachable.size() == 1 && player instanceof EntityPlayerMP) {
            reachable.get(0).openWorkshop((EntityPlayerMP) player);
        } else {
            player.sendStatusMessage(new TextComponentTranslation(
                    reachable.isEmpty() ? "message.voltride.workshop_no_scooter"
                            : "message.voltride.workshop_ambiguous"), true);
        }
        // Success is returned even when no workshop opens, and the stack comes back unchanged.
        return new ActionResult<>(EnumActionResult.SUCCESS, stack);
    }

    @Override
    @SideOnly(Side.CLIENT)
    public void addInformation(ItemStack stack, @Nullable World world, List<String> tooltip, ITooltipFlag advanced) {
        tooltip.add(new TextComponentTranslation("tooltip.voltride.wrench").getFormattedText());
    }
}
