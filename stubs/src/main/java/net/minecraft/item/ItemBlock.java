// Stand-in for Minecraft 1.12.2's ItemBlock: places its block against the clicked face.
package net.minecraft.item;

import net.minecraft.block.Block;
import net.minecraft.block.state.IBlockState;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.util.EnumActionResult;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.EnumHand;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;

public class ItemBlock extends Item {
    protected final Block block;

    public ItemBlock(Block block) {
        this.block = block;
        BLOCK_TO_ITEM.put(block, this);
    }

    public Block getBlock() { return block; }

    @Override
    public EnumActionResult onItemUse(EntityPlayer player, World world, BlockPos pos, EnumHand hand, EnumFacing facing,
            float hitX, float hitY, float hitZ) {
        IBlockState clicked = world.getBlockState(pos);
        if (!clicked.getBlock().isReplaceable(world, pos)) pos = pos.offset(facing);
        ItemStack stack = player.getHeldItem(hand);
        if (stack.isEmpty() || !world.getBlockState(pos).getBlock().isReplaceable(world, pos)) return EnumActionResult.FAIL;
        IBlockState state = block.getStateForPlacement(world, pos, facing, hitX, hitY, hitZ, 0, player, hand);
        // Places the block without Minecraft's edit-permission check, placement sound or
        // onBlockPlacedBy call, and always passes meta 0 instead of the stack's metadata.
        if (!world.setBlockState(pos, state, 11)) return EnumActionResult.FAIL;
        if (!player.capabilities.isCreativeMode) stack.shrink(1);
        return EnumActionResult.SUCCESS;
    }
}
