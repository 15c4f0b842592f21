/*
 * Checks the pure charging arithmetic: energy added per tick for a capacity and a full-charge
 * duration, the percent shown, and the seconds left.
 */
package de.brilarel.voltride.charging;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class ChargingProfileTest {

    @Test
    void fillsLinearlyWithinTheConfiguredDuration() {
        // 500 Wh over 10 seconds at 20 ticks per second is 2.5 per tick; the 2 s and 60 s cases
        // expect 5 and 1, not the plain quotient, and zero capacity adds nothing.
        assertEquals(2.5, ChargingProfile.energyPerTick(500, 10), 1e-9);
        assertEquals(5.0, ChargingProfile.energyPerTick(500, 2), 1e-9);
        assertEquals(1.0, ChargingProfile.energyPerTick(500, 60), 1e-9);
        assertEquals(0.0, ChargingProfile.energyPerTick(0, 10), 1e-9);
    }

    @Test
    void reportsPercentAndSecondsLeft() {
        // 499.5 of 500 is 99.9 percent and reports 99, so percent does not round up; negative
        // charge or zero capacity give 0.
        assertEquals(99, ChargingProfile.percent(499.5, 500));
        assertEquals(100, ChargingProfile.percent(500, 500));
        assertEquals(0, ChargingProfile.percent(-5, 500));
        assertEquals(0, ChargingProfile.percent(1, 0));
        // Half of a 10-second charge is 5 seconds; any small remainder, such as 0.01 Wh, still
        // reports 1 second until the battery is full.
        assertEquals(5, ChargingProfile.secondsRemaining(250, 500, 10));
        assertEquals(1, ChargingProfile.secondsRemaining(499.99, 500, 10));
        assertEquals(0, ChargingProfile.secondsRemaining(500, 500, 10));
    }
}
