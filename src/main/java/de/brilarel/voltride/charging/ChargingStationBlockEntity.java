/*
 * Server-side ticking block entity that charges either a battery item inserted into the station or
 * a scooter standing in its dock zone, with the inserted battery taking priority and releasing any
 * claimed scooter. Each tick works out a status, percent and seconds remaining and passes them to
 * updateClientState, which plays transition sounds, mirrors the status into the block's STATUS
 * property and pushes the fields to clients. Clients receive them through
 * getUpdateTag/getUpdatePacket and handleUpdateTag/onDataPacket. A scooter is used only after
 * claimCharger(pos) accepts, and releaseScooter or disconnect hands it back.
 */
package de.brilarel.voltride.charging;

import de.brilarel.voltride.config.VoltRideConfig;
import de.brilarel.voltride.scooter.entity.ScooterEntity;
import de.brilarel.voltride.scooter.part.BatteryItem;
import de.brilarel.voltride.util.VoltMath;

import java.util.Comparator;

import javax.annotation.Nullable;

import net.minecraft.block.state.IBlockState;
import net.minecraft.entity.Entity;
import net.minecraft.init.SoundEvents;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.network.NetworkManager;
import net.minecraft.network.play.server.SPacketUpdateTileEntity;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.ITickable;
import net.minecraft.util.SoundCategory;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.Vec3d;
import net.minecraft.world.World;
import net.minecraftforge.fml.relauncher.Side;
import net.minecraftforge.fml.relauncher.SideOnly;

public final class ChargingStationBlockEntity extends TileEntity implements ITickable {
    private static final String ACTIVE_SCOOTER_TAG = "ActiveScooterId";
    private static final String CHARGE_PERCENT_TAG = "ChargePercent";
    private static final String INSERTED_BATTERY_TAG = "InsertedBattery";
    private static final String STATUS_TAG = "Status";
    private static final String SECONDS_TAG = "SecondsRemaining";
    /**
     * Block-update flags: 2 sends the change to clients, 1 also notifies neighbouring blocks.
     */
    private static final int UPDATE_ALL = 2 | 1;
    private static final int UPDATE_CLIENTS = 2;

    private int activeScooterId = -1;
    private int chargePercent;
    private int secondsRemaining;
    private ChargingStatus status = ChargingStatus.IDLE;
    /**
     * Percent last pushed to clients; only updated when a sync is actually sent, so throttled
     * progress is compared against what clients have.
     */
    private int lastSentPercent = -1;
    private ItemStack insertedBattery = ItemStack.EMPTY;

    @Override
    public void update() {
        if (world == null || world.isRemote) {
            return;
        }
        IBlockState state = world.getBlockState(pos);
        if (!(state.getBlock() instanceof ChargingStationBlock)) {
            return;
        }
        // Read from config on every tick, so a changed value applies on the next tick.
        int fullChargeSeconds = VoltRideConfig.FULL_CHARGE_SECONDS.get();
        Item inserted = insertedBattery.getItem();
        if (inserted instanceof BatteryItem) {
            BatteryItem battery = (BatteryItem) inserted;
            // Any scooter claimed earlier is released while a battery sits in the slot; passing
            // null to updateClientState below also clears activeScooterId.
            releaseScooter();
            double capacity = battery.capacityWh(insertedBattery);
            double before = battery.chargeWh(insertedBattery);
            // Adds one tick's worth of energy only while below capacity; a zero-capacity stack
            // gets no charge and reports NO_BATTERY.
            if (capacity > 0.0D && before < capacity) {
                battery.setChargeWh(insertedBattery, before + ChargingProfile.energyPerTick(capacity, fullChargeSeconds));
            }
            double after = battery.chargeWh(insertedBattery);
            ChargingStatus nextStatus = capacity <= 0.0D
                    ? ChargingStatus.NO_BATTERY
                    : after >= capacity ? ChargingStatus.FULL : ChargingStatus.CHARGING;
            updateClientState(
                    state,
                    null,
                    nextStatus,
                    ChargingProfile.percent(after, capacity),
                    ChargingProfile.secondsRemaining(after, capacity, fullChargeSeconds));
            return;
        }
        // While idle the dock scan runs only once every 10 ticks, offset by the packed position to
        // spread stations over different ticks: world time 95 at a position packing to 5 gives 100
        // % 10 == 0, so it scans.
        if (status == ChargingStatus.IDLE && ((world.getTotalWorldTime() + pos.toLong()) % 10L) != 0L) {
            return;
        }
        EnumFacing facing = state.getValue(ChargingStationBlock.FACING);
        ScooterEntity scooter = findDockedScooter(facing);
        if (scooter == null) {
            releaseScooter();
            updateClientState(state, null, ChargingStatus.IDLE, 0, 0);
            return;
        }

        // Keeps pulling the scooter to the dock point and yaw every tick, including when it is
        // full.
        scooter.dockTowards(ChargingDock.dockPosition(pos, facing), ChargingDock.dockYaw(facing));
        float capacity = scooter.batteryCapacityWh();
        if (capacity <= 0.0F) {
            updateClientState(state, scooter, ChargingStatus.NO_BATTERY, 0, 0);
            return;
        }
        // Charges only below capacity; the status below is then derived from the post-charge
        // value.
        if (scooter.batteryChargeWh() < capacity) {
            scooter.charge(ChargingProfile.energyPerTick(capacity, fullChargeSeconds));
        }
        float charge = scooter.batteryChargeWh();
        updateClientState(
                state,
                scooter,
                charge >= scooter.batteryCapacityWh() ? ChargingStatus.FULL : ChargingStatus.CHARGING,
                ChargingProfile.percent(charge, scooter.batteryCapacityWh()),
                ChargingProfile.secondsRemaining(charge, scooter.batteryCapacityWh(), fullChargeSeconds));
    }

