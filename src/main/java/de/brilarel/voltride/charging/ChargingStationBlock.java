/*
 * Defines the charging stand block. Its block state packs a facing and a charging status into
 * metadata. Collision shapes for every horizontal facing are precomputed once from a single
 * north-facing model. On right-click, a held battery is always offered to the block entity first.
 * Otherwise, on the server, a sneaking player takes a stored battery back and anyone else gets a
 * status message read from the ChargingStationBlockEntity. Breaking the block disconnects that
 * entity and drops its battery.
 */
package de.brilarel.voltride.charging;

import de.brilarel.voltride.scooter.entity.ScooterEntity;
import de.brilarel.voltride.scooter.part.BatteryItem;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.block.Block;
import net.minecraft.block.BlockHorizontal;
import net.minecraft.block.SoundType;
import net.minecraft.block.material.Material;
import net.minecraft.block.properties.PropertyDirection;
import net.minecraft.block.properties.PropertyEnum;
import net.minecraft.block.state.BlockFaceShape;
import net.minecraft.block.state.BlockStateContainer;
import net.minecraft.block.state.IBlockState;
import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.item.ItemStack;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.BlockRenderLayer;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.EnumHand;
import net.minecraft.util.Mirror;
import net.minecraft.util.Rotation;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.util.text.TextComponentTranslation;
import net.minecraft.world.IBlockAccess;
import net.minecraft.world.World;
import net.minecraftforge.fml.relauncher.Side;
import net.minecraftforge.fml.relauncher.SideOnly;

/**
 * The docking charger: a small charging stand with a deck, a battery body and
 * a handle. A battery can be inserted by hand and removed again while
 * sneaking; the battery lives in the block entity.
 */
public final class ChargingStationBlock extends Block {

    /** Which way the stand points. */
    public static final PropertyDirection FACING = BlockHorizontal.FACING;

    /** Drives the light level. */
    public static final PropertyEnum<ChargingStatus> STATUS = PropertyEnum.create("status", ChargingStatus.class);

    /**
     * Collision and selection shape in a 16-pixel grid for a north-facing
     * stand, rotated by {@link #rotate}.
     */
    private static final AxisAlignedBB[] NORTH_SHAPE = {
            box(1.0, 0.0, 1.0, 15.0, 1.5, 15.0),      // deck
            box(3.0, 1.5, 4.0, 13.0, 16.0, 13.5),     // battery body
            box(12.5, 4.0, 7.25, 15.25, 12.75, 10.75),// handle
    };

    /**
     * Both arrays are indexed by the facing's horizontal index. SHAPES holds the rotated parts for
     * that facing, and SELECTION holds one box enclosing them.
     */
    private static final AxisAlignedBB[][] SHAPES = new AxisAlignedBB[4][];
    private static final AxisAlignedBB[] SELECTION = new AxisAlignedBB[4];

    static {
        for (EnumFacing facing : EnumFacing.HORIZONTALS) {
            // Counts clockwise quarter turns starting from north: east 1, south 2, west 3. North
            // falls through to 0 and keeps the model unchanged.
            int turns = facing == EnumFacing.EAST ? 1 : facing == EnumFacing.SOUTH ? 2 : facing == EnumFacing.WEST ? 3 : 0;
            AxisAlignedBB[] shapes = rotate(NORTH_SHAPE, turns);
            SHAPES[facing.getHorizontalIndex()] = shapes;

            // Starting from the first part and uniting every part, including the first again with
            // no effect, gives the smallest box around the whole stand.
            AxisAlignedBB selection = shapes[0];
            for (AxisAlignedBB part : shapes) {
                selection = selection.union(part);
            }
            SELECTION[facing.getHorizontalIndex()] = selection;
        }
    }

    /**
     * Converts 16-pixel coordinates to block fractions, e.g. 15.0 becomes 0.9375.
     */
    private static AxisAlignedBB box(double x1, double y1, double z1, double x2, double y2, double z2) {
        return new AxisAlignedBB(x1 / 16.0, y1 / 16.0, z1 / 16.0, x2 / 16.0, y2 / 16.0, z2 / 16.0);
    }

