package de.brilarel.voltride.charging;

import de.brilarel.voltride.util.VoltMath;

/**
 * Deterministic charge curve for the docked quick charger: the battery fills
 * linearly over a fixed duration instead of tapering, so the remaining time is
 * always known.
 */
public final class ChargingProfile {

    /**
     * Server ticks per second, used to turn the duration into a tick count.
     */
    public static final int TICKS_PER_SECOND = 20;

    /** Fastest possible full charge, in seconds. */
    public static final int MIN_FULL_CHARGE_SECONDS = 5;

    /** Slowest allowed full charge, in seconds. */
    public static final int MAX_FULL_CHARGE_SECONDS = 25;

    private ChargingProfile() {
    }

    /** Clamps a configured duration to the supported range. */
    public static int durationSeconds(int configuredSeconds) {
        // Out-of-range configs are clamped, never rejected: 2 becomes 5, 60 becomes 25.
        return VoltMath.clamp(configuredSeconds, MIN_FULL_CHARGE_SECONDS, MAX_FULL_CHARGE_SECONDS);
    }

    /** How much energy a single server tick adds for the given capacity. */
    public static double energyPerTick(double capacityWh, int configuredSeconds) {
        // No capacity means nothing to charge, and avoids a meaningless per-tick amount.
        if (capacityWh <= 0.0) {
            return 0.0;
        }
        // Linear fill: 500 Wh over 10 s gives 500 / 200 = 2.5 Wh per tick.
        return capacityWh / (durationSeconds(configuredSeconds) * TICKS_PER_SECOND);
    }

    /** Charge level as a whole number percentage. */
    public static int percent(double chargeWh, double capacityWh) {
        // Guards the division below against zero or negative capacity.
        if (capacityWh <= 0.0) {
            return 0;
        }
        if (chargeWh >= capacityWh) {
            // Only a genuinely full battery reports 100; a battery that is
            // close but not there yet must not claim to be complete.
            return 100;
        }
        // Floor caps partial charge at 99: 99.9% shows 99. Negative charge clamps to 0.
        return VoltMath.clamp((int) Math.floor(chargeWh / capacityWh * 100.0), 0, 99);
    }

    /** Seconds until the battery is full, rounded up; 0 once full or without a battery. */
    public static int secondsRemaining(double chargeWh, double capacityWh, int configuredSeconds) {
        // Full and missing batteries both report 0, matching the method contract.
        if (capacityWh <= 0.0 || chargeWh >= capacityWh) {
            return 0;
        }
        // Positive here after the guard above; the max is only a floor.
        double missingWh = Math.max(0.0, capacityWh - chargeWh);
        double energyPerSecond = energyPerTick(capacityWh, configuredSeconds) * TICKS_PER_SECOND;
        // The tiny epsilon stops float error from rounding an exact 3.0 up to 4; at least 1 while
        // not yet full.
        return Math.max(1, (int) Math.ceil(missingWh / energyPerSecond - 1.0e-9));
    }
}
