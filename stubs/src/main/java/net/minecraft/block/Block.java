// Stand-in for Minecraft 1.12.2's Block (with Forge's additions): the type of a block and its default behaviour.
package net.minecraft.block;

import java.util.List;
import java.util.Random;

import javax.annotation.Nullable;

import net.minecraft.block.material.Material;
import net.minecraft.block.state.BlockFaceShape;
import net.minecraft.block.state.BlockStateContainer;
import net.minecraft.block.state.IBlockState;
import net.minecraft.creativetab.CreativeTabs;
import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.item.EntityItem;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.BlockRenderLayer;
import net.minecraft.util.EnumBlockRenderType;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.EnumHand;
import net.minecraft.util.Mirror;
import net.minecraft.util.Rotation;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.IBlockAccess;
import net.minecraft.world.World;
import net.minecraftforge.registries.IForgeRegistryEntry;

public class Block extends IForgeRegistryEntry.Impl<Block> {
    @Nullable public static final AxisAlignedBB NULL_AABB = null;
    public static final AxisAlignedBB FULL_BLOCK_AABB = new AxisAlignedBB(0, 0, 0, 1, 1, 1);

    protected final Material material;
    protected final BlockStateContainer blockState;
    private IBlockState defaultState;
    private String translationKey = "";
    private int lightValue;

    public Block(Material material) {
        this.material = material;
        this.blockState = createBlockState();
        this.defaultState = blockState.getBaseState();
    }

    protected BlockStateContainer createBlockState() { return new BlockStateContainer(this); }

    /**
     * Ignores the tab and returns this; Minecraft stores it and lists the block's item there.
     */
    public Block setCreativeTab(CreativeTabs tab) { return this; }
    public Block setTranslationKey(String key) { translationKey = key; return this; }
    public String getTranslationKey() { return "tile." + translationKey; }
    /**
     * Ignored in this stub, as are resistance and sound type below; Minecraft stores all three for
     * mining speed, explosions and the block's sounds.
     */
    public Block setHardness(float hardness) { return this; }
    public Block setResistance(float resistance) { return this; }
    public Block setSoundType(SoundType sound) { return this; }
    public void setHarvestLevel(String toolClass, int level) { }
    public Block setLightLevel(float value) { lightValue = (int) (15.0F * value); return this; }
    public Block setBlockUnbreakable() { return this; }
    protected final void setDefaultState(IBlockState state) { defaultState = state; }
    public final IBlockState getDefaultState() { return defaultState; }

    public Material getMaterial(IBlockState state) { return material; }
    public IBlockState getStateFromMeta(int meta) { return getDefaultState(); }
    /**
     * Gives 0 for every state in this stub; Minecraft's default throws for a state that has
     * properties, so such a block must override it there.
     */
    public int getMetaFromState(IBlockState state) { return 0; }
    public int getLightValue(IBlockState state, IBlockAccess world, BlockPos pos) { return lightValue; }
    public BlockRenderLayer getRenderLayer() { return BlockRenderLayer.SOLID; }
    public EnumBlockRenderType getRenderType(IBlockState state) { return EnumBlockRenderType.MODEL; }
    public boolean isOpaqueCube(IBlockState state) { return true; }
    public boolean isFullCube(IBlockState state) { return true; }
    public boolean canCollideCheck(IBlockState state, boolean hitIfLiquid) { return true; }
    public boolean isReplaceable(IBlockAccess world, BlockPos pos) { return material.isReplaceable(); }
    public BlockFaceShape getBlockFaceShape(IBlockAccess world, IBlockState state, BlockPos pos, EnumFacing face) { return BlockFaceShape.SOLID; }
    public AxisAlignedBB getBoundingBox(IBlockState state, IBlockAccess world, BlockPos pos) { return FULL_BLOCK_AABB; }

    @Nullable
    public AxisAlignedBB getCollisionBoundingBox(IBlockState state, IBlockAccess world, BlockPos pos) {
        return material == Material.AIR ? NULL_AABB : getBoundingBox(state, world, pos);
    }

    public void addCollisionBoxToList(IBlockState state, World world, BlockPos pos, AxisAlignedBB entityBox,
            List<AxisAlignedBB> collidingBoxes, @Nullable Entity entity, boolean actualState) {
        addCollisionBoxToList(pos, entityBox, collidingBoxes, getCollisionBoundingBox(state, world, pos));
    }

    /** Adds the block-relative box, moved to pos, when it meets the entity's box. */
    protected static void addCollisionBoxToList(BlockPos pos, AxisAlignedBB entityBox, List<AxisAlignedBB> collidingBoxes,
            @Nullable AxisAlignedBB blockBox) {
        if (blockBox == NULL_AABB) return;
        AxisAlignedBB placed = blockBox.offset(pos.getX(), pos.getY(), pos.getZ());
        if (entityBox.intersects(placed)) collidingBoxes.add(placed);
    }

    public IBlockState getStateForPlacement(World world, BlockPos pos, EnumFacing facing, float hitX, float hitY, float hitZ,
            int meta, EntityLivingBase placer, EnumHand hand) {
        return getStateFromMeta(meta);
    }

    public IBlockState withRotation(IBlockState state, Rotation rotation) { return state; }
    public IBlockState withMirror(IBlockState state, Mirror mirror) { return state; }
    public boolean hasTileEntity(IBlockState state) { return false; }
    @Nullable public TileEntity createTileEntity(World world, IBlockState state) { return null; }

    public boolean onBlockActivated(World world, BlockPos pos, IBlockState state, EntityPlayer player, EnumHand hand,
            EnumFacing facing, float hitX, float hitY, float hitZ) {
        return false;
    }

    public void onBlockAdded(World world, BlockPos pos, IBlockState state) { }

    public void updateTick(World world, BlockPos pos, IBlockState state, Random random) { }

    /** Called when the block is replaced; removes its tile entity. */
    public void breakBlock(World world, BlockPos pos, IBlockState state) {
        if (hasTileEntity(state)) world.removeTileEntity(pos);
    }

    public Item getItemDropped(IBlockState state, Random random, int fortune) { return Item.getItemFromBlock(this); }

    public static void spawnAsEntity(World world, BlockPos pos, ItemStack stack) {
        if (world.isRemote || stack.isEmpty()) return;
        // Drops the stack at the block's centre at once; Minecraft also checks the doTileDrops
        // rule, adds a random offset and sets the default pickup delay.
        world.spawnEntity(new EntityItem(world, pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5, stack));
    }

    @Override
    public String toString() { return "Block{" + getRegistryName() + "}"; }
}
