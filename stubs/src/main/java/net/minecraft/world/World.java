// Stand-in for Minecraft 1.12.2's World: blocks in a map (air by default), tile entities, entities by id,
// collision boxes, rain and time. The host ticks it with updateEntities.
package net.minecraft.world;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.function.Predicate;

import javax.annotation.Nullable;

import net.minecraft.block.Block;
import net.minecraft.block.material.Material;
import net.minecraft.block.state.IBlockState;
import net.minecraft.entity.Entity;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.init.Blocks;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.ITickable;
import net.minecraft.util.SoundCategory;
import net.minecraft.util.SoundEvent;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.math.BlockPos;

public abstract class World implements IBlockAccess {
    public final boolean isRemote;
    public final Random rand = new Random();
    public final List<Entity> loadedEntityList = new ArrayList<>();
    public final List<EntityPlayer> playerEntities = new ArrayList<>();
    /** The sounds played during the current tick, as players nearby would hear them; the host clears it each tick. */
    public final List<SoundEvent> soundsThisTick = new ArrayList<>();
    protected final Map<BlockPos, IBlockState> blocks = new HashMap<>();
    protected final Map<BlockPos, TileEntity> tileEntities = new LinkedHashMap<>();
    private final Map<Integer, Entity> entitiesById = new HashMap<>();
    protected long totalWorldTime;
    private float rainStrength;

    protected World(boolean isRemote) {
        this.isRemote = isRemote;
    }

    // Blocks
    @Override
    public IBlockState getBlockState(BlockPos pos) { return blocks.getOrDefault(pos, Blocks.AIR.getDefaultState()); }

    public boolean isAirBlock(BlockPos pos) { return getBlockState(pos).getMaterial() == Material.AIR; }

    /**
     * Replaces a block: the old block's breakBlock runs on the server, a tile entity that should not
     * survive the change is removed, the new block's onBlockAdded runs on the server and its tile
     * entity is created. Flag 2 sends the change to clients.
     */
    public boolean setBlockState(BlockPos pos, IBlockState state, int flags) {
        IBlockState old = getBlockState(pos);
        if (old.equals(state)) return false;
        if (state.getMaterial() == Material.AIR) blocks.remove(pos);
        else blocks.put(pos, state);
        Block oldBlock = old.getBlock();
        if (!isRemote && oldBlock != state.getBlock()) oldBlock.breakBlock(this, pos, old);
        TileEntity present = tileEntities.get(pos);
        if (present != null && present.shouldRefresh(this, pos, old, state)) removeTileEntity(pos);
        if (!isRemote && oldBlock != state.getBlock()) state.getBlock().onBlockAdded(this, pos, state);
        if (state.getBlock().hasTileEntity(state) && !tileEntities.containsKey(pos)) {
            TileEntity created = state.getBlock().createTileEntity(this, state);
            if (created != null) setTileEntity(pos, created);
        }
        // Only flag 2 is read here: flag 1 brings no neighbour updates and flag 4 does not hold
        // back the client send, unlike the game.
        if ((flags & 2) != 0) notifyBlockUpdate(pos, old, state, flags);
        return true;
    }

    public boolean setBlockState(BlockPos pos, IBlockState state) { return setBlockState(pos, state, 3); }

    public boolean setBlockToAir(BlockPos pos) { return setBlockState(pos, Blocks.AIR.getDefaultState(), 3); }

    /** Tells clients that the block at pos changed; the server world records it for the host to send. */
    public void notifyBlockUpdate(BlockPos pos, IBlockState oldState, IBlockState newState, int flags) { }

    public void scheduleUpdate(BlockPos pos, Block block, int delay) { }

    // Tile entities
    @Override
    @Nullable
    public TileEntity getTileEntity(BlockPos pos) { return tileEntities.get(pos); }

    public void setTileEntity(BlockPos pos, TileEntity tileEntity) {
        tileEntity.setWorld(this);
        tileEntity.setPos(pos);
        // Neither invalidate on a replaced tile entity nor validate on this one is called here,
        // unlike the game's world, which calls both through its chunk.
        tileEntities.put(pos, tileEntity);
    }

    /**
     * Drops the entry without calling invalidate, which the game's world does.
     */
    public void removeTileEntity(BlockPos pos) { tileEntities.remove(pos); }

    public List<TileEntity> getTileEntities() { return new ArrayList<>(tileEntities.values()); }

    // Entities
    public boolean spawnEntity(Entity entity) {
        if (entitiesById.containsKey(entity.getEntityId())) return false;
        entity.world = this;
        loadedEntityList.add(entity);
        entitiesById.put(entity.getEntityId(), entity);
        if (entity instanceof EntityPlayer) playerEntities.add((EntityPlayer) entity);
        return true;
    }

