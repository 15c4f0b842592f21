/*
 * Checks that VehicleModel lookups by id string and by network number fall back to MODULAR on
 * null, unknown or out-of-range input, and pins DriveEnergy.demandWh to worked watt-hour values.
 */
package de.brilarel.voltride.vehicle;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class VehicleTest {

    @Test
    void modelLookupsFallBackToModular() {
        assertEquals(VehicleModel.SPORT, VehicleModel.fromId("sport"));
        assertEquals(VehicleModel.MODULAR, VehicleModel.fromId(null));
        assertEquals(VehicleModel.MODULAR, VehicleModel.fromId("hovercraft"));
        assertEquals(VehicleModel.SPORT, VehicleModel.fromNetwork(2));
        assertEquals(VehicleModel.MODULAR, VehicleModel.fromNetwork(7));
        assertEquals(VehicleModel.MODULAR, VehicleModel.fromNetwork(-1));
    }

    @Test
    void demandGrowsWithDragClimbAndAcceleration() {
        assertEquals(15.0, DriveEnergy.demandWh(20, 1000, 0, 0, 95, 1, 0), 1e-9);
        // Lowering the sixth argument from 1 to 0.1 raises the demand from 15 to 50.
        assertEquals(50.0, DriveEnergy.demandWh(20, 1000, 0, 0, 95, 0.1, 0), 1e-9);
        assertEquals(15.0 + 9.81 * 95 / 3060.0, DriveEnergy.demandWh(20, 1000, 0, 0, 95, 1, 1), 1e-9);
        // A positive last argument adds 9.81*95/3060 Wh to the 15, while -1 adds nothing.
        assertEquals(15.0, DriveEnergy.demandWh(20, 1000, 0, 0, 95, 1, -1), 1e-9);
        assertEquals(15.0 + 0.5 * 95 * 4 / 3060.0, DriveEnergy.demandWh(20, 1000, 0, 2, 95, 1, 0)
                - 20 * 0.25 * Math.pow(2 * 1.8 / 25.0, 2), 1e-9);
        // A zero second argument gives 0 Wh even with the other terms set.
        assertEquals(0.0, DriveEnergy.demandWh(20, 0, 1, 1, 95, 1, 0), 1e-9);
    }
}
