/*
 * Immutable battery values: voltage, base capacity in watt-hours and a discharge factor, each
 * required to be above zero.
 */
package de.brilarel.voltride.scooter.part;

public final class BatterySpec {
    private final int voltage;
    private final double capacityWh;
    private final double dischargeFactor;

    public BatterySpec(int voltage, double capacityWh, double dischargeFactor) {
        // Zero or negative values fail here at construction instead of reaching capacity or
        // voltage checks later.
        if (voltage <= 0 || capacityWh <= 0.0D || dischargeFactor <= 0.0D) {
            throw new IllegalArgumentException("Battery values must be positive");
        }
        this.voltage = voltage;
        this.capacityWh = capacityWh;
        this.dischargeFactor = dischargeFactor;
    }

    public int voltage() { return voltage; }
    public double capacityWh() { return capacityWh; }
    public double dischargeFactor() { return dischargeFactor; }
}
