/*
 * Charger states, each with a display color, a light level, a lowercase name used for
 * serialization and the translation key, and a lookup from the ordinal sent in the sync tag.
 */
package de.brilarel.voltride.charging;

import java.util.Locale;

import net.minecraft.util.IStringSerializable;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.util.text.TextComponentTranslation;

public enum ChargingStatus implements IStringSerializable {
    /**
     * Declaration order matters: ordinals are written to the client tag and read back through
     * byIndex.
     */
    IDLE(0xFF7FA9B5, 4),
    NO_BATTERY(0xFFFF5C58, 4),
    CHARGING(0xFFFFB21C, 9),
    FULL(0xFF5AF0A0, 7);

    private final int displayColor;

    private final int lightLevel;

    ChargingStatus(int displayColor, int lightLevel) {
        this.displayColor = displayColor;
        this.lightLevel = lightLevel;
    }

    public int displayColor() {
        return displayColor;
    }

    public int lightLevel() {
        return lightLevel;
    }

    public boolean connected() {
        return this != IDLE;
    }

    public ITextComponent displayName() {
        return new TextComponentTranslation("charger.voltride.status." + getName());
    }

    @Override
    public String getName() {
        return name().toLowerCase(Locale.ROOT);
    }

    public static ChargingStatus byIndex(int index) {
        ChargingStatus[] values = values();
        // Out-of-range indices fall back to IDLE, e.g. byIndex(7) or byIndex(-1) gives IDLE.
        return index < 0 || index >= values.length ? IDLE : values[index];
    }
}
