// Stand-in for Minecraft 1.12.2's Vec3d: an immutable double vector.
package net.minecraft.util.math;

public class Vec3d {
    public final double x;
    public final double y;
    public final double z;

    public Vec3d(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public Vec3d(Vec3i vector) {
        this(vector.getX(), vector.getY(), vector.getZ());
    }

    public Vec3d subtract(Vec3d other) { return new Vec3d(x - other.x, y - other.y, z - other.z); }
    public Vec3d add(double dx, double dy, double dz) { return new Vec3d(x + dx, y + dy, z + dz); }
    public Vec3d scale(double factor) { return new Vec3d(x * factor, y * factor, z * factor); }
    public double length() { return Math.sqrt(x * x + y * y + z * z); }

    public double squareDistanceTo(Vec3d other) {
        double dx = other.x - x, dy = other.y - y, dz = other.z - z;
        return dx * dx + dy * dy + dz * dz;
    }

    /** Turns the vector about the vertical axis by the given angle in radians. */
    public Vec3d rotateYaw(float radians) {
        // Uses exact double Math.cos and Math.sin, while the game's Vec3d uses MathHelper's
        // table-based float sine and cosine, so results can differ slightly.
        double cos = Math.cos(radians), sin = Math.sin(radians);
        return new Vec3d(x * cos + z * sin, y, z * cos - x * sin);
    }

    @Override
    public String toString() { return "(" + x + ", " + y + ", " + z + ")"; }
}
