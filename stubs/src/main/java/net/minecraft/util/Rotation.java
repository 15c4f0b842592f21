// Stand-in for Minecraft 1.12.2's Rotation: quarter turns clockwise seen from above.
package net.minecraft.util;

public enum Rotation {
    NONE,
    CLOCKWISE_90,
    CLOCKWISE_180,
    COUNTERCLOCKWISE_90;

    public EnumFacing rotate(EnumFacing facing) {
        if (facing.getHorizontalIndex() < 0) return facing;
        return EnumFacing.byHorizontalIndex(facing.getHorizontalIndex() + ordinal());
    }
}