    @Nullable
    private ScooterEntity findDockedScooter(EnumFacing facing) {
        // The current scooter is kept while it stays eligible and still accepts the claim, so a
        // nearer scooter cannot take its place.
        ScooterEntity current = activeScooter();
        if (current != null && eligible(current, facing) && current.claimCharger(pos)) {
            return current;
        }
        // Search box is the block cube grown 3.5 horizontally and 1.5 vertically, i.e. 8 by 4 by 8
        // blocks.
        AxisAlignedBB search = new AxisAlignedBB(pos).grow(3.5D, 1.5D, 3.5D);
        Vec3d dock = ChargingDock.dockPosition(pos, facing);
        // Candidates are sorted by squared distance to the dock point, and because the stream is
        // lazy, claims are tried nearest first only until one succeeds; a nearer scooter that
        // refuses does not block a farther one.
        return world.getEntitiesWithinAABB(ScooterEntity.class, search, candidate -> candidate != null && eligible(candidate, facing))
                .stream()
                .sorted(Comparator.comparingDouble(scooter -> scooter.getPositionVector().squareDistanceTo(dock)))
                .filter(scooter -> scooter.claimCharger(pos))
                .findFirst()
                .orElse(null);
    }

    private boolean eligible(ScooterEntity scooter, EnumFacing facing) {
        return scooter.canDockForCharging() && ChargingDock.inZone(pos, facing, scooter.getPositionVector());
    }

    private void releaseScooter() {
        // Only the entity stored in activeScooterId is released; an id of -1 or an entity that is
        // gone or not a scooter does nothing.
        Entity entity = activeScooterId >= 0 ? world.getEntityByID(activeScooterId) : null;
        if (entity instanceof ScooterEntity) {
            ((ScooterEntity) entity).releaseCharger(pos);
        }
    }

    private void updateClientState(IBlockState state, @Nullable ScooterEntity scooter, ChargingStatus nextStatus, int percent, int seconds) {
        int nextScooterId = scooter == null ? -1 : scooter.getEntityId();
        int safePercent = VoltMath.clamp(percent, 0, 100);
        boolean connectionChanged = activeScooterId != nextScooterId;
        boolean statusChanged = status != nextStatus;
        // Compared with lastSentPercent rather than chargePercent, so progress withheld by the
        // throttle below is still seen as changed later.
        boolean progressChanged = safePercent != lastSentPercent;
        // Sound is chosen from the old and new status before status is overwritten.
        if (statusChanged) {
            playStatusSound(status, nextStatus);
        }
        activeScooterId = nextScooterId;
        chargePercent = safePercent;
        secondsRemaining = Math.max(0, seconds);
        status = nextStatus;
        // The block state is rewritten only when STATUS differs, avoiding a block update every
        // tick.
        if (state.getValue(ChargingStationBlock.STATUS) != nextStatus) {
            world.setBlockState(pos, state.withProperty(ChargingStationBlock.STATUS, nextStatus), UPDATE_ALL);
        }
        // Connection and status changes sync at once; percent-only changes go out on ticks where
        // world time is divisible by 5, e.g. 41 to 42 at tick 103 waits until tick 105.
        if (connectionChanged || statusChanged || (progressChanged && (world.getTotalWorldTime() % 5L) == 0L)) {
            lastSentPercent = safePercent;
            syncNow();
        }
    }

    private void playStatusSound(ChargingStatus previous, ChargingStatus next) {
        // Re-entering CHARGING from FULL, e.g. when charge drops below capacity again, plays no
        // sound.
        if (next == ChargingStatus.CHARGING && previous != ChargingStatus.FULL) {
            world.playSound(null, pos, SoundEvents.BLOCK_METAL_PLACE, SoundCategory.BLOCKS, 0.7F, 1.4F);
        } else if (next == ChargingStatus.FULL) {
            world.playSound(null, pos, SoundEvents.BLOCK_NOTE_CHIME, SoundCategory.BLOCKS, 0.6F, 1.6F);
        } else if (next == ChargingStatus.IDLE && previous.connected()) {
            world.playSound(null, pos, SoundEvents.BLOCK_METAL_BREAK, SoundCategory.BLOCKS, 0.6F, 1.25F);
        }
    }

    public int activeScooterId() {
        return activeScooterId;
    }

