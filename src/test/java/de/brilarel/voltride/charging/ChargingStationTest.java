/*
 * Places a charging station in a fresh test world and checks both of its uses. One case inserts,
 * charges, saves, removes and drops batteries by clicking the block; the other parks a scooter
 * near it and checks docking and charging. Charging state is read from the server block entity and
 * compared with the client world's copy.
 */
package de.brilarel.voltride.charging;

import static de.brilarel.voltride.TestGame.GROUND;
import static de.brilarel.voltride.TestGame.message;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.brilarel.voltride.TestGame;
import de.brilarel.voltride.registry.ModRegistries;
import de.brilarel.voltride.scooter.entity.ScooterEntity;
import de.brilarel.voltride.scooter.part.BatteryItem;
import de.brilarel.voltride.scooter.part.PartSlot;
import de.brilarel.voltride.util.Mth;

import net.minecraft.block.state.IBlockState;
import net.minecraft.entity.item.EntityItem;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.EnumHand;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.Vec3d;

import org.junit.jupiter.api.Test;

class ChargingStationTest {
    /**
     * The standard battery, whose charge is set and read through the item.
     */
    private static final BatteryItem BATTERY = ModRegistries.BATTERY_STANDARD;
    /**
     * JUnit creates one instance per test method by default, so each test gets its own world.
     */
    private final TestGame game = new TestGame();

    private BlockPos placeStation(int x, int z) {
        // A yaw of 180 makes the placed station face south, as the first test asserts.
        game.player.rotationYaw = 180F;
        game.player.setHeldItem(EnumHand.MAIN_HAND, new ItemStack(ModRegistries.CHARGING_STATION_ITEM));
        // The item is used on the ground block, so the station occupies the block above, which is
        // the position returned.
        ModRegistries.CHARGING_STATION_ITEM.onItemUse(game.player, game.world, new BlockPos(x, GROUND, z), EnumHand.MAIN_HAND,
                EnumFacing.UP, 0.5F, 1F, 0.5F);
        return new BlockPos(x, GROUND + 1, z);
    }

    private boolean click(BlockPos pos) {
        IBlockState state = game.world.getBlockState(pos);
        // Activates the block directly with a north-face hit in its centre; the result is true
        // when the click was handled.
        return state.getBlock().onBlockActivated(game.world, pos, state, game.player, EnumHand.MAIN_HAND, EnumFacing.NORTH, 0.5F, 0.5F, 0.5F);
    }

    @Test
    void chargesAnInsertedBatteryThatCanBeTakenOutOrDropped() {
        BlockPos pos = placeStation(2, 2);
        assertEquals(EnumFacing.SOUTH, game.world.getBlockState(pos).getValue(ChargingStationBlock.FACING));
        ChargingStationBlockEntity station = (ChargingStationBlockEntity) game.world.getTileEntity(pos);

        // An empty battery is inserted, and the held stack is used up by the station.
        ItemStack empty = new ItemStack(BATTERY);
        BATTERY.setChargeWh(empty, 0);
        game.player.setHeldItem(EnumHand.MAIN_HAND, empty);
        assertTrue(click(pos));
        assertTrue(empty.isEmpty());
        assertEquals("message.voltride.charger_battery_inserted", message(game.player));
        // After 100 ticks the charge is about 20 percent, within one point; 420 more ticks leave
        // the station full.
        game.tick(100);
        assertEquals(ChargingStatus.CHARGING, station.status());
        assertEquals(20, station.chargePercent(), 1);
        game.tick(420);
        assertEquals(ChargingStatus.FULL, station.status());
        // game.game.world is the client world, so both its block entity and its block state must
        // already show FULL.
        ChargingStationBlockEntity copy = (ChargingStationBlockEntity) game.game.world.getTileEntity(pos);
        assertEquals(ChargingStatus.FULL, copy.status());
        assertEquals(ChargingStatus.FULL, game.game.world.getBlockState(pos).getValue(ChargingStationBlock.STATUS));

        // A save and load through NBT keeps the inserted battery at its full 360 Wh.
        NBTTagCompound saved = station.writeToNBT(new NBTTagCompound());
        ChargingStationBlockEntity loaded = new ChargingStationBlockEntity();
        loaded.readFromNBT(saved);
        assertEquals(360.0, BATTERY.chargeWh(loaded.insertedBattery()), 1e-6);

        // A sneaking click takes the battery out into the held slot, hotbar slot 0.
        game.player.setSneaking(true);
        click(pos);
        assertEquals("message.voltride.charger_battery_removed", message(game.player));
        assertEquals(360.0, BATTERY.chargeWh(game.player.inventory.mainInventory[0]), 1e-6);

        game.player.setSneaking(false);
        // Moving to hotbar slot 1 leaves the removed battery in slot 0 while a 48 V battery is
        // inserted; breaking the block then drops it as an item entity.
        game.player.inventory.currentItem = 1;
        game.player.setHeldItem(EnumHand.MAIN_HAND, new ItemStack(ModRegistries.BATTERY_48V));
        click(pos);
        game.world.setBlockToAir(pos);
        assertSame(ModRegistries.BATTERY_48V, game.world.getEntitiesWithinAABB(EntityItem.class, new AxisAlignedBB(pos)).get(0).getItem().getItem());
    }

    @Test
    void chargesAndHoldsADockedScooter() {
        BlockPos pos = placeStation(0, 5);
        // The scooter is placed two blocks from the station, and after 60 ticks it is connected
        // and charging above its starting 100 Wh.
        ScooterEntity scooter = game.placeScooter(0, 7);
        BATTERY.setChargeWh(scooter.part(PartSlot.BATTERY), 100);
        game.tick(60);
        assertTrue(scooter.chargerConnected());
        assertTrue(scooter.batteryChargeWh() > 120F);
        Vec3d dock = ChargingDock.dockPosition(pos, EnumFacing.SOUTH);
        assertEquals(dock.x, scooter.posX, 0.01);
        assertEquals(dock.z, scooter.posZ, 0.01);
        // Wrapping the yaw difference makes 180 and -180 compare as equal, within half a degree of
        // the dock yaw.
        assertEquals(0F, Mth.wrapDegrees(scooter.rotationYaw - ChargingDock.dockYaw(EnumFacing.SOUTH)), 0.5F);
        assertEquals(scooter.getEntityId(), ((ChargingStationBlockEntity) game.world.getTileEntity(pos)).activeScooterId());
    }
}
