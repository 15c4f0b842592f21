package de.brilarel.voltride.charging;

import de.brilarel.voltride.util.Mth;

import net.minecraft.util.EnumFacing;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.Vec3d;

/**
 * Pure geometry of a charging station's dock: the scooter pose while docked,
 * the zone that counts as "pulled up", and where the port and the charger
 * socket sit relative to the station.
 *
 * Free of any Minecraft world lookups; everything here takes the station pose
 * as plain arguments.
 */
public final class ChargingDock {

    /** How far in front of the station the scooter is docked, in blocks. */
    public static final double DOCK_DISTANCE = 1.0;

    /** Port position relative to the docked scooter's origin (see {@link #portPosition}). */
    public static final double PORT_FORWARD = 0.22;
    /**
     * Sideways offset of the port from the scooter origin; see portPosition.
     */
    public static final double PORT_SIDE = 0.14;
    public static final double PORT_HEIGHT = 0.30;

    /** Where the charger socket sits, in block offsets from the station centre. */
    public static final double SOCKET_FRONT = 0.25;
    /**
     * Height of the socket above the station block's floor.
     */
    public static final double SOCKET_HEIGHT = 0.39;

    /** Zone in front of the station that counts as docked, in local coordinates. */
    private static final double ZONE_NEAR = 0.45;
    /**
     * Local depth along the facing; the zone starts 0.45 ahead of the station centre so a scooter
     * inside the stand does not count.
     */
    private static final double ZONE_FAR = 2.60;
    /**
     * Half-width of the zone to either side of the facing axis.
     */
    private static final double ZONE_SIDE = 1.40;
    /**
     * Allowed vertical gap between scooter and station floor, either up or down.
     */
    private static final double ZONE_HEIGHT = 1.00;

    private ChargingDock() {
    }

    /** Scooter yaw when docked, in degrees. */
    public static float dockYaw(EnumFacing facing) {
        // Yaw in degrees from the horizontal offsets; 57.29578 converts radians to degrees. Facing
        // east (x=1, z=0) gives atan2(0, -1), about 180.
        return (float) (Mth.atan2(-facing.getZOffset(), -facing.getXOffset()) * 57.29578F);
    }

    /** Scooter origin while docked, at the scooter's ground height. */
    public static Vec3d dockPosition(BlockPos station, EnumFacing facing) {
        // Lateral axis is the facing turned a quarter: east (1,0) gives lateral (0,-1).
        double lateralX = facing.getZOffset();
        double lateralZ = -facing.getXOffset();
        // Shifted back along the lateral axis by PORT_FORWARD. For a north-facing station at
        // (0,0,0): x 0.5, z 0.5 - 1.0 = -0.5.
        return new Vec3d(
                station.getX() + 0.5 + facing.getXOffset() * DOCK_DISTANCE - lateralX * PORT_FORWARD,
                station.getY(),
                station.getZ() + 0.5 + facing.getZOffset() * DOCK_DISTANCE - lateralZ * PORT_FORWARD);
    }

    /**
     * Whether the scooter counts as pulled up to the station. The zone lies in
     * front of the station regardless of the scooter's actual heading.
     */
    public static boolean inZone(BlockPos station, EnumFacing facing, Vec3d scooter) {
        double dx = scooter.x - (station.getX() + 0.5);
        double dz = scooter.z - (station.getZ() + 0.5);
        // Projection onto the facing: distance in front of the station centre, negative behind it.
        double forward = dx * facing.getXOffset() + dz * facing.getZOffset();
        // Same lateral axis as dockPosition, so side has the same sign convention.
        double side = dx * facing.getZOffset() - dz * facing.getXOffset();
        // Measured from the block's floor, not its centre.
        double height = scooter.y - station.getY();
        return forward >= ZONE_NEAR && forward <= ZONE_FAR
                && Math.abs(side) <= ZONE_SIDE
                && Math.abs(height) <= ZONE_HEIGHT;
    }

    /** World position of the charging port on a docked scooter. */
    public static Vec3d portPosition(Vec3d scooterOrigin, float yawDegrees) {
        // Converts degrees to radians in float precision before the trig calls.
        float yaw = yawDegrees * (float) (Math.PI / 180.0);
        // Forward vector for this yaw: yaw 0 points toward +z.
        double forwardX = -Mth.sin(yaw);
        double forwardZ = Mth.cos(yaw);
        // Side vector is forward turned a quarter; at yaw 0 it points toward +x.
        double sideX = Mth.cos(yaw);
        double sideZ = Mth.sin(yaw);
        return new Vec3d(
                scooterOrigin.x + forwardX * PORT_FORWARD + sideX * PORT_SIDE,
                scooterOrigin.y + PORT_HEIGHT,
                scooterOrigin.z + forwardZ * PORT_FORWARD + sideZ * PORT_SIDE);
    }

    /** Position of the charger socket, in block offsets. */
    public static Vec3d socketOffset(EnumFacing facing) {
        // Centred in the block and pushed toward the front face by SOCKET_FRONT; y is absolute
        // within the block.
        return new Vec3d(0.5 + facing.getXOffset() * SOCKET_FRONT, SOCKET_HEIGHT, 0.5 + facing.getZOffset() * SOCKET_FRONT);
    }
}
