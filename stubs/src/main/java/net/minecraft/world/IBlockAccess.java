// Stand-in for Minecraft 1.12.2's IBlockAccess: read access to blocks.
package net.minecraft.world;

import javax.annotation.Nullable;

import net.minecraft.block.state.IBlockState;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.math.BlockPos;

public interface IBlockAccess {
    IBlockState getBlockState(BlockPos pos);

    @Nullable
    TileEntity getTileEntity(BlockPos pos);
}
