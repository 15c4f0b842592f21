// Stand-in for Minecraft 1.12.2's BlockPos: integer block coordinates.
package net.minecraft.util.math;

import net.minecraft.util.EnumFacing;

public class BlockPos extends Vec3i {
    public BlockPos(int x, int y, int z) {
        super(x, y, z);
    }

    public BlockPos(double x, double y, double z) {
        super((int) Math.floor(x), (int) Math.floor(y), (int) Math.floor(z));
    }

    public BlockPos up() { return new BlockPos(getX(), getY() + 1, getZ()); }
    public BlockPos down() { return new BlockPos(getX(), getY() - 1, getZ()); }

    public BlockPos offset(EnumFacing facing) {
        return new BlockPos(getX() + facing.getXOffset(), getY() + facing.getYOffset(), getZ() + facing.getZOffset());
    }

    /** Packs x and z into 26 bits each and y into 12. */
    public long toLong() {
        return ((long) getX() & 0x3FFFFFFL) << 38 | ((long) getY() & 0xFFFL) << 26 | (long) getZ() & 0x3FFFFFFL;
    }

    public BlockPos toImmutable() { return this; }
}
