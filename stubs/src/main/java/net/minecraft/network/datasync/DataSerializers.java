// Stand-in for Minecraft 1.12.2's DataSerializers.
package net.minecraft.network.datasync;

public class DataSerializers {
    /**
     * Markers only: nothing is read or written.
     */
    public static final DataSerializer<Float> FLOAT = new DataSerializer<Float>() { };
    public static final DataSerializer<Integer> VARINT = new DataSerializer<Integer>() { };
    public static final DataSerializer<Boolean> BOOLEAN = new DataSerializer<Boolean>() { };
}
