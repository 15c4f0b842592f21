/*
 * Stateless helpers that turn speed, brake, grip, throttle and balance inputs into new speeds,
 * braking amounts, energy multipliers, crash-risk increments and tip impulses. Each method first
 * checks that its inputs are finite and otherwise returns a neutral value: 0, 1 or the speed
 * unchanged. Speed methods work on the magnitude and restore the sign with copySign, so a slope, a
 * brake or coasting never reverses the direction of travel. The risk methods share one pattern: a
 * small base rate plus terms that grow only past a threshold, scaled by chaosMultiplier and
 * divided by a floored handling value.
 */
package de.brilarel.voltride.scooter.physics;

import de.brilarel.voltride.util.VoltMath;

public final class ScooterPhysics {

    /**
     * Multiplied by GRIP_LIMIT_G and the clamped tyre grip to give the grip ceiling on braking.
     */
    private static final double GRAVITY = 9.81;

    public static final double DISC_BRAKE_DECELERATION = 6.5;
    public static final double NO_BRAKE_DECELERATION = 1;
    public static final double GRIP_LIMIT_G = 0.85;

    /**
     * Scales the deceleration in brakeDeceleration into the units that method returns.
     */
    public static final double METRES_PER_SECOND_SQUARED = 0.0025;

    /**
     * Below this absolute speed, brakeDeceleration scales braking down linearly.
     */
    private static final double SOFT_STOP_SPEED = 1.0 / 12.0;

    private ScooterPhysics() {
    }

    /**
     * Near-zero speed, a tiny elevation change or one above 0.56 counts as no slope, and the speed
     * comes back unchanged; a non-finite speed becomes 0.
     */
    public static double slopeAdjustedSpeed(double speed, double elevationChange, double speedLimitBlocksPerSecond) {
        if (!Double.isFinite(speed) || !Double.isFinite(elevationChange)
                || !Double.isFinite(speedLimitBlocksPerSecond)
                || Math.abs(speed) < 0.001 || Math.abs(elevationChange) < 0.001
                || Math.abs(elevationChange) > 0.56) {
            return Double.isFinite(speed) ? speed : 0.0;
        }
        // The cap is at least 16/72 even for a zero or negative limit, plus 8% headroom: a limit
        // of 0.3 gives 0.324, and a limit of 0 gives about 0.24.
        double cap = Math.max(Math.max(0, speedLimitBlocksPerSecond), 16.0 / 72.0) * 1.08;
        // Climbing lowers the magnitude and descending raises it: speed 0.3 with a rise of 0.5
        // gives 0.3 - 0.009 = 0.291.
        double adjusted = Math.abs(speed) - elevationChange * 0.018;
        // Clamping to [0, cap] before copySign means a climb can stop the scooter but never push
        // it backwards.
        return Math.copySign(Math.min(Math.max(0, adjusted), cap), speed);
    }

    /**
     * Multiplier for propulsive work when the scooter climbs.
     */
    public static double uphillEnergyFactor(double elevationChange) {
        if (!Double.isFinite(elevationChange)) {
            return 1;
        }
        // Only climbs add cost, so descents give exactly 1; a rise of 0.25 gives 2.5.
        return 1 + Math.max(0, elevationChange) * 6.0;
    }

    /**
     * Sudden braking from high speed and high front-brake commitment
     * creates a modest crash-risk penalty.
     */
    public static float emergencyBrakeRiskIncrement(float speedKilometresPerHour, float brake, float frontBrakeShare,
            float handling, float chaosMultiplier) {
        // Every threshold must be passed (above 24 km/h, brake above 0.72, front share above 0.62,
        // positive chaos), or there is no penalty at all.
        if (!Float.isFinite(speedKilometresPerHour) || !Float.isFinite(brake) || !Float.isFinite(frontBrakeShare)
                || !Float.isFinite(handling) || !Float.isFinite(chaosMultiplier)
                || speedKilometresPerHour <= 24
                || brake <= 0.72F || frontBrakeShare <= 0.62F || chaosMultiplier <= 0) {
            return 0;
        }
        // Flooring handling at 0.65 keeps the division bounded for tiny or negative handling.
        float safeHandling = Math.max(0.65F, handling);
        // Example: 42 km/h, brake 1, front share 0.8, handling 1, chaos 1 gives 0.0015 +
        // (18/1800)*0.8 = 0.0095.
        return 0.0015F * chaosMultiplier
                + ((speedKilometresPerHour - 24F) / 1800F)
                * brake * frontBrakeShare * chaosMultiplier / safeHandling;
    }

