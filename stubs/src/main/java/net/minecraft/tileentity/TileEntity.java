// Stand-in for Minecraft 1.12.2's TileEntity (with Forge's additions): block data, saving and client sync.
package net.minecraft.tileentity;

import java.util.HashMap;
import java.util.Map;

import javax.annotation.Nullable;

import net.minecraft.block.state.IBlockState;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.network.NetworkManager;
import net.minecraft.network.play.server.SPacketUpdateTileEntity;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;

public abstract class TileEntity {
    private static final Map<Class<? extends TileEntity>, ResourceLocation> REGISTRY = new HashMap<>();

    protected World world;
    protected BlockPos pos = new BlockPos(0, 0, 0);

    public static void register(String id, Class<? extends TileEntity> type) {
        if (REGISTRY.containsKey(type)) throw new IllegalArgumentException("Duplicate tile entity " + type);
        REGISTRY.put(type, new ResourceLocation(id));
    }

    @Nullable
    public static ResourceLocation getKey(Class<? extends TileEntity> type) { return REGISTRY.get(type); }

    public World getWorld() { return world; }
    public void setWorld(World world) { this.world = world; }
    public BlockPos getPos() { return pos; }
    public void setPos(BlockPos pos) { this.pos = pos; }
    /**
     * Empty in this stub, whereas Minecraft's marks the chunk for saving and updates nearby
     * comparators.
     */
    public void markDirty() { }

    public boolean shouldRefresh(World world, BlockPos pos, IBlockState oldState, IBlockState newState) {
        return oldState.getBlock() != newState.getBlock();
    }

    public NBTTagCompound writeToNBT(NBTTagCompound tag) {
        ResourceLocation key = getKey(getClass());
        if (key == null) throw new IllegalStateException(getClass() + " is not registered");
        tag.setString("id", key.toString());
        tag.setInteger("x", pos.getX());
        tag.setInteger("y", pos.getY());
        tag.setInteger("z", pos.getZ());
        return tag;
    }

    public void readFromNBT(NBTTagCompound tag) {
        pos = new BlockPos(tag.getInteger("x"), tag.getInteger("y"), tag.getInteger("z"));
    }

    public NBTTagCompound getUpdateTag() { return writeToNBT(new NBTTagCompound()); }
    public void handleUpdateTag(NBTTagCompound tag) { readFromNBT(tag); }
    @Nullable public SPacketUpdateTileEntity getUpdatePacket() { return null; }
    public void onDataPacket(NetworkManager connection, SPacketUpdateTileEntity packet) { }
    public AxisAlignedBB getRenderBoundingBox() { return new AxisAlignedBB(pos); }
    public double getMaxRenderDistanceSquared() { return 4096.0D; }
}
