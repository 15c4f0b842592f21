/*
 * Pins ScooterPhysics' static functions to fixed expected values within small tolerances,
 * including what each gives for NaN, negative or zero input; the tests share no state and can run
 * in any order.
 */
package de.brilarel.voltride.scooter.physics;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class ScooterPhysicsTest {

    @Test
    void slopeSlowsClimbsAndCapsDescents() {
        assertEquals(0.291, ScooterPhysics.slopeAdjustedSpeed(0.3, 0.5, 1.0), 1e-9);
        // Negating the first argument negates the result, so only the magnitude changes, here from
        // 0.3 to 0.291.
        assertEquals(-0.291, ScooterPhysics.slopeAdjustedSpeed(-0.3, 0.5, 1.0), 1e-9);
        // With 0.6 instead of 0.5 as the second argument, 0.3 comes back unchanged.
        assertEquals(0.3, ScooterPhysics.slopeAdjustedSpeed(0.3, 0.6, 1.0), 1e-9);
        // 16/72 times 1.08 is 0.24, so 0.5 with a negative second argument drops to 0.24.
        assertEquals(16.0 / 72.0 * 1.08, ScooterPhysics.slopeAdjustedSpeed(0.5, -0.5, 0), 1e-9);
        // NaN yields 0, not NaN.
        assertEquals(0.0, ScooterPhysics.slopeAdjustedSpeed(Double.NaN, 0.5, 1.0), 1e-9);
        assertEquals(4.0, ScooterPhysics.uphillEnergyFactor(0.5), 1e-9);
        assertEquals(1.0, ScooterPhysics.uphillEnergyFactor(-0.5), 1e-9);
    }

    @Test
    void wheelieTargetAndPitchStayInRange() {
        assertEquals(1.15f, ScooterPhysics.wheelieTarget(5000, 43f, 1f), 1e-5f);
        assertEquals(0.34f, ScooterPhysics.wheelieTarget(-10, 0f, -1f), 1e-5f);
        assertEquals(0f, ScooterPhysics.wheelieTarget(5000, Float.NaN, 1f));
        assertEquals(44f, ScooterPhysics.wheeliePitchDegrees(1.18f), 1e-4f);
        // 0.59 is half of 1.18, and the expected pitch is 44 times 0.5 to the power 1.35, about
        // 17.3.
        assertEquals(44.0 * Math.pow(0.5, 1.35), ScooterPhysics.wheeliePitchDegrees(0.59f), 1e-3);
        assertEquals(0f, ScooterPhysics.wheeliePitchDegrees(-0.2f));
    }

    @Test
    void riskIncrementsOnlyPastThresholds() {
        assertEquals(0.0015f + 0.01f / 0.65f,
                ScooterPhysics.emergencyBrakeRiskIncrement(42f, 1f, 1f, 0.5f, 1f), 1e-6f);
        assertEquals(0f, ScooterPhysics.emergencyBrakeRiskIncrement(24f, 1f, 1f, 1f, 1f));
        assertEquals(0.0015f / 0.7f, ScooterPhysics.driftRiskIncrement(0f, 0f, 0f, 1f, 0.1f, 1f), 1e-7f);
        assertEquals(0f, ScooterPhysics.driftRiskIncrement(50f, 80f, 60f, 0f, 1f, 0f));
        assertEquals(0.0048f, ScooterPhysics.wheelieRiskIncrement(1f, 1f, 0f, 1f, 1f, 1f), 1e-6f);
        // Only the fifth argument differs from the line above, and setting it to 0 takes the
        // increment from 0.0048 to 0.
        assertEquals(0f, ScooterPhysics.wheelieRiskIncrement(1f, 1f, 0f, 1f, 0f, 1f));
    }
}
