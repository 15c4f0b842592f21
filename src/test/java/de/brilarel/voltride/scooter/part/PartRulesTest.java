/*
 * Unit checks for part rules: motor and battery compatibility through PartCompatibility, battery
 * charge bounded by a damage-reduced capacity, and quality upgrades that stop at the top tier.
 * Compatibility lookups take a slot-to-stack function standing in for the other fitted parts.
 */
package de.brilarel.voltride.scooter.part;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.brilarel.voltride.registry.ModRegistries;

import net.minecraft.item.ItemStack;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.util.text.TextComponentTranslation;

import org.junit.jupiter.api.Test;

class PartRulesTest {

    /**
     * Problems are translation components, so the test compares their translation keys; it is only
     * called on non-null results.
     */
    private static String key(ITextComponent problem) {
        return ((TextComponentTranslation) problem).getKey();
    }

    @Test
    void highPowerMotorAndLowVoltageBatteryRefuseEachOther() {
        ItemStack dualMotor = new ItemStack(ModRegistries.MOTOR_DUAL);
        ItemStack battery36 = new ItemStack(ModRegistries.BATTERY_36V);
        // The dual motor and the 36 V battery are refused whichever one is fitted second.
        assertEquals("message.voltride.incompatible_motor_battery", key(PartCompatibility.problem(PartSlot.MOTOR, dualMotor,
                slot -> slot == PartSlot.BATTERY ? battery36 : ItemStack.EMPTY)));
        assertEquals("message.voltride.incompatible_motor_battery", key(PartCompatibility.problem(PartSlot.BATTERY, battery36,
                slot -> slot == PartSlot.MOTOR ? dualMotor : ItemStack.EMPTY)));
        // With the other slot empty, or with a 48 V battery, there is no problem, so problem
        // returns null.
        assertNull(PartCompatibility.problem(PartSlot.MOTOR, dualMotor, slot -> ItemStack.EMPTY));
        assertNull(PartCompatibility.problem(PartSlot.BATTERY, new ItemStack(ModRegistries.BATTERY_48V),
                slot -> slot == PartSlot.MOTOR ? dualMotor : ItemStack.EMPTY));
        // A battery offered to the motor slot is a wrong-slot problem.
        assertEquals("message.voltride.part_wrong_slot", key(PartCompatibility.problem(PartSlot.MOTOR, battery36, slot -> ItemStack.EMPTY)));
        // The 1000 W motor on 36 V is throttled, while the 500 W motor is not.
        assertTrue(PartCompatibility.throttled(new ItemStack(ModRegistries.MOTOR_PERFORMANCE_1000W), battery36));
        assertFalse(PartCompatibility.throttled(new ItemStack(ModRegistries.MOTOR_SPORT_500W), battery36));
    }

    @Test
    void batteryChargeIsClampedToCapacityThatShrinksWithDamage() {
        BatteryItem battery = ModRegistries.BATTERY_STANDARD;
        ItemStack stack = new ItemStack(battery);
        // A new standard battery is full at 360 Wh, and setting 500 clamps to that capacity.
        assertEquals(360.0, battery.chargeWh(stack), 1e-9);
        battery.setChargeWh(stack, 500);
        assertEquals(360.0, battery.chargeWh(stack), 1e-9);
        stack.setItemDamage(30);
        // Thirty damage gives 252 Wh, which is 360 less 30 percent, and the stored charge drops
        // with it.
        assertEquals(252.0, battery.capacityWh(stack), 1e-9);
        assertEquals(252.0, battery.chargeWh(stack), 1e-9);
        // A negative charge clamps to 0.
        battery.setChargeWh(stack, -5);
        assertEquals(0.0, battery.chargeWh(stack), 1e-9);
    }

    @Test
    void qualityUpgradeStopsAtTheTopTier() {
        ScooterPartItem handlebar = ModRegistries.HANDLEBAR;
        ItemStack stack = new ItemStack(handlebar);
        assertEquals(PartQuality.STANDARD, handlebar.quality(stack));
        // Three upgrades take the handlebar from STANDARD to PROFESSIONAL; a fourth returns false
        // and leaves the quality unchanged.
        for (int step = 0; step < 3; step++) assertTrue(handlebar.upgrade(stack));
        assertEquals(PartQuality.PROFESSIONAL, handlebar.quality(stack));
        assertFalse(handlebar.upgrade(stack));
        assertEquals(PartQuality.PROFESSIONAL, handlebar.quality(stack));
    }
}
