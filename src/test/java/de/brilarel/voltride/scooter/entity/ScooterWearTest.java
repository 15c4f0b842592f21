/*
 * Exercises the scooter's wear systems in one long scenario: water damage while parked, part wear
 * from riding and braking, and motor heat under load. Static VoltRideConfig multipliers are raised
 * first to scale these effects before any scooter is placed.
 */
package de.brilarel.voltride.scooter.entity;

import static de.brilarel.voltride.TestGame.GROUND;
import static de.brilarel.voltride.network.ScooterInputPayload.ACTION_DISMOUNT;
import static de.brilarel.voltride.network.ScooterInputPayload.ACTION_MOTOR;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.brilarel.voltride.TestGame;
import de.brilarel.voltride.config.VoltRideConfig;
import de.brilarel.voltride.registry.ModRegistries;
import de.brilarel.voltride.scooter.part.PartSlot;

import net.minecraft.block.Block;
import net.minecraft.block.material.Material;
import net.minecraft.init.Blocks;
import net.minecraft.item.ItemStack;
import net.minecraft.util.EnumHand;
import net.minecraft.util.math.BlockPos;

import org.junit.jupiter.api.Test;

class ScooterWearTest {
    private final TestGame game = new TestGame();

    @Test
    void waterDamageCutsOutTheMotorRidingWearsPartsAndLoadHeatsTheMotorUntilItCutsOut() {
        // The three static multipliers are set before any scooter ticks.
        VoltRideConfig.scooter.wearMultiplier = 10D;
        VoltRideConfig.scooter.waterDamageMultiplier = 10D;
        VoltRideConfig.scooter.motorHeatMultiplier = 3D;

        ScooterEntity parked = game.placeScooter(-5, 0);
        // Two blocks of water's material, so the parked scooter stands submerged.
        Block water = new Block(Material.WATER);
        game.world.setBlockState(new BlockPos(-5, GROUND + 1, 0), water.getDefaultState(), 3);
        game.world.setBlockState(new BlockPos(-5, GROUND + 2, 0), water.getDefaultState(), 3);
        game.tick(1);
        assertTrue(parked.waterDamagePercent() > 0F);
        // Up to 200 ticks are allowed for water damage to reach 100, and it must stop exactly
        // there.
        for (int tick = 0; tick < 200 && parked.waterDamagePercent() < 100F; tick++) game.tick(1);
        assertEquals(100F, parked.waterDamagePercent());
        assertFalse(parked.motorOn());
        // At full water damage the motor is off, and a rider's motor press cannot restart it.
        parked.processInitialInteract(game.player, EnumHand.MAIN_HAND);
        game.ride(parked, 0F, 0F, 0F, ACTION_MOTOR);
        assertFalse(parked.motorOn());
        game.ride(parked, 0F, 0F, 0F, ACTION_DISMOUNT);

        // Grass path covers x -2 to 2 from z 25 to 800, ahead of the player moved to z -1.5, so
        // the 600-tick ride runs onto it.
        for (int x = -2; x <= 2; x++)
            for (int z = 25; z <= 800; z++) game.world.setBlockState(new BlockPos(x, GROUND, z), Blocks.GRASS_PATH.getDefaultState(), 3);
        game.player.setPosition(0.5, GROUND + 1, -1.5);
        ScooterEntity scooter = game.mountedScooter();
        scooter.setPart(PartSlot.MOTOR, new ItemStack(ModRegistries.MOTOR_PERFORMANCE_1000W));
        scooter.setPart(PartSlot.BATTERY, new ItemStack(ModRegistries.BATTERY_48V));
        for (int tick = 0; tick < 600; tick++) game.ride(scooter, 1F, 0F, 0F, 0);
        // Riding must wear both wheels, and twenty ticks of braking must then wear the brakes.
        assertTrue(scooter.part(PartSlot.FRONT_WHEEL).getItemDamage() > 0 && scooter.part(PartSlot.REAR_WHEEL).getItemDamage() > 0);
        for (int tick = 0; tick < 20; tick++) game.ride(scooter, 0F, 0F, 1F, 0);
        assertTrue(scooter.part(PartSlot.BRAKES).getItemDamage() > 0);

        scooter.setPart(PartSlot.MOTOR, new ItemStack(ModRegistries.MOTOR_RACING_5000W));
        scooter.setPart(PartSlot.BATTERY, new ItemStack(ModRegistries.BATTERY_PERFORMANCE));
        float lastRunning = 0F;
        // The reading is taken before each tick, so lastRunning holds the last temperature while
        // the motor still ran, within a limit of 400 ticks.
        for (int tick = 0; tick < 400 && scooter.motorOn(); tick++) {
            lastRunning = scooter.motorTemperature();
            game.ride(scooter, 1F, 0F, 0F, 0);
        }
        assertFalse(scooter.motorOn());
        // Cut-out must happen at 126: the last running reading lies between 100 and 126, and the
        // reading after it is at least 126.
        assertTrue(lastRunning > 100F && lastRunning < 126F && scooter.motorTemperature() >= 126F,
                lastRunning + " then " + scooter.motorTemperature());
    }
}
