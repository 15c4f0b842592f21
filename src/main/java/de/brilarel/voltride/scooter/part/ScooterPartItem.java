/*
 * Base item for every scooter part: one per stack, 100 points of damage, a fixed slot and a
 * default quality. Per-stack state lives in NBT through StackData: a quality id that upgrade moves
 * up one tier, and an origin serial that is written only once. condition turns damage into the
 * fraction that remains, which BatteryItem uses to scale capacity. The tooltip shows slot,
 * condition, quality and serial.
 */
package de.brilarel.voltride.scooter.part;

import de.brilarel.voltride.util.StackData;

import java.util.List;
import java.util.Locale;
import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.client.util.ITooltipFlag;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.util.text.TextComponentTranslation;
import net.minecraft.world.World;
import net.minecraftforge.fml.relauncher.Side;
import net.minecraftforge.fml.relauncher.SideOnly;

public class ScooterPartItem extends Item {
    private static final String QUALITY_KEY = "VoltRideQuality";
    private static final String ORIGIN_SERIAL_KEY = "VoltRideOriginSerial";
    private final PartSlot slot;
    private final PartQuality defaultQuality;

    public ScooterPartItem(PartSlot slot) {
        this(slot, PartQuality.STANDARD);
    }

    public ScooterPartItem(PartSlot slot, PartQuality defaultQuality) {
        setMaxStackSize(1);
        setMaxDamage(100);
        this.slot = slot;
        this.defaultQuality = defaultQuality;
    }

    public PartSlot slot() { return this.slot; }

    public double condition(ItemStack stack) {
        // Example: damage 30 of 100 gives 0.70, which the tooltip shows rounded as 70.
        return 1.0 - (double)stack.getItemDamage() / stack.getMaxDamage();
    }

    public PartQuality quality(ItemStack stack) {
        // A missing key reads as an empty string, which matches no tier and so yields the default
        // quality.
        return PartQuality.byId(StackData.read(stack).getString(QUALITY_KEY), this.defaultQuality);
    }

    public boolean upgrade(ItemStack stack) {
        PartQuality current = this.quality(stack);
        PartQuality next = current.next();
        if (current == next) {
            return false;
        }
        // At the top tier nothing is written, so the NBT changes only when a higher tier exists.
        StackData.update(stack, tag -> tag.setString(QUALITY_KEY, next.id()));
        return true;
    }

    public void setOriginSerial(ItemStack stack, UUID serial) {
        // The first recorded origin is kept
        if (this.originSerial(stack) != null) {
            return;
        }
        StackData.update(stack, tag -> tag.setUniqueId(ORIGIN_SERIAL_KEY, serial));
    }

    public @Nullable UUID originSerial(ItemStack stack) {
        return StackData.uuid(StackData.read(stack), ORIGIN_SERIAL_KEY);
    }

    @Override
    @SideOnly(Side.CLIENT)
    public void addInformation(ItemStack stack, @Nullable World world, List<String> tooltip, ITooltipFlag flag) {
        tooltip.add(new TextComponentTranslation("tooltip.voltride.part_slot", this.slot.displayName()).getFormattedText());
        tooltip.add(new TextComponentTranslation("tooltip.voltride.part_condition", Math.round(this.condition(stack) * 100.0)).getFormattedText());
        tooltip.add(new TextComponentTranslation("tooltip.voltride.part_quality", this.quality(stack).displayName()).getFormattedText());
        UUID serial = this.originSerial(stack);
        if (serial != null) {
            // Only the first eight characters of the UUID text are shown, the block before the
            // first hyphen, upper-cased with a fixed locale.
            tooltip.add(new TextComponentTranslation("tooltip.voltride.part_serial", serial.toString().substring(0, 8).toUpperCase(Locale.ROOT)).getFormattedText());
        }
    }
}
