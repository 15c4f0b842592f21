/*
 * Wheel part item that adds a tire type to the common part data and shows it as an extra tooltip
 * line.
 */
package de.brilarel.voltride.scooter.part;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.client.util.ITooltipFlag;
import net.minecraft.item.ItemStack;
import net.minecraft.util.text.TextComponentTranslation;
import net.minecraft.world.World;
import net.minecraftforge.fml.relauncher.Side;
import net.minecraftforge.fml.relauncher.SideOnly;

public final class WheelItem extends ScooterPartItem {
    private final TireType tireType;

    public WheelItem(PartSlot slot, TireType tireType, PartQuality quality) {
        super(slot, quality);
        // The slot is checked after super, which Java requires to run first. Only FRONT_WHEEL and
        // REAR_WHEEL pass, and unlike the other parts there is no constructor that defaults the
        // quality.
        if (slot != PartSlot.FRONT_WHEEL && slot != PartSlot.REAR_WHEEL) {
            throw new IllegalArgumentException("A wheel must use a wheel part slot");
        }
        this.tireType = tireType;
    }

    public TireType tireType() { return tireType; }

    @Override
    @SideOnly(Side.CLIENT)
    public void addInformation(ItemStack stack, @Nullable World world, List<String> tooltip, ITooltipFlag flag) {
        super.addInformation(stack, world, tooltip, flag);
        tooltip.add(new TextComponentTranslation("tooltip.voltride.tire_type", tireType.displayName()).getFormattedText());
    }
}
