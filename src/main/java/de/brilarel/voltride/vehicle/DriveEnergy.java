/*
 * Estimates watt-hours for one drive step from rated consumption, distance, speeds, mass, traction
 * and climb.
 */
package de.brilarel.voltride.vehicle;

/** Pure, Minecraft-free drive-energy model. */
public final class DriveEnergy {
    private DriveEnergy() {
    }

    public static double demandWh(double ratedWhPerKm, double distanceM, double speedMps,
            double targetSpeedMps, double massKg, double tractionMultiplier, double ridingDeltaY) {
        if (distanceM <= 0.0 || massKg <= 0.0 || ratedWhPerKm <= 0.0) {
            return 0.0;
        }
        // Mean speed in km/h relative to 25 km/h.
        double relativeSpeed = (speedMps + targetSpeedMps) * 1.8 / 25.0;
        // Rolling share scales with mass over 95 and inversely with traction floored at 0.30; 95
        // kg, traction 1, zero speeds and 23 Wh/km over 1000 m give 17.25 Wh.
        double rollingCoefficient = 0.75 * massKg / 95.0 / Math.max(0.30, tractionMultiplier);
        double aerodynamicCoefficient = 0.25 * relativeSpeed * relativeSpeed;
        double ridingDemand = ratedWhPerKm * distanceM / 1000.0
                * (rollingCoefficient + aerodynamicCoefficient);
        double kineticEnergyJoules = 0.5 * massKg
                * Math.max(0.0, targetSpeedMps * targetSpeedMps - speedMps * speedMps);
        double climbingEnergyJoules = 9.81 * massKg * Math.max(0.0, ridingDeltaY);
        return ridingDemand + (kineticEnergyJoules + climbingEnergyJoules) / 3060.0;
    }
}
