/*
 * Tracks a short crash animation for each rider, keyed weakly so that entries for discarded
 * entities can be collected. startCrash records the starting tick, and crashProgress returns a
 * 0..1 fraction or -1 when no crash is running.
 */
package de.brilarel.voltride.scooter.control;

import de.brilarel.voltride.util.VoltMath;

import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.entity.EntityLivingBase;

public final class ScooterRiderAnimation {
    private static final int CRASH_DURATION_TICKS = 16;
    private static final Map<EntityLivingBase, Integer> CRASH_START_TICKS = new WeakHashMap<>();

    private ScooterRiderAnimation() {
    }

    public static void startCrash(EntityLivingBase rider) {
        CRASH_START_TICKS.put(rider, rider.ticksExisted);
    }

    public static float crashProgress(EntityLivingBase rider, float partialTick) {
        Integer start = CRASH_START_TICKS.get(rider);
        if (start == null) {
            return -1f;
        }
        float elapsed = rider.ticksExisted - start + partialTick;
        // The animation ends after 16 ticks: 8 ticks plus 0.5 partial gives 8.5 / 16 ≈ 0.53, while
        // 16 or more removes the entry.
        if (elapsed >= CRASH_DURATION_TICKS) {
            CRASH_START_TICKS.remove(rider);
            return -1f;
        }
        return VoltMath.clamp(elapsed / CRASH_DURATION_TICKS, 0f, 1f);
    }
}
