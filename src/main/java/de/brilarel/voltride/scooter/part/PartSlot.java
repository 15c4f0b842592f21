/*
 * The fourteen slots that can hold scooter parts, each with a fixed index, an id used in
 * translation keys and a flag for drive-critical parts. The index doubles as a bit position
 * through mask, and byIndex maps a stored index back to its slot.
 */
package de.brilarel.voltride.scooter.part;

import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.util.text.TextComponentTranslation;

public enum PartSlot {
    /**
     * Each index equals declaration order, and byIndex depends on that because it looks the index
     * up in values(). Adding or reordering constants must keep the two in step.
     */
    BATTERY(0, "battery", true),
    MOTOR(1, "motor", true),
    CONTROLLER(2, "controller", true),
    FRONT_WHEEL(3, "front_wheel", true),
    REAR_WHEEL(4, "rear_wheel", true),
    BRAKES(5, "brakes", false),
    HANDLEBAR(6, "handlebar", true),
    LIGHT(7, "light", false),
    DISPLAY(8, "display", false),
    SUSPENSION(9, "suspension", false),
    FENDER(10, "fender", false),
    HORN(11, "horn", false),
    UNDERGLOW(12, "underglow", false),
    TUNING_MODULE(13, "tuning_module", false);

    public static final int COUNT = PartSlot.values().length;
    private final int index;
    private final String id;
    private final boolean driveCritical;

    PartSlot(int index, String id, boolean driveCritical) {
        this.index = index;
        this.id = id;
        this.driveCritical = driveCritical;
    }

    public int index() { return this.index; }
    public String id() { return this.id; }
    public boolean driveCritical() { return this.driveCritical; }
    /**
     * Example: LIGHT gives 1 << 7 = 128; with fourteen slots all bits fit in an int.
     */
    public int mask() { return 1 << this.index; }

    public ITextComponent displayName() {
        return new TextComponentTranslation("part.voltride." + this.id);
    }

    public boolean accepts(ItemStack stack) {
        Item item = stack.getItem();
        if (item instanceof ScooterPartItem) {
            ScooterPartItem part = (ScooterPartItem)item;
            return part.slot() == this;
        }
        return false;
    }

    public static PartSlot byIndex(int index) {
        if (index < 0 || index >= COUNT) {
            throw new IllegalArgumentException("Unknown E-scooter part slot " + index);
        }
        return PartSlot.values()[index];
    }
}
