/*
 * Key item bound to one scooter through a serial UUID stored in its NBT. bind writes the serial,
 * serial reads it back, and matches compares it with a scooter's serial. The tooltip shows part of
 * the serial, or an unbound notice when none is set.
 */
package de.brilarel.voltride.scooter.item;

import de.brilarel.voltride.util.StackData;

import java.util.List;
import java.util.Locale;
import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.client.util.ITooltipFlag;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.util.text.TextComponentTranslation;
import net.minecraft.world.World;
import net.minecraftforge.fml.relauncher.Side;
import net.minecraftforge.fml.relauncher.SideOnly;

public final class ScooterKeyItem extends Item {
    /** NBT tag key containing the scooter serial this key identifies. */
    private static final String SERIAL_TAG = "VoltRideScooterSerial";

    public ScooterKeyItem() {
        setMaxStackSize(1);
    }

    public UUID serial(ItemStack stack) {
        return StackData.uuid(StackData.read(stack), SERIAL_TAG);
    }

    public void bind(ItemStack stack, UUID serial) {
        StackData.update(stack, data -> data.setUniqueId(SERIAL_TAG, serial));
    }

    public boolean matches(ItemStack stack, UUID scooterSerial) {
        // equals is called on the argument, so an unbound key whose serial is null simply fails to
        // match; scooterSerial itself must be non-null.
        return scooterSerial.equals(serial(stack));
    }

    @Override
    @SideOnly(Side.CLIENT)
    public void addInformation(ItemStack stack, @Nullable World world, List<String> tooltip, ITooltipFlag advanced) {
        UUID serial = serial(stack);
        // A bound key shows the first eight characters of the UUID string, which is its first hex
        // group, upper-cased with the root locale so it reads the same in every locale.
        ITextComponent text = serial == null
                ? new TextComponentTranslation("tooltip.voltride.key_unbound")
                : new TextComponentTranslation("tooltip.voltride.key_serial",
                serial.toString().substring(0, 8).toUpperCase(Locale.ROOT));
        tooltip.add(text.getFormattedText());
    }
}
