/*
 * Lists vehicle variants with mass, top speed, brake factor, factory paint and drive pitch, and
 * maps network ordinals or string ids back to a variant, falling back to MODULAR for unknown input
 * instead of null.
 */
package de.brilarel.voltride.vehicle;

public enum VehicleModel {
    MODULAR("modular", 23.0, 160.0, 1.00, 0x6E7573, 1.00f),
    CITY("city", 15.0, 38.0, 0.95, 0xE7E2D9, 1.12f),
    SPORT("sport", 38.0, 75.0, 1.12, 0xBE4932, 0.86f),
    BICYCLE("bicycle", 12.0, 24.0, 0.88, 0x408770, 1.00f),
    E_BIKE("e_bike", 20.0, 38.0, 1.00, 0x446D9C, 1.18f),
    MICROCAR("microcar", 115.0, 55.0, 1.18, 0xC8AC67, 0.73f),
    EMOTO("emoto", 58.0, 125.0, 1.15, 0x59A63B, 0.83f);

    /**
     * Cached once, since values() returns a fresh copy on every call.
     */
    private static final VehicleModel[] MODELS = values();

    public final String id;
    public final double massKg;
    public final double maxKmh;
    public final double brakeFactor;
    public final int factoryPaint;
    public final float drivePitch;

    VehicleModel(String id, double massKg, double maxKmh, double brakeFactor, int factoryPaint,
            float drivePitch) {
        this.id = id;
        this.massKg = massKg;
        this.maxKmh = maxKmh;
        this.brakeFactor = brakeFactor;
        this.factoryPaint = factoryPaint;
        this.drivePitch = drivePitch;
    }

    public boolean hasPedals() {
        return this == BICYCLE || this == E_BIKE;
    }

    /**
     * Relies on declaration order, so reordering constants changes decoding; -1 or 7 gives
     * MODULAR.
     */
    public static VehicleModel fromNetwork(int ordinal) {
        return ordinal >= 0 && ordinal < MODELS.length ? MODELS[ordinal] : MODULAR;
    }

    /**
     * Matching is exact and case-sensitive; a null id also gives MODULAR.
     */
    public static VehicleModel fromId(String id) {
        for (VehicleModel model : MODELS) {
            if (model.id.equals(id)) {
                return model;
            }
        }
        return MODULAR;
    }
}
