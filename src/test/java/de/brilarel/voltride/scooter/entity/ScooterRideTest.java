/*
 * Drives ScooterEntity end to end through TestGame, which places scooters, mounts the player and
 * sends ScooterInputPayload inputs before ticking. The tests cover placement, riding physics,
 * toggled actions, cruise control, key locking, folding and pickup, the headlight glow block,
 * breaking and save/load. ride appears to take throttle, steering, brake and an action mask, and
 * sendAs carries on-foot actions from a given player. Assertions read both the world on game and
 * the world and player reached through game.game, so each side is checked after ticks.
 */
package de.brilarel.voltride.scooter.entity;

import static de.brilarel.voltride.TestGame.GROUND;
import static de.brilarel.voltride.TestGame.message;
import static de.brilarel.voltride.network.ScooterInputPayload.ACTION_CRUISE;
import static de.brilarel.voltride.network.ScooterInputPayload.ACTION_DISMOUNT;
import static de.brilarel.voltride.network.ScooterInputPayload.ACTION_FOLD;
import static de.brilarel.voltride.network.ScooterInputPayload.ACTION_HAZARD;
import static de.brilarel.voltride.network.ScooterInputPayload.ACTION_HORN;
import static de.brilarel.voltride.network.ScooterInputPayload.ACTION_INDICATOR_LEFT;
import static de.brilarel.voltride.network.ScooterInputPayload.ACTION_INDICATOR_RIGHT;
import static de.brilarel.voltride.network.ScooterInputPayload.ACTION_KICKSTAND;
import static de.brilarel.voltride.network.ScooterInputPayload.ACTION_LIGHT;
import static de.brilarel.voltride.network.ScooterInputPayload.ACTION_MODE;
import static de.brilarel.voltride.network.ScooterInputPayload.ACTION_MOTOR;
import static de.brilarel.voltride.network.ScooterInputPayload.ACTION_PICKUP;
import static de.brilarel.voltride.network.ScooterInputPayload.ACTION_PUSH;
import static de.brilarel.voltride.network.ScooterInputPayload.ACTION_SPEED_LIMIT;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.brilarel.voltride.TestGame;
import de.brilarel.voltride.network.ScooterInputPayload;
import de.brilarel.voltride.network.VoltRideNetwork;
import de.brilarel.voltride.registry.ModRegistries;
import de.brilarel.voltride.scooter.control.DriveMode;
import de.brilarel.voltride.scooter.control.IndicatorMode;
import de.brilarel.voltride.scooter.part.BatteryItem;
import de.brilarel.voltride.scooter.part.PartSlot;

import java.util.UUID;

import net.minecraft.entity.item.EntityItem;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.init.Blocks;
import net.minecraft.init.SoundEvents;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.util.DamageSource;
import net.minecraft.util.EnumActionResult;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.EnumHand;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.Vec3d;

import org.junit.jupiter.api.Test;

class ScooterRideTest {
    /**
     * JUnit creates a new instance for each test method, so every test starts from a fresh game.
     */
    private final TestGame game = new TestGame();

    @Test
    void placingSpawnsAnOwnedScooterAndABlockedSpotKeepsTheItem() {
        // Placing uses up the held item, records the placer as owner and comes with a motor and a
        // battery fitted.
        ScooterEntity scooter = game.placeScooter(0, 0);
        assertTrue(game.player.getHeldItemMainhand().isEmpty());
        assertEquals(game.player.getUniqueID(), scooter.owner());
        assertTrue(scooter.hasPart(PartSlot.MOTOR) && scooter.hasPart(PartSlot.BATTERY));
        game.tick(1);
        // After one tick the same entity id must resolve to a ScooterEntity in the world behind
        // game.game as well.
        assertTrue(game.game.world.getEntityByID(scooter.getEntityId()) instanceof ScooterEntity);

        // Dirt two blocks above the ground leaves no headroom, so use on the ground's top face
        // must fail, keep the one item and report placement_blocked.
        game.world.setBlockState(new BlockPos(3, GROUND + 2, 3), Blocks.DIRT.getDefaultState(), 3);
        ItemStack held = new ItemStack(ModRegistries.E_SCOOTER);
        game.player.setHeldItem(EnumHand.MAIN_HAND, held);
        assertEquals(EnumActionResult.FAIL, ModRegistries.E_SCOOTER.onItemUse(game.player, game.world, new BlockPos(3, GROUND, 3),
                EnumHand.MAIN_HAND, EnumFacing.UP, 0.5F, 1F, 0.5F));
        assertEquals(1, held.getCount());
        assertEquals("message.voltride.placement_blocked", message(game.player));
    }