    /** Target wheelie amount for deliberate power wheelies. */
    public static float wheelieTarget(int throttle, float speedKilometresPerHour, float requestedTarget) {
        if (!Float.isFinite(speedKilometresPerHour) || !Float.isFinite(requestedTarget)) {
            return 0;
        }
        // Throttle is clamped to 0..5000 and normalised to 0..1.
        float power = VoltMath.clamp(throttle, 0, 5000) / 5000F;
        // Ramps from 0 at 8 km/h to 1 at 43 km/h.
        float speedFactor = VoltMath.clamp((speedKilometresPerHour - 8F) / 35F, 0F, 1F);
        float demand = VoltMath.clamp(requestedTarget, -1F, 1F);
        // Full throttle at 43 km/h with demand 1 gives 0.53+0.25+0.14+0.23 = 1.15; the lowest sum,
        // 0.30, is lifted to 0.34.
        return VoltMath.clamp(0.53F + 0.25F * power + 0.14F * speedFactor + 0.23F * demand, 0.34F, 1.18F);
    }
    /** Non-linear display curve mapping the wheelie amount to a pitch angle. */
    public static float wheeliePitchDegrees(float wheelieAmount) {
        if (!Float.isFinite(wheelieAmount) || wheelieAmount <= 0) {
            return 0;
        }
        // Dividing by 1.18, the wheelieTarget maximum, maps the top target to 44 degrees; an
        // amount of 0.59 gives 0.5^1.35 ≈ 0.392, about 17.3 degrees.
        float normalised = VoltMath.clamp(wheelieAmount / 1.18F, 0F, 1F);
        return (float) (44.0 * Math.pow(normalised, 1.35));
    }

    /** Shared model for progressive loose-rear instability during dynamic turning. */
    public static float driftRiskIncrement(float driftAngle, float speedKilometresPerHour, float cornerLoad,
            float traction, float handling, float chaosMultiplier) {
        if (!finite(driftAngle, speedKilometresPerHour, cornerLoad, traction, handling, chaosMultiplier)
                || chaosMultiplier <= 0) {
            return 0;
        }
        // Each term beyond the base rate adds only above its threshold: drift angle 36, speed 58
        // km/h, corner load 46, or traction below 0.68.
        float instability = 0.0015F
                + Math.max(0, Math.abs(driftAngle) - 36F) * 0.0011F
                + Math.max(0, speedKilometresPerHour - 58F) * 0.00022F
                + Math.max(0, cornerLoad - 46F) * 0.00035F
                + Math.max(0, 0.68F - traction) * 0.007F;
        // Handling is floored at 0.7 so the increment stays bounded.
        return chaosMultiplier * instability / Math.max(0.7F, handling);
    }

    /** Shared model for longitudinal pitch instability during wheelies and stoppies. */
    public static float wheelieRiskIncrement(float longitudinalBalance, float wheelieAmount, float speedKilometresPerHour,
            float handling, float stoppieSensitivity, float chaosMultiplier) {
        if (!finite(longitudinalBalance, wheelieAmount, speedKilometresPerHour, handling,
                stoppieSensitivity, chaosMultiplier) || chaosMultiplier <= 0 || stoppieSensitivity <= 0) {
            return 0;
        }
        // The absolute balance is used, so a nose-down stoppie and a wheelie of the same size add
        // the same risk.
        float instability = 0.0012F
                + Math.max(0, Math.abs(longitudinalBalance) - 0.80F) * 0.018F
                + Math.max(0, wheelieAmount - 1.02F) * 0.012F
                + Math.max(0, speedKilometresPerHour - 65F) * 0.00018F;
        return instability * stoppieSensitivity * chaosMultiplier / Math.max(0.7F, handling);
    }