    private static AxisAlignedBB[] rotate(AxisAlignedBB[] base, int turns) {
        // The clone keeps NORTH_SHAPE intact while its entries are replaced, because every facing
        // rotates again from that same north model.
        AxisAlignedBB[] result = base.clone();
        for (int i = 0; i < turns; i++) {
            for (int j = 0; j < result.length; j++) {
                // Example: the battery body (x 3 to 13, z 4 to 13.5 pixels) becomes x 2.5 to 12
                // and z 3 to 13 after one turn. Taking 1 - maxZ as the new min keeps each box
                // ordered.
                AxisAlignedBB part = result[j];
                // One clockwise quarter turn as seen from above: (x, z) -> (1 - z, x).
                result[j] = new AxisAlignedBB(
                        1.0 - part.maxZ, part.minY, part.minX,
                        1.0 - part.minZ, part.maxY, part.maxX);
            }
        }
        return result;
    }

    public ChargingStationBlock() {
        super(Material.IRON);
        setHardness(4.0F);
        setResistance(15.0F);
        setSoundType(SoundType.METAL);
        // Needs at least a stone pickaxe.
        setHarvestLevel("pickaxe", 1);
        setDefaultState(blockState.getBaseState()
                .withProperty(FACING, EnumFacing.NORTH)
                .withProperty(STATUS, ChargingStatus.IDLE));
    }

    @Override
    protected BlockStateContainer createBlockState() {
        return new BlockStateContainer(this, FACING, STATUS);
    }

    @Override
    public IBlockState getStateFromMeta(int meta) {
        // Decodes the low two bits as the facing and the bits above them as the status index.
        return getDefaultState()
                .withProperty(FACING, EnumFacing.byHorizontalIndex(meta & 3))
                .withProperty(STATUS, ChargingStatus.byIndex(meta >> 2));
    }

    @Override
    public int getMetaFromState(IBlockState state) {
        // Example: EAST (horizontal index 3) with status ordinal 1 gives 3 | 4 = 7, and decoding 7
        // returns 3 and 1. Metadata only spans 0 to 15, so only ordinals 0 to 3 fit.
        return state.getValue(FACING).getHorizontalIndex() | (state.getValue(STATUS).ordinal() << 2);
    }

    @Override
    public int getLightValue(IBlockState state, IBlockAccess world, BlockPos pos) {
        // Brightness is read from the state, so a change of STATUS in the world changes the light.
        return state.getValue(STATUS).lightLevel();
    }

    @Override
    public boolean isOpaqueCube(IBlockState state) {
        // The stand does not fill its cell, so neighbouring faces keep rendering.
        return false;
    }

    @Override
    public boolean isFullCube(IBlockState state) {
        return false;
    }

    @Override
    public BlockFaceShape getBlockFaceShape(IBlockAccess world, IBlockState state, BlockPos pos, EnumFacing face) {
        // Only the bottom face reports SOLID; every other side is UNDEFINED to neighbours.
        return face == EnumFacing.DOWN ? BlockFaceShape.SOLID : BlockFaceShape.UNDEFINED;
    }

    @SideOnly(Side.CLIENT)
    @Override
    public BlockRenderLayer getRenderLayer() {
        return BlockRenderLayer.CUTOUT;
    }

    @Override
    public AxisAlignedBB getBoundingBox(IBlockState state, IBlockAccess world, BlockPos pos) {
        // The outline and ray-trace box is the single enclosing union.
        return SELECTION[state.getValue(FACING).getHorizontalIndex()];
    }

    @Override
    public void addCollisionBoxToList(IBlockState state, World world, BlockPos pos, AxisAlignedBB entityBox, List<AxisAlignedBB> collidingBoxes, @Nullable Entity entity, boolean actualState) {
        // Collision adds each part separately, so entities hit the deck, body and handle rather
        // than the enclosing box, e.g. they can stand on the 1.5-pixel deck beside the body.
        for (AxisAlignedBB part : SHAPES[state.getValue(FACING).getHorizontalIndex()]) {
            addCollisionBoxToList(pos, entityBox, collidingBoxes, part);
        }
    }

    @Override
    public IBlockState getStateForPlacement(World world, BlockPos pos, EnumFacing facing, float hitX, float hitY, float hitZ, int meta, EntityLivingBase placer, EnumHand hand) {
        // The charger faces the player.
        return getDefaultState().withProperty(FACING, placer.getHorizontalFacing().getOpposite());
    }

    @Override
    public IBlockState withRotation(IBlockState state, Rotation rotation) {
        // Only FACING turns; STATUS is kept.
        return state.withProperty(FACING, rotation.rotate(state.getValue(FACING)));
    }

    @Override
    public IBlockState withMirror(IBlockState state, Mirror mirror) {
        // A mirror is applied as the rotation it causes for this particular facing.
        return state.withRotation(mirror.toRotation(state.getValue(FACING)));
    }

