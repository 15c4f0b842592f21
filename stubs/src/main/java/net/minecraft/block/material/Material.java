// Stand-in for Minecraft 1.12.2's Material: what a block is made of.
package net.minecraft.block.material;

public class Material {
    public static final Material AIR = new Material(true);
    public static final Material GROUND = new Material(false);
    public static final Material IRON = new Material(false);
    public static final Material WATER = new Material(true);
    public static final Material STRUCTURE_VOID = new Material(true);

    private final boolean replaceable;

    /**
     * Takes only a replaceable flag; Minecraft's Material takes a MapColor and marks
     * replaceability with a separate setter.
     */
    public Material(boolean replaceable) {
        this.replaceable = replaceable;
    }

    public boolean isReplaceable() { return replaceable; }
}