    public static boolean canTraverseStep(double stepHeight) {
        // Accepts steps from 0 to 0.5, with a tiny tolerance for floating-point rounding.
        return Double.isFinite(stepHeight) && stepHeight >= 0 && stepHeight <= 0.500001;
    }

    public static double brakeDeceleration(double brake, boolean validBrakeSet, double brakingPerformance,
                                           double tyreGrip, double speed) {
        if (!Double.isFinite(brake) || !Double.isFinite(brakingPerformance)
                || !Double.isFinite(tyreGrip) || !Double.isFinite(speed) || brake <= 0) {
            return 0;
        }
        // Without a valid brake set, a fixed deceleration of 1 applies and braking performance is
        // ignored.
        double base = validBrakeSet ? DISC_BRAKE_DECELERATION
                * VoltMath.clamp(brakingPerformance, 0.2, 1.5) : NO_BRAKE_DECELERATION;
        // With grip 1 the ceiling is 0.85*9.81 ≈ 8.34, so a disc brake at performance 1.5 (9.75)
        // is held to the grip limit.
        double gripLimit = GRIP_LIMIT_G * GRAVITY
                * VoltMath.clamp(tyreGrip, 0.2, 1.3);
        double deceleration = Math.min(base * VoltMath.clamp(brake, 0, 1), gripLimit);
        double absolute = Math.abs(speed);
        // At half of SOFT_STOP_SPEED the factor is 0.55 + 0.225 = 0.775, reaching 0.55 at
        // standstill.
        if (absolute < SOFT_STOP_SPEED) {
            // Soften braking close to standstill.
            deceleration *= 0.55 + 0.45 * absolute / SOFT_STOP_SPEED;
        }
        return deceleration * METRES_PER_SECOND_SQUARED;
    }

    public static double coastSpeed(double speed, double tyreGrip, boolean hasRollingWheels) {
        if (!Double.isFinite(speed) || !Double.isFinite(tyreGrip)) {
            return 0;
        }
        double absolute = Math.abs(speed);
        // Very small speeds snap to 0 so coasting ends instead of decaying forever.
        if (absolute < 0.0008) {
            return 0;
        }
        // Rolling wheels lose a constant amount, a grip-loss term and a quadratic drag term; speed
        // 0.2 with grip 1 loses 0.00042 + 0.000088 = 0.000508. Without rolling wheels the loss is
        // a flat 0.008.
        double deceleration = hasRollingWheels
                ? 0.00042 + Math.max(0, 1 - tyreGrip) * 0.00065 + absolute * absolute * 0.0022
                : 0.008;
        return Math.copySign(Math.max(0, absolute - deceleration), speed);
    }

    /** Low, wheel-contact tip rather than a cosmetic capsize. */
    public static double driftTipImpulse(double speed) { return VoltMath.clamp(finitePositive(speed) * 0.12, 0.06, 0.13); }

    /** A small rear-axle tip: stronger than a lowside, smaller than a solid obstacle. */
    public static double wheelieTipImpulse(double speed) { return VoltMath.clamp(finitePositive(speed) * 0.16, 0.07, 0.17); }

    /** Low-side/high-side tip impulse after a solid collision. */
    public static double obstacleTipImpulse(double speed) {
        // Scales with speed, with a floor of 0.09 and a ceiling of 0.24, so the impulse reaches
        // 0.24 only at speed 1 or more.
        return VoltMath.clamp(finitePositive(speed) * 0.24, 0.09, 0.24);
    }

    /**
     * Turns NaN, infinite and negative speeds into 0, so the tip impulses fall back to their
     * floors.
     */
    private static double finitePositive(double value) { return Double.isFinite(value) ? Math.max(0, value) : 0; }
    /**
     * Returns true for an empty argument list.
     */
    private static boolean finite(float... values) { for (float value : values) if (!Float.isFinite(value)) return false; return true; }
}
