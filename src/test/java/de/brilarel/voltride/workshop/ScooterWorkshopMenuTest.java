/*
 * Drives shift-clicks from the hotbar into the workshop menu on a bare server world: a part goes
 * into its empty slot, a part for a filled slot swaps with the installed one, and a motor that
 * clashes with the installed battery is refused with a status message. The steps share one scooter
 * and player, so each relies on the parts the steps before it left installed.
 */
package de.brilarel.voltride.workshop;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.brilarel.voltride.registry.ModRegistries;
import de.brilarel.voltride.scooter.entity.ScooterEntity;
import de.brilarel.voltride.scooter.part.PartSlot;

import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.item.ItemStack;
import net.minecraft.util.text.TextComponentTranslation;
import net.minecraft.world.WorldServer;

import org.junit.jupiter.api.Test;

class ScooterWorkshopMenuTest {
    /** Menu index of hotbar slot 0: 14 part slots, then 27 inventory slots. */
    private static final int HOTBAR = 41;

    @Test
    void shiftClickInstallsSwapsAndRefuses() {
        WorldServer world = new WorldServer();
        EntityPlayerMP player = new EntityPlayerMP(world, "Mechanic");
        ScooterEntity scooter = new ScooterEntity(world);
        world.spawnEntity(player);
        world.spawnEntity(scooter);
        // Gives the motor slot the City 250W that the swap below hands back to the player.
        scooter.installDefaultParts();
        ScooterWorkshopMenu menu = new ScooterWorkshopMenu(player.inventory, scooter);

        player.inventory.mainInventory[0] = new ItemStack(ModRegistries.HEADLIGHT);
        menu.transferStackInSlot(player, HOTBAR);
        assertSame(ModRegistries.HEADLIGHT, scooter.part(PartSlot.LIGHT).getItem());
        assertTrue(player.inventory.mainInventory[0].isEmpty());

        player.inventory.mainInventory[1] = new ItemStack(ModRegistries.MOTOR_SPORT_500W);
        menu.transferStackInSlot(player, HOTBAR + 1);
        assertSame(ModRegistries.MOTOR_SPORT_500W, scooter.part(PartSlot.MOTOR).getItem());
        // The displaced motor lands in the hotbar slot the new one came from.
        assertSame(ModRegistries.MOTOR_CITY_250W, player.inventory.mainInventory[1].getItem());

        player.inventory.mainInventory[2] = new ItemStack(ModRegistries.MOTOR_DUAL);
        menu.transferStackInSlot(player, HOTBAR + 2);
        assertSame(ModRegistries.MOTOR_SPORT_500W, scooter.part(PartSlot.MOTOR).getItem());
        // On refusal both motors stay where they were.
        assertSame(ModRegistries.MOTOR_DUAL, player.inventory.mainInventory[2].getItem());
        assertEquals("message.voltride.incompatible_motor_battery", ((TextComponentTranslation) player.lastStatusMessage).getKey());
    }
}
