/*
 * Battery part item whose usable capacity and stored charge depend on the stack. Capacity comes
 * from the BatterySpec, is scaled by a config multiplier and is then scaled by the stack's wear
 * condition. Charge is kept in the stack's NBT under one key and is read back against that
 * capacity, so a worn battery holds less than a fresh one.
 */
package de.brilarel.voltride.scooter.part;

import de.brilarel.voltride.config.VoltRideConfig;
import de.brilarel.voltride.util.StackData;
import de.brilarel.voltride.util.VoltMath;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.client.util.ITooltipFlag;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.util.text.TextComponentTranslation;
import net.minecraft.world.World;
import net.minecraftforge.fml.relauncher.Side;
import net.minecraftforge.fml.relauncher.SideOnly;

public final class BatteryItem extends ScooterPartItem {
    private static final String CHARGE_KEY = "VoltRideChargeWh";
    private final BatterySpec spec;

    public BatteryItem(BatterySpec spec) {
        this(spec, PartQuality.STANDARD);
    }

    public BatteryItem(BatterySpec spec, PartQuality quality) {
        super(PartSlot.BATTERY, quality);
        this.spec = spec;
    }

    public BatterySpec spec() { return spec; }
    /**
     * The config multiplier is fetched on each call here rather than cached in the item.
     */
    public double nominalCapacityWh() { return spec.capacityWh() * VoltRideConfig.BATTERY_CAPACITY_MULTIPLIER.get(); }
    /**
     * Example: a 500 Wh spec with multiplier 1.0 and damage 25 of 100 gives condition 0.75, so
     * capacity is 375 Wh; Math.max turns a negative condition into zero capacity rather than a
     * negative one.
     */
    public double capacityWh(ItemStack stack) { return nominalCapacityWh() * Math.max(0.0D, condition(stack)); }

    public double chargeWh(ItemStack stack) {
        NBTTagCompound tag = StackData.read(stack);
        // A battery without stored charge counts as fully charged
        if (!tag.hasKey(CHARGE_KEY)) {
            return capacityWh(stack);
        }
        // Capacity shrinks with wear, so a value stored while the battery was fresher is bounded
        // on read by the current capacity, with 0 as the lower bound.
        return VoltMath.clamp(tag.getDouble(CHARGE_KEY), 0.0D, capacityWh(stack));
    }

    public void setChargeWh(ItemStack stack, double chargeWh) {
        // Input goes through the same bounds before it is stored, using the capacity at the time
        // of writing.
        final double safeCharge = VoltMath.clamp(chargeWh, 0.0D, capacityWh(stack));
        StackData.update(stack, tag -> tag.setDouble(CHARGE_KEY, safeCharge));
    }

    @Override
    @SideOnly(Side.CLIENT)
    public void addInformation(ItemStack stack, @Nullable World world, List<String> tooltip, ITooltipFlag flag) {
        super.addInformation(stack, world, tooltip, flag);
        tooltip.add(new TextComponentTranslation("tooltip.voltride.battery_voltage", spec.voltage()).getFormattedText());
        tooltip.add(new TextComponentTranslation("tooltip.voltride.battery_charge", Math.round(chargeWh(stack)), Math.round(capacityWh(stack))).getFormattedText());
    }
}
