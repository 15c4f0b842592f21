// Stand-in for Minecraft 1.12.2's SPacketUpdateTileEntity: a tile entity's data sent to clients.
package net.minecraft.network.play.server;

import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.util.math.BlockPos;

public class SPacketUpdateTileEntity {
    private final BlockPos blockPos;
    private final NBTTagCompound nbt;

    public SPacketUpdateTileEntity(BlockPos blockPos, int tileEntityType, NBTTagCompound nbt) {
        this.blockPos = blockPos;
        this.nbt = nbt;
    }

    public BlockPos getPos() { return blockPos; }
    public NBTTagCompound getNbtCompound() { return nbt; }
}
