/*
 * Rules for which parts may be fitted together. problem checks one stack for one slot against the
 * parts already installed, which it gets through a lookup function, and returns a translatable
 * message, or null when the part may be fitted. throttled tells whether a motor and battery pair
 * is allowed but limited. Both rules compare motor watts with battery voltage.
 */
package de.brilarel.voltride.scooter.part;

import java.util.function.Function;

import javax.annotation.Nullable;

import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.util.text.TextComponentTranslation;

public final class PartCompatibility {
    /**
     * A motor of 2000 W or more needs a battery of at least 48 V. From 1000 W up, a lower voltage
     * only throttles. Example: a 1500 W motor with a 36 V battery passes problem, but throttled
     * returns true.
     */
    public static final int HIGH_POWER_WATTS = 2000;
    public static final int HIGH_POWER_MIN_VOLTAGE = 48;
    public static final int THROTTLED_WATTS = 1000;

    private PartCompatibility() { }

    public static @Nullable ITextComponent problem(PartSlot slot, ItemStack stack, Function<PartSlot, ItemStack> installed) {
        if (stack.isEmpty() || !slot.accepts(stack)) {
            return new TextComponentTranslation("message.voltride.part_wrong_slot", slot.displayName());
        }
        Item item = stack.getItem();
        if (item instanceof MotorItem) {
            MotorItem motor = (MotorItem)item;
            if (motor.spec().watts() >= HIGH_POWER_WATTS) {
                // An empty or non-battery installed stack is not a BatteryItem, so a high-power
                // motor can be fitted before any battery.
                Item batteryItem = installed.apply(PartSlot.BATTERY).getItem();
                if (batteryItem instanceof BatteryItem) {
                    BatteryItem battery = (BatteryItem)batteryItem;
                    if (battery.spec().voltage() < HIGH_POWER_MIN_VOLTAGE) {
                        return new TextComponentTranslation("message.voltride.incompatible_motor_battery", motor.spec().watts(), HIGH_POWER_MIN_VOLTAGE);
                    }
                }
            }
        }
        // The mirror check catches a low-voltage battery fitted under a high-power motor that is
        // already installed; the message reports that motor's watts.
        if (item instanceof BatteryItem) {
            BatteryItem battery = (BatteryItem)item;
            if (battery.spec().voltage() < HIGH_POWER_MIN_VOLTAGE) {
                Item motorItem = installed.apply(PartSlot.MOTOR).getItem();
                if (motorItem instanceof MotorItem) {
                    MotorItem installedMotor = (MotorItem)motorItem;
                    if (installedMotor.spec().watts() >= HIGH_POWER_WATTS) {
                        return new TextComponentTranslation("message.voltride.incompatible_motor_battery", installedMotor.spec().watts(), HIGH_POWER_MIN_VOLTAGE);
                    }
                }
            }
        }
        return null;
    }

    public static boolean throttled(ItemStack motorStack, ItemStack batteryStack) {
        Item motorItem = motorStack.getItem();
        if (motorItem instanceof MotorItem) {
            MotorItem motor = (MotorItem)motorItem;
            Item batteryItem = batteryStack.getItem();
            return batteryItem instanceof BatteryItem && ((BatteryItem)batteryItem).spec().voltage() < HIGH_POWER_MIN_VOLTAGE && motor.spec().watts() >= THROTTLED_WATTS;
        }
        return false;
    }
}
