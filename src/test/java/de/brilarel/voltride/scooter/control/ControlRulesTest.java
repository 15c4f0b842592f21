/*
 * Unit checks for the pure control helpers. SpeedLimiter cycles and snaps km/h presets and caps a
 * per-tick speed, DriveMode and IndicatorMode cycle or clamp an index, and ScooterControlState
 * sanitizes its axes.
 */
package de.brilarel.voltride.scooter.control;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class ControlRulesTest {

    @Test
    void speedLimiterCyclesPresetsAndCapsSpeed() {
        // next steps to the following preset and wraps from the top preset, 80, back to 0.
        assertEquals(10, SpeedLimiter.next(0));
        assertEquals(30, SpeedLimiter.next(25));
        assertEquals(0, SpeedLimiter.next(80));
        // sanitize snaps down to a preset, so 25 becomes 20, and caps anything above 80 at 80.
        assertEquals(20, SpeedLimiter.sanitize(25));
        assertEquals(80, SpeedLimiter.sanitize(100));
        // 36 is snapped to 30 before capping; 30/72 is 30 km/h expressed in blocks per tick, since
        // 72 km/h is one block per tick at 20 ticks a second.
        assertEquals(30 / 72.0, SpeedLimiter.apply(1.0, 36), 1e-9);
        // A limit of 0 means no cap, and a NaN speed comes back as 0.
        assertEquals(0.2, SpeedLimiter.apply(0.2, 0), 1e-9);
        assertEquals(0.0, SpeedLimiter.apply(Double.NaN, 30), 1e-9);
    }

    @Test
    void driveModeCyclesAndClampsIndex() {
        assertEquals(DriveMode.NORMAL, DriveMode.ECO.next());
        assertEquals(DriveMode.ECO, DriveMode.SPORT.next());
        // byIndex clamps, so -3 gives the first mode and 9 the last, rather than wrapping.
        assertEquals(DriveMode.ECO, DriveMode.byIndex(-3));
        assertEquals(DriveMode.SPORT, DriveMode.byIndex(9));
        assertEquals(IndicatorMode.HAZARD, IndicatorMode.byIndex(7));
    }

    @Test
    void controlStateSanitizesAxes() {
        // Arguments are throttle, steering, brake, front brake, rear brake and lean: NaN and
        // infinity become 0, 2 drops to 1, and -1 brake rises to 0 while -3 lean stops at -1.
        ScooterControlState state = new ScooterControlState(Float.NaN, 2f, -1f, 0.5f,
                Float.POSITIVE_INFINITY, -3f, true, false);
        assertEquals(0f, state.throttle());
        assertEquals(1f, state.steering());
        assertEquals(0f, state.brake());
        assertEquals(0.5f, state.frontBrake());
        assertEquals(0f, state.rearBrake());
        assertEquals(-1f, state.lean());
        // Both keys held cancel to 0, and the first key alone steers -1.
        assertEquals(0f, ScooterControlState.digitalSteering(true, true));
        assertEquals(-1f, ScooterControlState.digitalSteering(true, false));
    }
}
