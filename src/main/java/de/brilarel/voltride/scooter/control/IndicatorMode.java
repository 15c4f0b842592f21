package de.brilarel.voltride.scooter.control;

import de.brilarel.voltride.util.VoltMath;

/**
 * byIndex maps ordinals, so reordering constants changes which mode an index restores.
 */
public enum IndicatorMode {
    OFF,
    LEFT,
    RIGHT,
    HAZARD;

    /** Restores an indicator mode from its index, clamped to the valid range. */
    public static IndicatorMode byIndex(int index) {
        IndicatorMode[] values = values();
        return values[VoltMath.clamp(index, 0, values.length - 1)];
    }
}
