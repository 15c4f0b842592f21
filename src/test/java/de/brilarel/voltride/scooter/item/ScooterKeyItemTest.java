/*
 * Checks that ScooterKeyItem keeps one bound serial on the stack: unbound it has none and matches
 * nothing, and binding again replaces the earlier serial.
 */
package de.brilarel.voltride.scooter.item;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.brilarel.voltride.registry.ModRegistries;

import java.util.UUID;

import net.minecraft.item.ItemStack;

import org.junit.jupiter.api.Test;

class ScooterKeyItemTest {

    @Test
    void bindingSetsTheSerialAndOnlyThatSerialMatches() {
        ScooterKeyItem key = ModRegistries.SCOOTER_KEY;
        ItemStack stack = new ItemStack(key);
        UUID first = UUID.randomUUID();
        UUID second = UUID.randomUUID();
        // A fresh stack has no serial and matches no UUID.
        assertNull(key.serial(stack));
        assertFalse(key.matches(stack, first));
        key.bind(stack, first);
        assertTrue(key.matches(stack, first));
        assertFalse(key.matches(stack, second));
        // Rebinding overwrites the serial, so the first UUID no longer matches.
        key.bind(stack, second);
        assertEquals(second, key.serial(stack));
        assertFalse(key.matches(stack, first));
    }
}