    @Override
    public boolean hasTileEntity(IBlockState state) {
        return true;
    }

    @Override
    public TileEntity createTileEntity(World world, IBlockState state) {
        return new ChargingStationBlockEntity();
    }

    @Override
    public boolean onBlockActivated(World world, BlockPos pos, IBlockState state, EntityPlayer player, EnumHand hand, EnumFacing facing, float hitX, float hitY, float hitZ) {
        // Battery insertion takes priority. Null means the held item is no battery, so the click
        // continues below.
        Boolean handled = useBattery(player.getHeldItem(hand), world, pos, player, hand);
        if (handled != null) {
            return handled;
        }

        TileEntity tileEntity = world.getTileEntity(pos);
        // The client, non-server players and a missing block entity still report the click as
        // handled, but nothing changes in those cases.
        if (world.isRemote || !(player instanceof EntityPlayerMP) || !(tileEntity instanceof ChargingStationBlockEntity)) {
            return true;
        }

        ChargingStationBlockEntity station = (ChargingStationBlockEntity) tileEntity;
        // Sneaking only removes a battery when one is stored. A sneaking player at an empty stand
        // gets the status message instead.
        if (!station.insertedBattery().isEmpty() && player.isSneaking()) {
            ItemStack stack = station.extractBattery();
            if (!player.inventory.addItemStackToInventory(stack)) {
                // If the inventory cannot take the stack, it drops one block above the stand.
                spawnAsEntity(world, pos.up(), stack);
            }
            player.sendStatusMessage(new TextComponentTranslation("message.voltride.charger_battery_removed"), true);
            return true;
        }

        player.sendStatusMessage(statusMessage(world, pos, station), true);
        return true;
    }

    /** What a right-click explains about the charger's current state. */
    private static ITextComponent statusMessage(World world, BlockPos pos, ChargingStationBlockEntity station) {
        switch (station.status()) {
            case CHARGING:
                // The percentage and the remaining seconds are passed as the message's two
                // arguments.
                return new TextComponentTranslation("message.voltride.charger_status",
                        station.chargePercent(), station.secondsRemaining());
            case FULL:
                return new TextComponentTranslation("message.voltride.charger_full");
            case NO_BATTERY:
                return new TextComponentTranslation("message.voltride.charger_no_battery");
            default:
                // Any other status looks for scooters within 4 blocks sideways and 1.5 vertically
                // of the block cell, a 9 by 4 by 9 box. It then hints either to park or that no
                // scooter is near.
                boolean scooterClose = !world.getEntitiesWithinAABB(ScooterEntity.class, new AxisAlignedBB(pos).grow(4.0, 1.5, 4.0)).isEmpty();
                return new TextComponentTranslation(scooterClose ? "message.voltride.charger_park_hint" : "message.voltride.charger_no_scooter");
        }
    }

    /**
     * Inserts a carried battery. Returns null when the held item is not a
     * battery at all, so the click falls through to the normal interaction.
     */
    @Nullable
    private static Boolean useBattery(ItemStack held, World world, BlockPos pos, EntityPlayer player, EnumHand hand) {
        if (!(held.getItem() instanceof BatteryItem)) {
            return null;
        }
        // The client only reports the click as handled; insertion happens on the server.
        if (world.isRemote) {
            return true;
        }

        TileEntity tileEntity = world.getTileEntity(pos);
        if (tileEntity instanceof ChargingStationBlockEntity
                && ((ChargingStationBlockEntity) tileEntity).insertBattery(held)) {
            player.swingArm(hand);
            player.sendStatusMessage(new TextComponentTranslation("message.voltride.charger_battery_inserted"), true);
            return true;
        }

        // This message is also sent when the position holds no station block entity.
        player.sendStatusMessage(new TextComponentTranslation("message.voltride.charger_slot_occupied"), true);
        return true;
    }

    @Override
    public void breakBlock(World world, BlockPos pos, IBlockState state) {
        // The block entity must be read before super.breakBlock, which removes it from the world.
        TileEntity tileEntity = world.getTileEntity(pos);
        if (!world.isRemote && tileEntity instanceof ChargingStationBlockEntity) {
            ChargingStationBlockEntity station = (ChargingStationBlockEntity) tileEntity;
            // The entity is disconnected first; then its battery is taken out and dropped at the
            // block's position if there was one.
            station.disconnect();
            ItemStack battery = station.extractBattery();
            if (!battery.isEmpty()) {
                spawnAsEntity(world, pos, battery);
            }
        }
        super.breakBlock(world, pos, state);
    }
}