    @Test
    void ridingAcceleratesDrainsBrakesAndSteers() {
        ScooterEntity idle = game.placeScooter(4, 0);
        // Full throttle sent for a scooter the player isn't riding must leave it at rest.
        game.ride(idle, 1F, 0F, 0F, 0);
        game.tick(5);
        assertEquals(0F, idle.speedKmh());

        ScooterEntity scooter = game.mountedScooter();
        float charge = scooter.batteryChargeWh();
        // Sixty ticks at full throttle must pass 8 km/h, draw battery charge, log more than 0.002
        // km (2 m) on the odometer and carry the scooter forward along +z.
        for (int tick = 0; tick < 60; tick++) game.ride(scooter, 1F, 0F, 0F, 0);
        float speed = scooter.speedKmh();
        assertTrue(speed > 8F, "speed " + speed);
        assertTrue(scooter.batteryChargeWh() < charge);
        assertTrue(scooter.writePortableData().getDouble("OdometerKm") > 0.002);
        assertTrue(scooter.posZ > 3);
        // Five ticks of the third axis, brake, must shed at least 2 km/h.
        for (int tick = 0; tick < 5; tick++) game.ride(scooter, 0F, 0F, 1F, 0);
        assertTrue(scooter.speedKmh() < speed - 2F);
        float yaw = scooter.rotationYaw;
        // Full steering with throttle must turn the yaw by more than 2 degrees within ten ticks.
        for (int tick = 0; tick < 10; tick++) game.ride(scooter, 1F, 1F, 0F, 0);
        assertTrue(scooter.rotationYaw > yaw + 2F);
    }

    @Test
    void aHeldDriftStaysOnTheGroundAndNearsItsTarget() {
        ScooterEntity scooter = game.mountedScooter();
        scooter.setPart(PartSlot.MOTOR, new ItemStack(ModRegistries.MOTOR_PERFORMANCE_1000W));
        // The 1000 W motor builds speed first, since the drift check relies on speed of about 27
        // km/h.
        for (int tick = 0; tick < 40; tick++) game.ride(scooter, 1F, 0F, 0F, 0);
        for (int tick = 0; tick < 20; tick++) {
            // Sent straight through the network with the first boolean set, and the scooter must
            // stay grounded on every one of the twenty ticks.
            VoltRideNetwork.sendToServer(new ScooterInputPayload(scooter.getEntityId(), 1F, 1F, 0F, 0F, 0F, 0F, true, false, 0));
            game.tick(1);
            assertTrue(scooter.onGround, "grounded at drift tick " + tick);
        }
        // The drift's target at about 27 km/h on this ground is about 24 degrees.
        assertTrue(scooter.driftAngle(1F) > 15F, "drift angle " + scooter.driftAngle(1F));
    }

