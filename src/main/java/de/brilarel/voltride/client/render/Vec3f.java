package de.brilarel.voltride.client.render;

/**
 * A small mutable float vector. Every operation changes this vector and returns it, so calls chain; copy
 * first with {@link #Vec3f(Vec3f)} to keep the original. Rotations are right-handed, in radians, matching
 * GlStateManager.rotate about the same axis.
 */
final class Vec3f {
    public float x;
    public float y;
    public float z;

    Vec3f(float x, float y, float z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    Vec3f(Vec3f other) {
        this(other.x, other.y, other.z);
    }

    Vec3f add(float dx, float dy, float dz) {
        x += dx;
        y += dy;
        z += dz;
        return this;
    }

    Vec3f add(Vec3f other) {
        return add(other.x, other.y, other.z);
    }

    Vec3f mul(float factor) {
        x *= factor;
        y *= factor;
        z *= factor;
        return this;
    }

    float length() {
        return (float) Math.sqrt(x * x + y * y + z * z);
    }

    /** Turns about the X axis: +Y towards +Z. */
    Vec3f rotateX(float radians) {
        float cos = (float) Math.cos(radians);
        float sin = (float) Math.sin(radians);
        float newY = y * cos - z * sin;
        z = y * sin + z * cos;
        y = newY;
        return this;
    }

    /** Turns about the Y axis: +Z towards +X. */
    Vec3f rotateY(float radians) {
        float cos = (float) Math.cos(radians);
        float sin = (float) Math.sin(radians);
        float newX = x * cos + z * sin;
        z = z * cos - x * sin;
        x = newX;
        return this;
    }

    /** Turns about the Z axis: +X towards +Y. */
    Vec3f rotateZ(float radians) {
        float cos = (float) Math.cos(radians);
        float sin = (float) Math.sin(radians);
        float newX = x * cos - y * sin;
        y = x * sin + y * cos;
        x = newX;
        return this;
    }

    /**
     * Turns the way a model part with these angles turns its points: the part rotates about Z, then Y, then
     * X in its own frame, so the point is turned about X first, then Y, then Z.
     */
    Vec3f rotateZYX(float zRot, float yRot, float xRot) {
        return rotateX(xRot).rotateY(yRot).rotateZ(zRot);
    }
}
