/*
 * Loads the mod on the client side, starts an integrated server and lays a flat grass path, then
 * scripts one riding session and prints what happens. Queued keyboard events only take effect when
 * game.runTick runs, so each key is queued and then followed by ticks. The session runs in a fixed
 * order: place a scooter, fit a headlight, mount, accelerate, brake, toggle the light, lower the
 * kickstand and dismount, then charge at a station. The scooter entity found after placement is
 * the server copy; the client copy is looked up by entity id where both views are printed.
 */
package de.brilarel.voltride.example;

import de.brilarel.voltride.VoltRide;
import de.brilarel.voltride.charging.ChargingStationBlockEntity;
import de.brilarel.voltride.registry.ModRegistries;
import de.brilarel.voltride.scooter.entity.ScooterEntity;
import de.brilarel.voltride.scooter.part.PartSlot;

import java.io.File;

import net.minecraft.client.Minecraft;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.init.Blocks;
import net.minecraft.item.ItemStack;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.EnumHand;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.Vec3d;
import net.minecraft.world.WorldServer;
import net.minecraftforge.fml.common.Loader;
import net.minecraftforge.fml.relauncher.Side;

import org.lwjgl.input.Keyboard;

/**
 * Loads VoltRide into the stand-in game as the client and plays a short session: place a scooter, fit a
 * headlight, ride it with the keys, park it and charge it at a charging station.
 */
public final class VoltRideExample {
    /**
     * Height of the path blocks; the player, scooter and station all stand one block above it.
     */
    private static final int GROUND = 63;

    private VoltRideExample() {
    }