    public void removeEntity(Entity entity) {
        entity.removePassengers();
        entity.dismountRidingEntity();
        entity.setDead();
        loadedEntityList.remove(entity);
        playerEntities.remove(entity);
        entitiesById.remove(entity.getEntityId());
    }

    @Nullable
    public Entity getEntityByID(int id) { return entitiesById.get(id); }

    @Nullable
    public EntityPlayer getPlayerEntityByUUID(UUID uuid) {
        for (EntityPlayer player : playerEntities) if (player.getUniqueID().equals(uuid)) return player;
        return null;
    }

    public <T extends Entity> List<T> getEntitiesWithinAABB(Class<? extends T> type, AxisAlignedBB box) {
        // Spectators are included here, while the game's two-argument form leaves them out with
        // EntitySelectors.NOT_SPECTATING.
        return getEntitiesWithinAABB(type, box, entity -> true);
    }

    public <T extends Entity> List<T> getEntitiesWithinAABB(Class<? extends T> type, AxisAlignedBB box, Predicate<? super T> filter) {
        List<T> found = new ArrayList<>();
        for (Entity entity : loadedEntityList) {
            if (entity.isDead || !type.isInstance(entity) || !entity.getEntityBoundingBox().intersects(box)) continue;
            T typed = type.cast(entity);
            if (filter.test(typed)) found.add(typed);
        }
        return found;
    }

    /** Block collision boxes meeting the box, plus those of entities other than the entity and its fellow riders. */
    public List<AxisAlignedBB> getCollisionBoxes(@Nullable Entity entity, AxisAlignedBB box) {
        List<AxisAlignedBB> boxes = new ArrayList<>();
        for (int x = (int) Math.floor(box.minX); x < Math.ceil(box.maxX); x++)
            for (int y = (int) Math.floor(box.minY) - 1; y < Math.ceil(box.maxY); y++)
                for (int z = (int) Math.floor(box.minZ); z < Math.ceil(box.maxZ); z++) {
                    BlockPos pos = new BlockPos(x, y, z);
                    IBlockState state = getBlockState(pos);
                    state.getBlock().addCollisionBoxToList(state, this, pos, box, boxes, entity, false);
                }
        for (Entity other : loadedEntityList) {
            if (other == entity || other.isDead || entity != null && rootVehicle(other) == rootVehicle(entity)) continue;
            AxisAlignedBB otherBox = other.getCollisionBoundingBox();
            if (otherBox != null && otherBox.intersects(box)) boxes.add(otherBox);
        }
        return boxes;
    }

    private static Entity rootVehicle(Entity entity) {
        while (entity.getRidingEntity() != null) entity = entity.getRidingEntity();
        return entity;
    }

    public void setEntityState(Entity entity, byte state) { entity.handleStatusUpdate(state); }

    /**
     * One tick of entities and tile entities: dead entities leave, each entity not riding updates and
     * then its passengers, and ticking tile entities update.
     */
    public void updateEntities() {
        for (Entity entity : new ArrayList<>(loadedEntityList)) {
            if (entity.isDead) {
                removeEntity(entity);
                continue;
            }
            if (entity.isRiding()) continue;
            tickEntity(entity);
        }
        for (TileEntity tileEntity : getTileEntities()) {
            if (tileEntity instanceof ITickable && tileEntities.get(tileEntity.getPos()) == tileEntity) ((ITickable) tileEntity).update();
        }
    }

    private void tickEntity(Entity entity) {
        entity.lastTickPosX = entity.posX;
        entity.lastTickPosY = entity.posY;
        entity.lastTickPosZ = entity.posZ;
        if (entity.getRidingEntity() != null) entity.updateRidden();
        else entity.onUpdate();
        for (Entity passenger : new ArrayList<>(entity.getPassengers())) {
            if (passenger.getRidingEntity() == entity) tickEntity(passenger);
        }
    }

    // Weather, time and sound
    public void setRainStrength(float strength) { rainStrength = strength; }
    public boolean isRaining() { return rainStrength > 0.2F; }
    /**
     * Every position counts as rained on here, while the game also checks open sky, precipitation
     * height and the biome.
     */
    public boolean isRainingAt(BlockPos pos) { return isRaining(); }
    public long getTotalWorldTime() { return totalWorldTime; }
    public void setTotalWorldTime(long time) { totalWorldTime = time; }

    public void playSound(@Nullable EntityPlayer except, BlockPos pos, SoundEvent sound, SoundCategory category, float volume, float pitch) {
        // Only the sound is recorded; the position, volume, pitch and excepted player are ignored.
        soundsThisTick.add(sound);
    }

    public void playSound(@Nullable EntityPlayer except, double x, double y, double z, SoundEvent sound, SoundCategory category,
            float volume, float pitch) {
        soundsThisTick.add(sound);
    }
}
