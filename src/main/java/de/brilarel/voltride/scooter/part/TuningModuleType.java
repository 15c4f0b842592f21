/*
 * The three kinds of tuning module; each supplies only a translatable name built from its
 * lowercased constant name.
 */
package de.brilarel.voltride.scooter.part;

import java.util.Locale;

import net.minecraft.util.text.ITextComponent;
import net.minecraft.util.text.TextComponentTranslation;

public enum TuningModuleType {
    TORQUE,
    RANGE,
    STABILITY;

    public ITextComponent displayName() {
        return new TextComponentTranslation("tuning.voltride." + this.name().toLowerCase(Locale.ROOT));
    }
}