    public static void main(String[] args) {
        // The mod is loaded before the game starts, so the ModRegistries items used below are
        // registered by then.
        Loader.loadMod(VoltRide.class, Side.CLIENT, new File("run"));
        Minecraft game = Minecraft.getMinecraft();
        game.launchIntegratedServer("Rider");
        WorldServer world = game.getIntegratedServer().world;
        EntityPlayerMP player = game.getIntegratedServer().player;
        // The path is 17 blocks wide (x -8..8) and 73 long (z -8..64), which leaves room for the
        // ride; flag 3 makes the block update and sends the change to clients.
        for (int x = -8; x <= 8; x++)
            for (int z = -8; z <= 64; z++) world.setBlockState(new BlockPos(x, GROUND, z), Blocks.GRASS_PATH.getDefaultState(), 3);
        // The player stands 2.5 blocks from the placement spot, so the scooter block is within
        // reach.
        player.setPosition(0.5, GROUND + 1, -2.5);

        player.setHeldItem(EnumHand.MAIN_HAND, new ItemStack(ModRegistries.E_SCOOTER));
        // Using the item on the top face (UP, hit point 0.5, 1, 0.5) of the ground block at (0,
        // GROUND, 0) places the scooter on that block.
        ModRegistries.E_SCOOTER.onItemUse(player, world, new BlockPos(0, GROUND, 0), EnumHand.MAIN_HAND, EnumFacing.UP, 0.5F, 1F, 0.5F);
        // The box around the block above the ground is grown by 2 so the new scooter is caught;
        // get(0) throws if placement failed.
        ScooterEntity scooter = world.getEntitiesWithinAABB(ScooterEntity.class, new AxisAlignedBB(new BlockPos(0, GROUND + 1, 0)).grow(2)).get(0);
        // The scooter comes half charged and without a headlight, which is fitted by hand.
        ModRegistries.BATTERY_STANDARD.setChargeWh(scooter.part(PartSlot.BATTERY), 180);
        // The headlight must be in the main hand when the scooter is clicked, since that hand is
        // what the interaction uses.
        player.setHeldItem(EnumHand.MAIN_HAND, new ItemStack(ModRegistries.HEADLIGHT));
        // The printed status message reports how the fitting went.
        scooter.applyPlayerInteraction(player, new Vec3d(0, 0.9, -0.3), EnumHand.MAIN_HAND);
        System.out.println(player.lastStatusMessage.getFormattedText());
        // Right-clicking mounts the player, and one tick lets the client see the riding that is
        // printed next.
        scooter.processInitialInteract(player, EnumHand.MAIN_HAND);
        game.runTick();
        System.out.printf("Placed scooter #%d, rider on board: %s%n", scooter.getEntityId(), game.player.getRidingEntity() != null);

        // No release is queued until the braking phase, so W counts as held for all 100 ticks; a
        // report every 25 ticks gives four lines.
        Keyboard.queueEvent(Keyboard.KEY_W, true);
        for (int tick = 1; tick <= 100; tick++) {
            game.runTick();
            if (tick % 25 == 0) report("W held, tick " + tick, scooter);
        }

        Keyboard.queueEvent(Keyboard.KEY_W, false);
        Keyboard.queueEvent(Keyboard.KEY_SPACE, true);
        // Braking ends once the speed drops to 0.2 km/h or below; the 60-tick cap stops the loop
        // even if the scooter never slows that far.
        for (int tick = 0; tick < 60 && scooter.speedKmh() > 0.2F; tick++) game.runTick();
        Keyboard.queueEvent(Keyboard.KEY_SPACE, false);
        report("Space held until stopped", scooter);
        // The light state is printed twice, once from the server entity and once from the client
        // world's copy with the same id.
        press(game, Keyboard.KEY_L);
        System.out.printf("L pressed: light on %s (client sees %s)%n", scooter.lightOn(),
                ((ScooterEntity) game.world.getEntityByID(scooter.getEntityId())).lightOn());
        // The kickstand press comes before the dismount press, and the output shows both results
        // together.
        press(game, Keyboard.KEY_K);
        press(game, Keyboard.KEY_LSHIFT);
        System.out.printf("K and Shift pressed: kickstand down %s, rider on board %s, status: %s%n", scooter.kickstandDown(),
                game.player.isRiding(), player.lastStatusMessage.getFormattedText());

        // The station goes 1.5 blocks toward -Z from the scooter at GROUND + 1; BlockPos floors
        // the double coordinates.
        BlockPos station = new BlockPos(scooter.posX, GROUND + 1, scooter.posZ - 1.5);
        // A yaw of 180 is the one the station tests use, where the placed station faces south.
        player.rotationYaw = 180F;
        player.setHeldItem(EnumHand.MAIN_HAND, new ItemStack(ModRegistries.CHARGING_STATION_ITEM));
        // The item is used on the ground block below, so the station ends up at the station
        // position that is read back next.
        ModRegistries.CHARGING_STATION_ITEM.onItemUse(player, world, station.down(), EnumHand.MAIN_HAND, EnumFacing.UP, 0.5F, 1F, 0.5F);
        ChargingStationBlockEntity charger = (ChargingStationBlockEntity) world.getTileEntity(station);
        System.out.printf("Charging station at %s, battery %.1f%%%n", station, scooter.batteryPercent());
        // 300 ticks with a report every 60 ticks gives five lines of station status, percent, time
        // left and scooter charge.
        for (int tick = 1; tick <= 300; tick++) {
            game.runTick();
            if (tick % 60 == 0) {
                System.out.printf("Station tick %d: %s, %d%%, %d s left; scooter battery %.1f%%, docked: %s%n", tick,
                        charger.status().displayName().getFormattedText(), charger.chargePercent(), charger.secondsRemaining(),
                        scooter.batteryPercent(), scooter.chargerConnected());
            }
        }
    }

    /** A key pressed and released, and the ticks for the press to reach the server. */
    private static void press(Minecraft game, int key) {
        // Press and release are both queued before any tick runs, and the three ticks that follow
        // carry the key to the server.
        Keyboard.queueEvent(key, true);
        Keyboard.queueEvent(key, false);
        for (int tick = 0; tick < 3; tick++) game.runTick();
    }

    /**
     * Prints the scooter's speed, battery, odometer and position, read from the entity passed in.
     */
    private static void report(String what, ScooterEntity scooter) {
        System.out.printf("%s: %.1f km/h, battery %.2f%%, odometer %.1f km, position (%.1f, %.1f, %.1f)%n", what, scooter.speedKmh(),
                scooter.batteryPercent(), scooter.odometerKm(), scooter.posX, scooter.posY, scooter.posZ);
    }
}