    @Test
    void ridingActionsReachTheScooter() {
        ScooterEntity scooter = game.mountedScooter();
        for (PartSlot slot : new PartSlot[] {PartSlot.LIGHT, PartSlot.DISPLAY, PartSlot.HORN}) {
            // The nested conditional picks the headlight, display or horn item for each of the
            // three slots.
            scooter.setPart(slot, new ItemStack(slot == PartSlot.LIGHT ? ModRegistries.HEADLIGHT : slot == PartSlot.DISPLAY ? ModRegistries.DISPLAY : ModRegistries.HORN));
        }
        game.ride(scooter, 0F, 0F, 0F, ACTION_LIGHT);
        assertTrue(scooter.lightOn());
        game.ride(scooter, 0F, 0F, 0F, ACTION_INDICATOR_LEFT);
        assertEquals(IndicatorMode.LEFT, scooter.indicatorMode());
        game.ride(scooter, 0F, 0F, 0F, ACTION_INDICATOR_RIGHT);
        assertEquals(IndicatorMode.RIGHT, scooter.indicatorMode());
        // Hazard survives a following input with no action bits, so it is a toggle, and a second
        // hazard press turns indicators off.
        game.ride(scooter, 0F, 0F, 0F, ACTION_HAZARD);
        game.ride(scooter, 0F, 0F, 0F, 0);
        assertEquals(IndicatorMode.HAZARD, scooter.indicatorMode());
        game.ride(scooter, 0F, 0F, 0F, ACTION_HAZARD);
        assertEquals(IndicatorMode.OFF, scooter.indicatorMode());
        game.ride(scooter, 0F, 0F, 0F, ACTION_HORN);
        // The horn is detected through the bell sound recorded in the world for that tick.
        assertTrue(game.world.soundsThisTick.contains(SoundEvents.BLOCK_NOTE_BELL));
        game.ride(scooter, 0F, 0F, 0F, ACTION_MODE);
        assertEquals(DriveMode.SPORT, scooter.driveMode());
        assertEquals("message.voltride.drive_mode.sport", message(game.player));
        // 10 is the preset SpeedLimiter.next gives after 0.
        game.ride(scooter, 0F, 0F, 0F, ACTION_SPEED_LIMIT);
        assertEquals(10, scooter.speedLimitKmh());
        // The kickstand starts down, and one press raises it before the scooter is ridden for
        // forty ticks.
        game.ride(scooter, 0F, 0F, 0F, ACTION_KICKSTAND);
        assertFalse(scooter.kickstandDown());
        for (int tick = 0; tick < 40; tick++) game.ride(scooter, 1F, 0F, 0F, 0);
        game.ride(scooter, 0F, 0F, 0F, ACTION_CRUISE);
        assertTrue(scooter.cruiseControl());
        // Switching the motor off must also drop cruise control.
        game.ride(scooter, 0F, 0F, 0F, ACTION_MOTOR);
        assertFalse(scooter.motorOn());
        assertFalse(scooter.cruiseControl());
        // Two action bits in one payload both apply: the motor comes back on and the rider
        // dismounts, and after a tick the player behind game.game is off too.
        game.ride(scooter, 0F, 0F, 0F, ACTION_MOTOR | ACTION_DISMOUNT);
        assertTrue(scooter.motorOn());
        assertFalse(game.player.isRiding());
        game.tick(1);
        assertFalse(game.game.player.isRiding());
    }

    @Test
    void cruiseEndsWithoutRiderOrPower() {
        ScooterEntity scooter = game.mountedScooter();
        scooter.setPart(PartSlot.DISPLAY, new ItemStack(ModRegistries.DISPLAY));
        for (int tick = 0; tick < 40; tick++) game.ride(scooter, 1F, 0F, 0F, 0);
        game.ride(scooter, 0F, 0F, 0F, ACTION_CRUISE);
        assertTrue(scooter.cruiseControl());
        // Once the rider leaves, cruise must end within ten ticks and the scooter must coast
        // slower.
        game.ride(scooter, 0F, 0F, 0F, ACTION_DISMOUNT);
        float speed = scooter.speedKmh();
        game.tick(10);
        assertFalse(scooter.cruiseControl());
        assertTrue(scooter.speedKmh() < speed, "speed " + scooter.speedKmh());

        ScooterEntity other = game.placeScooter(6, 0);
        other.setPart(PartSlot.DISPLAY, new ItemStack(ModRegistries.DISPLAY));
        // Interacting with a bare hand mounts the player on the second scooter.
        other.processInitialInteract(game.player, EnumHand.MAIN_HAND);
        for (int tick = 0; tick < 40; tick++) game.ride(other, 1F, 0F, 0F, 0);
        game.ride(other, 0F, 0F, 0F, ACTION_CRUISE);
        assertTrue(other.cruiseControl());
        ItemStack battery = other.part(PartSlot.BATTERY);
        ((BatteryItem) battery.getItem()).setChargeWh(battery, 0);
        speed = other.speedKmh();
        for (int tick = 0; tick < 10; tick++) game.ride(other, 0F, 0F, 0F, 0);
        assertFalse(other.cruiseControl());
        assertTrue(other.speedKmh() < speed, "speed " + other.speedKmh());
    }

