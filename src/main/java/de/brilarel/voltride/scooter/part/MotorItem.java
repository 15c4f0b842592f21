/*
 * Motor part item that carries a fixed MotorSpec and shows its power, top speed and energy use in
 * the tooltip, beneath the common part lines.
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

public final class MotorItem extends ScooterPartItem {
    private final MotorSpec spec;

    public MotorItem(MotorSpec spec) {
        this(spec, PartQuality.STANDARD);
    }

    public MotorItem(MotorSpec spec, PartQuality quality) {
        super(PartSlot.MOTOR, quality);
        this.spec = spec;
    }

    public MotorSpec spec() { return spec; }

    @Override
    @SideOnly(Side.CLIENT)
    public void addInformation(ItemStack stack, @Nullable World world, List<String> tooltip, ITooltipFlag flag) {
        // The parent lines for slot, condition, quality and serial come first; the three motor
        // lines take their values from the spec, not the stack, so wear does not change them.
        super.addInformation(stack, world, tooltip, flag);
        tooltip.add(new TextComponentTranslation("tooltip.voltride.motor_power", spec.watts()).getFormattedText());
        tooltip.add(new TextComponentTranslation("tooltip.voltride.motor_speed", spec.topSpeedKmh()).getFormattedText());
        tooltip.add(new TextComponentTranslation("tooltip.voltride.motor_consumption", spec.consumptionWhPerKm()).getFormattedText());
    }
}