    public int chargePercent() {
        return chargePercent;
    }

    public int secondsRemaining() {
        return secondsRemaining;
    }

    public ChargingStatus status() {
        return status;
    }

    public ItemStack insertedBattery() {
        return insertedBattery;
    }

    /**
     * Rejects the call if the slot is occupied or the item is not a battery; otherwise stores a
     * one-item copy and takes one item off the source.
     */
    public boolean insertBattery(ItemStack source) {
        if (!insertedBattery.isEmpty() || !(source.getItem() instanceof BatteryItem)) {
            return false;
        }
        insertedBattery = source.copy();
        insertedBattery.setCount(1);
        source.shrink(1);
        syncNow();
        return true;
    }

    /**
     * Returns the stored stack, which is EMPTY if none was inserted; status is left for the next
     * update tick to recompute.
     */
    public ItemStack extractBattery() {
        ItemStack result = insertedBattery;
        insertedBattery = ItemStack.EMPTY;
        chargePercent = 0;
        secondsRemaining = 0;
        syncNow();
        return result;
    }

    /**
     * The scooter is released only when a world is present, but the id is cleared in every case.
     */
    public void disconnect() {
        if (world != null) {
            releaseScooter();
        }
        activeScooterId = -1;
    }

    private void syncNow() {
        markDirty();
        if (world != null) {
            IBlockState state = world.getBlockState(pos);
            world.notifyBlockUpdate(pos, state, state, UPDATE_CLIENTS);
        }
    }

    @Nullable
    public ScooterEntity activeScooter() {
        if (world == null || activeScooterId < 0) {
            return null;
        }
        Entity entity = world.getEntityByID(activeScooterId);
        // Null for an entity that is dead or not a scooter, not only for an unset id.
        return entity instanceof ScooterEntity && entity.isEntityAlive() ? (ScooterEntity) entity : null;
    }

    @Override
    public boolean shouldRefresh(World world, BlockPos position, IBlockState oldState, IBlockState newState) {
        // Keeps this instance when just block-state properties change, so the STATUS write in
        // updateClientState does not replace the entity and lose its fields.
        return oldState.getBlock() != newState.getBlock();
    }

    @Override
    public NBTTagCompound getUpdateTag() {
        NBTTagCompound tag = super.getUpdateTag();
        tag.setInteger(ACTIVE_SCOOTER_TAG, activeScooterId);
        tag.setInteger(CHARGE_PERCENT_TAG, chargePercent);
        tag.setInteger(SECONDS_TAG, secondsRemaining);
        // Status travels as its ordinal, decoded by ChargingStatus.byIndex on the client.
        tag.setInteger(STATUS_TAG, status.ordinal());
        tag.setTag(INSERTED_BATTERY_TAG, insertedBattery.writeToNBT(new NBTTagCompound()));
        return tag;
    }

    @Override
    public void handleUpdateTag(NBTTagCompound tag) {
        super.handleUpdateTag(tag);
        activeScooterId = tag.getInteger(ACTIVE_SCOOTER_TAG);
        // Incoming values are bounded the same way the server bounds them: percent to 0..100,
        // seconds to at least 0.
        chargePercent = VoltMath.clamp(tag.getInteger(CHARGE_PERCENT_TAG), 0, 100);
        secondsRemaining = Math.max(0, tag.getInteger(SECONDS_TAG));
        status = ChargingStatus.byIndex(tag.getInteger(STATUS_TAG));
        insertedBattery = new ItemStack(tag.getCompoundTag(INSERTED_BATTERY_TAG));
    }

    @SideOnly(Side.CLIENT)
    @Override
    public AxisAlignedBB getRenderBoundingBox() {
        // Rendering bounds reach 3 blocks sideways and 1 vertically around the block.
        return new AxisAlignedBB(pos).grow(3.0D, 1.0D, 3.0D);
    }

    @SideOnly(Side.CLIENT)
    @Override
    public double getMaxRenderDistanceSquared() {
        // Renders up to 64 blocks away.
        return 64.0D * 64.0D;
    }

    @Override
    public SPacketUpdateTileEntity getUpdatePacket() {
        return new SPacketUpdateTileEntity(pos, 0, getUpdateTag());
    }

    @Override
    public void onDataPacket(NetworkManager connection, SPacketUpdateTileEntity packet) {
        // Packets take the same path as the initial update tag, so both fill the same fields.
        handleUpdateTag(packet.getNbtCompound());
    }

    @Override
    public NBTTagCompound writeToNBT(NBTTagCompound tag) {
        super.writeToNBT(tag);
        // Only the inserted battery is saved; scooter id, percent, seconds and status are
        // recomputed by update on the server.
        tag.setTag(INSERTED_BATTERY_TAG, insertedBattery.writeToNBT(new NBTTagCompound()));
        return tag;
    }

    @Override
    public void readFromNBT(NBTTagCompound tag) {
        super.readFromNBT(tag);
        insertedBattery = new ItemStack(tag.getCompoundTag(INSERTED_BATTERY_TAG));
    }
}
