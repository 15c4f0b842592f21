/*
 * Tire kinds with grip multipliers for road, loose and wet surfaces. Each type grips best on one
 * surface: ROAD on road, OFFROAD on loose ground and RAIN in the wet.
 */
package de.brilarel.voltride.scooter.part;

import java.util.Locale;

import net.minecraft.util.text.ITextComponent;
import net.minecraft.util.text.TextComponentTranslation;

public enum TireType {
    ROAD(1.08D, 0.78D, 0.78D),
    OFFROAD(0.94D, 1.18D, 0.94D),
    RAIN(1.00D, 0.96D, 1.24D);

    private final double roadGrip;
    private final double looseGrip;
    private final double wetGrip;

    TireType(double roadGrip, double looseGrip, double wetGrip) {
        this.roadGrip = roadGrip;
        this.looseGrip = looseGrip;
        this.wetGrip = wetGrip;
    }

    public double roadGrip() { return this.roadGrip; }
    public double looseGrip() { return this.looseGrip; }
    public double wetGrip() { return this.wetGrip; }

    public ITextComponent displayName() {
        // The key is built from the lowercased name, for example tire.voltride.offroad.
        return new TextComponentTranslation("tire.voltride." + this.name().toLowerCase(Locale.ROOT));
    }
}
