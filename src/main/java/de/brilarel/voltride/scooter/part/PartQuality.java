/*
 * Quality tiers for scooter parts, ordered from lowest to highest, each with fixed multipliers and
 * a waterproofing value. A tier is stored as its lowercased constant name and resolved back with
 * byId. next gives the upgrade path, which stops at the top tier.
 */
package de.brilarel.voltride.scooter.part;

import java.util.Locale;

import net.minecraft.util.text.ITextComponent;
import net.minecraft.util.text.TextComponentTranslation;

public enum PartQuality {
    /**
     * Arguments are speed, performance, wear, stability and waterproofing, in that order. STANDARD
     * is 1.0 on the first four; wear falls as the tier rises while the other three grow.
     */
    BASIC(0.88D, 0.90D, 1.30D, 0.86D, 0.25D),
    STANDARD(1.0D, 1.0D, 1.0D, 1.0D, 0.45D),
    IMPROVED(1.05D, 1.08D, 0.78D, 1.08D, 0.62D),
    HIGH_PERFORMANCE(1.11D, 1.18D, 0.60D, 1.16D, 0.78D),
    PROFESSIONAL(1.16D, 1.25D, 0.43D, 1.25D, 0.94D);

    private final double speedFactor;
    private final double performanceFactor;
    private final double wearFactor;
    private final double stabilityFactor;
    private final double waterproofing;

    PartQuality(double speedFactor, double performanceFactor, double wearFactor, double stabilityFactor, double waterproofing) {
        this.speedFactor = speedFactor;
        this.performanceFactor = performanceFactor;
        this.wearFactor = wearFactor;
        this.stabilityFactor = stabilityFactor;
        this.waterproofing = waterproofing;
    }

    public double speedFactor() { return this.speedFactor; }
    public double performanceFactor() { return this.performanceFactor; }
    public double wearFactor() { return this.wearFactor; }
    public double stabilityFactor() { return this.stabilityFactor; }
    public double waterproofing() { return this.waterproofing; }

    public PartQuality next() {
        int nextIndex = this.ordinal() + 1;
        // On PROFESSIONAL the tier itself is returned, and upgrade reads that as no change.
        return nextIndex < values().length ? values()[nextIndex] : this;
    }

    public ITextComponent displayName() {
        return new TextComponentTranslation("quality.voltride." + this.id());
    }

    public String id() {
        return this.name().toLowerCase(Locale.ROOT);
    }

    /**
     * An id that matches no tier returns the fallback instead of throwing.
     */
    public static PartQuality byId(String id, PartQuality fallback) {
        for (PartQuality quality : values()) {
            if (quality.id().equals(id)) {
                return quality;
            }
        }
        return fallback;
    }
}
