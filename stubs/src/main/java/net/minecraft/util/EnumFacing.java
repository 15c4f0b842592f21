// Stand-in for Minecraft 1.12.2's EnumFacing: the six directions, horizontal ones indexed south, west, north, east.
package net.minecraft.util;

import java.util.Locale;

public enum EnumFacing implements IStringSerializable {
    DOWN(-1, 0, -1, 0),
    UP(-1, 0, 1, 0),
    NORTH(2, 0, 0, -1),
    SOUTH(0, 0, 0, 1),
    WEST(1, -1, 0, 0),
    EAST(3, 1, 0, 0);

    public static final EnumFacing[] HORIZONTALS = {SOUTH, WEST, NORTH, EAST};

    private final int horizontalIndex;
    private final int xOffset;
    private final int yOffset;
    private final int zOffset;

    EnumFacing(int horizontalIndex, int xOffset, int yOffset, int zOffset) {
        this.horizontalIndex = horizontalIndex;
        this.xOffset = xOffset;
        this.yOffset = yOffset;
        this.zOffset = zOffset;
    }

    public int getHorizontalIndex() { return horizontalIndex; }
    public int getXOffset() { return xOffset; }
    public int getYOffset() { return yOffset; }
    public int getZOffset() { return zOffset; }

    /** Yaw in degrees: south 0, west 90, north 180, east 270. */
    public float getHorizontalAngle() { return (horizontalIndex & 3) * 90F; }

    public EnumFacing getOpposite() {
        switch (this) {
            case DOWN: return UP;
            case UP: return DOWN;
            case NORTH: return SOUTH;
            case SOUTH: return NORTH;
            case WEST: return EAST;
            default: return WEST;
        }
    }

    public static EnumFacing byHorizontalIndex(int index) {
        return HORIZONTALS[Math.abs(index % HORIZONTALS.length)];
    }

    @Override
    public String getName() { return name().toLowerCase(Locale.ROOT); }
}
