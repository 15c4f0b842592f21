/*
 * Ties a scooter part item to one tuning module type, which is fixed when the item is created; the
 * item fills the tuning-module slot. Its tooltip adds a line naming that type after the general
 * part lines.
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

/**
 * Tuning module part; the scooter reads its module type to trade speed, torque, range and stability.
 */
public final class TuningModuleItem extends ScooterPartItem {
    /**
     * Stays the same for the item's lifetime; every stack of this item shares it.
     */
    private final TuningModuleType moduleType;

    public TuningModuleItem(TuningModuleType moduleType) {
        super(PartSlot.TUNING_MODULE);
        this.moduleType = moduleType;
    }

    public TuningModuleType moduleType() { return moduleType; }

    @Override
    @SideOnly(Side.CLIENT)
    public void addInformation(ItemStack stack, @Nullable World world, List<String> tooltip, ITooltipFlag flag) {
        // The parent lines are added first, so the module line comes last in the tooltip.
        super.addInformation(stack, world, tooltip, flag);
        tooltip.add(new TextComponentTranslation("tooltip.voltride.tuning_module", moduleType.displayName()).getFormattedText());
    }
}
