/*
 * Holds the mod version string that VoltRide's @Mod annotation reports.
 */
package de.brilarel.voltride;

public class Tags {
    public static final String MOD_VERSION = "2.2.0";

    private Tags() {
    }
}