    @Test
    void onFootActionsPushFoldAndPickUpButNotForAStranger() {
        ScooterEntity scooter = game.placeScooter(0, 0);
        EntityPlayerMP stranger = game.addPlayer("Stranger");
        ItemStack key = new ItemStack(ModRegistries.SCOOTER_KEY);
        game.player.setHeldItem(EnumHand.MAIN_HAND, key);
        // The first key use pairs the key and the second locks the scooter.
        scooter.applyPlayerInteraction(game.player, new Vec3d(0, 0.5, 0), EnumHand.MAIN_HAND);
        scooter.applyPlayerInteraction(game.player, new Vec3d(0, 0.5, 0), EnumHand.MAIN_HAND);
        assertTrue(scooter.locked());
        // A stranger's fold and push on a locked scooter are refused with the locked message, and
        // the third key use unlocks it.
        game.sendAs(stranger, scooter, ACTION_FOLD | ACTION_PUSH);
        assertFalse(scooter.folded());
        assertEquals("message.voltride.locked", message(stranger));
        scooter.applyPlayerInteraction(game.player, new Vec3d(0, 0.5, 0), EnumHand.MAIN_HAND);

        // Pickup is refused until the scooter is folded.
        game.sendAs(game.player, scooter, ACTION_PICKUP);
        assertEquals("message.voltride.fold_before_pickup", message(game.player));
        game.sendAs(game.player, scooter, ACTION_FOLD);
        assertTrue(scooter.folded());
        UUID serial = scooter.serialNumber();
        game.sendAs(game.player, scooter, ACTION_PICKUP);
        assertTrue(scooter.isDead);
        // The key sits in slot 0, so the picked-up scooter lands in slot 1.
        ItemStack carried = game.player.inventory.mainInventory[1];
        assertSame(ModRegistries.E_SCOOTER, carried.getItem());

        game.player.inventory.currentItem = 1;
        // Placing from slot 1 restores the same serial and parts and keeps it folded.
        ScooterEntity placedAgain = game.placeScooter(0, 1);
        assertEquals(serial, placedAgain.serialNumber());
        assertSame(ModRegistries.MOTOR_CITY_250W, placedAgain.part(PartSlot.MOTOR).getItem());
        assertTrue(placedAgain.folded());
        // Fold toggles the scooter back open, and one push then gives about 4.25 km/h, within 0.3.
        game.sendAs(game.player, placedAgain, ACTION_FOLD);
        game.sendAs(game.player, placedAgain, ACTION_PUSH);
        assertEquals(4.25F, placedAgain.speedKmh(), 0.3F);
    }

    @Test
    void keyPairsLocksUnlocksAndRefusesAnotherScooter() {
        ScooterEntity scooter = game.placeScooter(0, 0);
        ScooterEntity other = game.placeScooter(3, 0);
        ItemStack key = new ItemStack(ModRegistries.SCOOTER_KEY);
        game.player.setHeldItem(EnumHand.MAIN_HAND, key);
        Vec3d hit = new Vec3d(0, 0.5, 0);
        // The first use of an unbound key pairs it to this scooter's serial and sends key_paired.
        scooter.applyPlayerInteraction(game.player, hit, EnumHand.MAIN_HAND);
        assertEquals("message.voltride.key_paired", message(game.player));
        assertEquals(scooter.serialNumber(), ModRegistries.SCOOTER_KEY.serial(key));
        scooter.applyPlayerInteraction(game.player, hit, EnumHand.MAIN_HAND);
        assertTrue(scooter.locked());
        EntityPlayerMP stranger = game.addPlayer("Stranger");
        // While locked, a stranger's interaction must not mount them.
        scooter.processInitialInteract(stranger, EnumHand.MAIN_HAND);
        assertFalse(stranger.isRiding());
        scooter.applyPlayerInteraction(game.player, hit, EnumHand.MAIN_HAND);
        assertFalse(scooter.locked());
        // The key bound to the first scooter is refused on another, which stays unlocked.
        other.applyPlayerInteraction(game.player, hit, EnumHand.MAIN_HAND);
        assertEquals("message.voltride.wrong_key", message(game.player));
        assertFalse(other.locked());
    }

