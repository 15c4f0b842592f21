/*
 * Three drive modes, each with fixed multipliers for speed, acceleration and energy use measured
 * against NORMAL at 1.0. next() cycles through the modes in declaration order, and byIndex
 * restores a mode from a stored index held inside the valid range.
 */
package de.brilarel.voltride.scooter.control;

import de.brilarel.voltride.util.VoltMath;

public enum DriveMode {
    ECO(0.68, 0.72, 0.72),
    NORMAL(1.0, 1.0, 1.0),
    SPORT(1.0, 1.22, 1.28);

    private final double speedFactor;
    private final double accelerationFactor;
    private final double energyFactor;

    DriveMode(double speedFactor, double accelerationFactor, double energyFactor) {
        this.speedFactor = speedFactor;
        this.accelerationFactor = accelerationFactor;
        this.energyFactor = energyFactor;
    }

    public double speedFactor() {
        return speedFactor;
    }

    public double accelerationFactor() {
        return accelerationFactor;
    }

    public double energyFactor() {
        return energyFactor;
    }

    public DriveMode next() {
        DriveMode[] values = values();
        // Wraps past the last constant: SPORT (ordinal 2) gives (2 + 1) % 3 = 0, which is ECO.
        return values[(ordinal() + 1) % values.length];
    }

    public static DriveMode byIndex(int index) {
        DriveMode[] values = values();
        return values[VoltMath.clamp(index, 0, values.length - 1)];
    }
}
