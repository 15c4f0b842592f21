/*
 * Clamps int, float and double values into a range: each takes the smaller of the value and the
 * maximum, then the larger of that and the minimum.
 */
package de.brilarel.voltride.util;

/** Range clamping shared by the mod's pure logic. */
public final class VoltMath {
    private VoltMath() {
    }

    /**
     * If minimum exceeds maximum the result is always minimum: clamp(5, 10, 0) gives max(10,
     * min(0, 5)) = 10.
     */
    public static int clamp(int value, int minimum, int maximum) {
        return Math.max(minimum, Math.min(maximum, value));
    }

    public static float clamp(float value, float minimum, float maximum) {
        return Math.max(minimum, Math.min(maximum, value));
    }

    public static double clamp(double value, double minimum, double maximum) {
        return Math.max(minimum, Math.min(maximum, value));
    }
}
