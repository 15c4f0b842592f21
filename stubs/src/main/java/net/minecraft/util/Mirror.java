// Stand-in for Minecraft 1.12.2's Mirror: LEFT_RIGHT flips north and south, FRONT_BACK flips east and west.
package net.minecraft.util;

public enum Mirror {
    NONE,
    LEFT_RIGHT,
    FRONT_BACK;

    public Rotation toRotation(EnumFacing facing) {
        boolean alongZ = facing.getZOffset() != 0;
        boolean flipped = this == LEFT_RIGHT && alongZ || this == FRONT_BACK && facing.getXOffset() != 0;
        return flipped ? Rotation.CLOCKWISE_180 : Rotation.NONE;
    }
}
