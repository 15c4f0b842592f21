/*
 * Plays out workshop use in a TestGame: the wrench opens the workshop menu for one player and
 * turns a second away, shift-click installs wear the wrench, a clashing battery is refused, and
 * parts and kits held in hand are applied by clicking the scooter at a hit point. Within each test
 * the steps share one scooter and player, so each relies on what the steps before it installed,
 * damaged or used up.
 */
package de.brilarel.voltride.workshop;

import static de.brilarel.voltride.TestGame.message;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.brilarel.voltride.TestGame;
import de.brilarel.voltride.registry.ModRegistries;
import de.brilarel.voltride.scooter.entity.ScooterEntity;
import de.brilarel.voltride.scooter.part.PartQuality;
import de.brilarel.voltride.scooter.part.PartSlot;

import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.item.ItemStack;
import net.minecraft.util.DamageSource;
import net.minecraft.util.EnumHand;
import net.minecraft.util.math.Vec3d;

import org.junit.jupiter.api.Test;

class WorkshopServiceTest {
    /**
     * Menu index of hotbar slot 0, as in ScooterWorkshopMenuTest.
     */
    private static final int HOTBAR = 41;
    private static final Vec3d MOTOR_HIT = new Vec3d(0, 0.25, -0.1);
    /**
     * JUnit 5 makes a new test instance per method by default, so each test gets its own game.
     */
    private final TestGame game = new TestGame();

    @Test
    void wrenchOpensTheWorkshopForOnePlayerWhoInstallsAndIsRefused() {
        ScooterEntity scooter = game.placeScooter(0, 0);
        EntityPlayerMP player = game.player;
        player.setHeldItem(EnumHand.MAIN_HAND, new ItemStack(ModRegistries.SCOOTER_WRENCH));
        assertTrue(scooter.processInitialInteract(player, EnumHand.MAIN_HAND));
        ScooterWorkshopMenu menu = assertInstanceOf(ScooterWorkshopMenu.class, player.openContainer);
        assertSame(scooter, menu.scooter());

        EntityPlayerMP second = game.addPlayer("Second");
        // Even in creative mode the second player is refused while the first has the workshop
        // open.
        second.capabilities.isCreativeMode = true;
        second.setHeldItem(EnumHand.MAIN_HAND, new ItemStack(ModRegistries.SCOOTER_WRENCH));
        scooter.processInitialInteract(second, EnumHand.MAIN_HAND);
        assertEquals("message.voltride.workshop_busy", message(second));
        assertEquals(null, second.openContainer);

        player.inventory.mainInventory[1] = new ItemStack(ModRegistries.HEADLIGHT);
        player.inventory.mainInventory[2] = new ItemStack(ModRegistries.BATTERY_48V);
        player.inventory.mainInventory[3] = new ItemStack(ModRegistries.MOTOR_DUAL);
        // The 48 V battery goes in before the dual motor, which ScooterWorkshopMenuTest shows
        // being refused next to the default battery.
        for (int slot = 1; slot <= 3; slot++) menu.transferStackInSlot(player, HOTBAR + slot);
        assertSame(ModRegistries.HEADLIGHT, scooter.part(PartSlot.LIGHT).getItem());
        assertSame(ModRegistries.MOTOR_DUAL, scooter.part(PartSlot.MOTOR).getItem());
        // Three installs leave the held wrench at damage 3.
        assertEquals(3, player.getHeldItemMainhand().getItemDamage());

        player.inventory.mainInventory[4] = new ItemStack(ModRegistries.BATTERY_36V);
        menu.transferStackInSlot(player, HOTBAR + 4);
        assertSame(ModRegistries.BATTERY_48V, scooter.part(PartSlot.BATTERY).getItem());
        assertEquals("message.voltride.incompatible_motor_battery", message(player));
        // After a tick the menu is still open, so the refusal does not close the workshop.
        game.tick(1);
        assertSame(menu, player.openContainer);
    }

    @Test
    void partsAreInstalledRepairedAndUpgradedByHand() {
        ScooterEntity scooter = game.placeScooter(0, 0);
        EntityPlayerMP player = game.player;
        player.setHeldItem(EnumHand.MAIN_HAND, new ItemStack(ModRegistries.HORN));
        scooter.applyPlayerInteraction(player, MOTOR_HIT, EnumHand.MAIN_HAND);
        assertSame(ModRegistries.HORN, scooter.part(PartSlot.HORN).getItem());
        assertTrue(player.getHeldItemMainhand().isEmpty());

        ItemStack kits = new ItemStack(ModRegistries.REPAIR_KIT, 2);
        player.setHeldItem(EnumHand.MAIN_HAND, kits);
        // The first kit takes motor damage from 50 to 15; the second, clicked higher at (0, 0.55,
        // 0) after 5 damage, clears ChassisDamage and empties the stack.
        scooter.part(PartSlot.MOTOR).setItemDamage(50);
        scooter.applyPlayerInteraction(player, MOTOR_HIT, EnumHand.MAIN_HAND);
        assertEquals(15, scooter.part(PartSlot.MOTOR).getItemDamage());
        scooter.attackEntityFrom(DamageSource.causePlayerDamage(player), 5F);
        scooter.applyPlayerInteraction(player, new Vec3d(0, 0.55, 0), EnumHand.MAIN_HAND);
        assertEquals(0F, scooter.writePortableData().getFloat("ChassisDamage"));
        assertTrue(kits.isEmpty());

        player.setHeldItem(EnumHand.MAIN_HAND, new ItemStack(ModRegistries.QUALITY_UPGRADE_KIT));
        scooter.applyPlayerInteraction(player, MOTOR_HIT, EnumHand.MAIN_HAND);
        // The quality kit clicked at MOTOR_HIT lifts the motor to STANDARD.
        assertEquals(PartQuality.STANDARD, ModRegistries.MOTOR_CITY_250W.quality(scooter.part(PartSlot.MOTOR)));
        assertEquals("message.voltride.part_upgraded", message(player));
    }
}
