/*
 * Invisible, non-colliding block that gives off light level 12 and removes itself once no scooter
 * lights its position. Placing it schedules a check 20 ticks later. Each check looks for scooters
 * within 3 blocks that report lightsUp for this position, schedules the next check if any are
 * found, and otherwise sets the block to air.
 */
package de.brilarel.voltride.scooter.entity;

import java.util.List;
import java.util.Random;

import javax.annotation.Nullable;

import net.minecraft.block.Block;
import net.minecraft.block.material.Material;
import net.minecraft.block.state.BlockFaceShape;
import net.minecraft.block.state.IBlockState;
import net.minecraft.init.Items;
import net.minecraft.item.Item;
import net.minecraft.util.EnumBlockRenderType;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.IBlockAccess;
import net.minecraft.world.World;

public final class HeadlightGlowBlock extends Block {
    private static final int LIGHT_LEVEL = 12;
    private static final int CHECK_INTERVAL_TICKS = 20;

    public HeadlightGlowBlock() {
        super(Material.STRUCTURE_VOID);
        // Block light is set as a fraction of the maximum 15, so 12 / 15 = 0.8.
        setLightLevel(LIGHT_LEVEL / 15f);
        setBlockUnbreakable();
    }

    @Override
    public EnumBlockRenderType getRenderType(IBlockState state) {
        return EnumBlockRenderType.INVISIBLE;
    }

    @Nullable
    @Override
    public AxisAlignedBB getCollisionBoundingBox(IBlockState state, IBlockAccess world, BlockPos pos) {
        // With no collision box, canCollideCheck false and isReplaceable true, entities pass
        // through the glow and other blocks can be placed over it.
        return NULL_AABB;
    }

    @Override
    public boolean isOpaqueCube(IBlockState state) {
        return false;
    }

    @Override
    public boolean isFullCube(IBlockState state) {
        return false;
    }

    @Override
    public boolean canCollideCheck(IBlockState state, boolean hitIfLiquid) {
        return false;
    }

    @Override
    public boolean isReplaceable(IBlockAccess world, BlockPos pos) {
        return true;
    }

    @Override
    public BlockFaceShape getBlockFaceShape(IBlockAccess world, IBlockState state, BlockPos pos, EnumFacing face) {
        return BlockFaceShape.UNDEFINED;
    }

    @Override
    public Item getItemDropped(IBlockState state, Random random, int fortune) {
        // Removing the block yields no item.
        return Items.AIR;
    }

    @Override
    public void onBlockAdded(World world, BlockPos pos, IBlockState state) {
        world.scheduleUpdate(pos, this, CHECK_INTERVAL_TICKS);
    }

    @Override
    public void updateTick(World world, BlockPos pos, IBlockState state, Random random) {
        List<ScooterEntity> scooters = world.getEntitiesWithinAABB(ScooterEntity.class,
                new AxisAlignedBB(pos).grow(3.0),
                scooter -> scooter != null && scooter.lightsUp(pos));
        if (!scooters.isEmpty()) {
            // Scheduling again keeps the check recurring; without this step the block would stay
            // lit after the scooter leaves.
            world.scheduleUpdate(pos, this, CHECK_INTERVAL_TICKS);
        } else {
            world.setBlockToAir(pos);
        }
    }
}