    @Test
    void headlightGlowFollowsTheLight() {
        ScooterEntity scooter = game.mountedScooter();
        scooter.setPart(PartSlot.LIGHT, new ItemStack(ModRegistries.HEADLIGHT));
        game.ride(scooter, 0F, 0F, 0F, ACTION_LIGHT);
        game.tick(2);
        // The glow block sits 1.05 above and 1.65 ahead along +z of the scooter, and must appear
        // in both worlds within two ticks.
        BlockPos glow = new BlockPos(scooter.posX, scooter.posY + 1.05, scooter.posZ + 1.65);
        assertSame(ModRegistries.HEADLIGHT_GLOW, game.world.getBlockState(glow).getBlock());
        assertSame(ModRegistries.HEADLIGHT_GLOW, game.game.world.getBlockState(glow).getBlock());
        // Toggling the light off must clear the glow block to air.
        game.ride(scooter, 0F, 0F, 0F, ACTION_LIGHT);
        game.tick(2);
        assertTrue(game.world.isAirBlock(glow));
    }

    @Test
    void hitsBreakItIntoPartsAndACreativeHitRemovesIt() {
        ScooterEntity scooter = game.placeScooter(0, 0);
        EntityPlayerMP attacker = game.addPlayer("Attacker");
        // A 10-damage hit is accepted but leaves the scooter standing, and 15 more break it.
        assertTrue(scooter.attackEntityFrom(DamageSource.causePlayerDamage(attacker), 10F));
        assertFalse(scooter.isDead);
        scooter.attackEntityFrom(DamageSource.causePlayerDamage(attacker), 15F);
        assertTrue(scooter.isDead);
        // The breakage drops nine item entities within two blocks, exactly one of them the frame.
        long frames = game.world.getEntitiesWithinAABB(EntityItem.class, new AxisAlignedBB(new BlockPos(0, GROUND + 1, 0)).grow(2),
                item -> item.getItem().getItem() == ModRegistries.SCOOTER_FRAME).size();
        assertEquals(1, frames);
        assertEquals(9, game.world.getEntitiesWithinAABB(EntityItem.class, new AxisAlignedBB(new BlockPos(0, GROUND + 1, 0)).grow(2)).size());

        ScooterEntity other = game.placeScooter(4, 4);
        attacker.capabilities.isCreativeMode = true;
        other.attackEntityFrom(DamageSource.causePlayerDamage(attacker), 1F);
        assertTrue(other.isDead);
        // The 8-block box around (4, 4) also covers the first scooter's drops near (0, 0), so a
        // count still of 9 means the creative hit removed the second scooter without dropping
        // anything.
        assertEquals(9, game.world.getEntitiesWithinAABB(EntityItem.class, new AxisAlignedBB(new BlockPos(4, GROUND + 1, 4)).grow(8)).size());
    }

    @Test
    void saveAndLoadKeepTheScooter() {
        ScooterEntity scooter = game.mountedScooter();
        scooter.setPart(PartSlot.LIGHT, new ItemStack(ModRegistries.HEADLIGHT));
        // Light and mode bits in one payload both apply before saving, and the motor is damaged so
        // its stack state can be checked after loading.
        game.ride(scooter, 0F, 0F, 0F, ACTION_LIGHT | ACTION_MODE);
        scooter.part(PartSlot.MOTOR).setItemDamage(12);
        NBTTagCompound saved = scooter.writeToNBT(new NBTTagCompound());

        ScooterEntity loaded = new ScooterEntity(game.world);
        loaded.readFromNBT(saved);
        assertEquals(scooter.serialNumber(), loaded.serialNumber());
        assertEquals(scooter.owner(), loaded.owner());
        assertTrue(loaded.lightOn());
        assertEquals(DriveMode.SPORT, loaded.driveMode());
        assertEquals(12, loaded.part(PartSlot.MOTOR).getItemDamage());
        assertEquals(scooter.posZ, loaded.posZ);
        // A nonzero part mask after loading shows the fitted parts were restored.
        assertNotEquals(0, loaded.partMask());
    }
}
