/*
 * Immutable motor figures: power in watts, top speed in km/h, per-tick acceleration, energy use in
 * Wh per km, and a dual-motor flag.
 */
package de.brilarel.voltride.scooter.part;

public final class MotorSpec {
    private final int watts;
    private final double topSpeedKmh;
    private final double accelerationPerTick;
    private final double consumptionWhPerKm;
    private final boolean dualMotor;

    public MotorSpec(int watts, double topSpeedKmh, double accelerationPerTick, double consumptionWhPerKm, boolean dualMotor) {
        // All four numbers must be positive; dualMotor needs no check because either boolean is
        // valid. PartCompatibility compares watts against 1000 and 2000.
        if (watts <= 0 || topSpeedKmh <= 0.0D || accelerationPerTick <= 0.0D || consumptionWhPerKm <= 0.0D) {
            throw new IllegalArgumentException("Motor values must be positive");
        }
        this.watts = watts;
        this.topSpeedKmh = topSpeedKmh;
        this.accelerationPerTick = accelerationPerTick;
        this.consumptionWhPerKm = consumptionWhPerKm;
        this.dualMotor = dualMotor;
    }

    public int watts() { return watts; }
    public double topSpeedKmh() { return topSpeedKmh; }
    public double accelerationPerTick() { return accelerationPerTick; }
    public double consumptionWhPerKm() { return consumptionWhPerKm; }
    public boolean dualMotor() { return dualMotor; }
}
