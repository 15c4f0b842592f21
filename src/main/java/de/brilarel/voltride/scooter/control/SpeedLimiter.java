/*
 * Snaps a requested speed limit in km/h to the nearest fixed preset, steps through the presets,
 * and caps a per-tick speed by the chosen limit, where zero means no limit.
 */
package de.brilarel.voltride.scooter.control;

public final class SpeedLimiter {
    private static final int[] PRESETS_KMH = {0, 10, 20, 30, 45, 60, 80};

    private SpeedLimiter() {}

    public static int next(int currentKmh) {
        int current = sanitize(currentKmh);
        for (int preset : PRESETS_KMH) {
            if (preset > current) {
                return preset;
            }
        }
        // Past the top preset of 80, stepping wraps back to 0 (off).
        return 0;
    }

    public static int sanitize(int requestedKmh) {
        if (requestedKmh <= 0) {
            return 0;
        }

        // Starts at 10 and skips 0, so any positive request maps to at least 10. Only a strictly
        // closer preset wins, so ties keep the lower one: 15 gives 10.
        int closest = PRESETS_KMH[1];
        int distance = Math.abs(requestedKmh - closest);
        for (int index = 2; index < PRESETS_KMH.length; index++) {
            int candidateDistance = Math.abs(requestedKmh - PRESETS_KMH[index]);
            if (candidateDistance < distance) {
                closest = PRESETS_KMH[index];
                distance = candidateDistance;
            }
        }
        return closest;
    }

    public static double apply(double maximumBlocksPerTick, int limiterKmh) {
        if (!Double.isFinite(maximumBlocksPerTick) || maximumBlocksPerTick <= 0) {
            return 0;
        }

        int safeLimit = sanitize(limiterKmh);
        if (safeLimit == 0) {
            return maximumBlocksPerTick;
        }
        // A 20 km/h limit caps the speed at 20/72 ≈ 0.278.
        return Math.min(maximumBlocksPerTick, safeLimit / 72.0);
    }
}
