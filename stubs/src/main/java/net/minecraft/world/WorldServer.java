// Stand-in for Minecraft 1.12.2's WorldServer: the server world, with scheduled block ticks and tasks, and
// a record of what changed for the host to send to the client.
package net.minecraft.world;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.block.Block;
import net.minecraft.block.state.IBlockState;
import net.minecraft.entity.Entity;
import net.minecraft.util.EnumParticleTypes;
import net.minecraft.util.IThreadListener;
import net.minecraft.util.math.BlockPos;

public class WorldServer extends World implements IThreadListener {
    /** Block positions changed since the host last sent them. */
    public final Set<BlockPos> changedBlocks = new LinkedHashSet<>();
    /** Entity status events (entity id, event) since the host last sent them. */
    public final List<int[]> entityEvents = new ArrayList<>();
    private final List<Runnable> scheduledTasks = new ArrayList<>();
    private final List<ScheduledTick> scheduledTicks = new ArrayList<>();

    public WorldServer() {
        super(false);
    }

    @Override
    public synchronized void addScheduledTask(Runnable task) { scheduledTasks.add(task); }

    @Override
    public void scheduleUpdate(BlockPos pos, Block block, int delay) {
        scheduledTicks.add(new ScheduledTick(pos, block, totalWorldTime + delay));
    }

    @Override
    public void notifyBlockUpdate(BlockPos pos, IBlockState oldState, IBlockState newState, int flags) {
        changedBlocks.add(pos);
    }

    @Override
    public void setEntityState(Entity entity, byte state) { entityEvents.add(new int[] {entity.getEntityId(), state}); }

    public void spawnParticle(EnumParticleTypes type, double x, double y, double z, int count, double xOffset, double yOffset,
            double zOffset, double speed, int... parameters) {
    }

    /** Advances time, runs queued tasks, then the block ticks that are due. */
    public void tick() {
        totalWorldTime++;
        List<Runnable> tasks;
        synchronized (this) {
            tasks = new ArrayList<>(scheduledTasks);
            scheduledTasks.clear();
        }
        tasks.forEach(Runnable::run);
        List<ScheduledTick> due = new ArrayList<>();
        scheduledTicks.removeIf(tick -> tick.time <= totalWorldTime && due.add(tick));
        for (ScheduledTick tick : due) {
            IBlockState state = getBlockState(tick.pos);
            if (state.getBlock() == tick.block) tick.block.updateTick(this, tick.pos, state, rand);
        }
    }

    private static final class ScheduledTick {
        final BlockPos pos;
        final Block block;
        final long time;

        ScheduledTick(BlockPos pos, Block block, long time) {
            this.pos = pos;
            this.block = block;
            this.time = time;
        }
    }
}
