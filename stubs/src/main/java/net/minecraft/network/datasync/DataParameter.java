// Stand-in for Minecraft 1.12.2's DataParameter: the key of a synchronized entity value.
package net.minecraft.network.datasync;

public class DataParameter<T> {
    private final int id;
    private final DataSerializer<T> serializer;

    public DataParameter(int id, DataSerializer<T> serializer) {
        this.id = id;
        this.serializer = serializer;
    }

    public int getId() { return id; }
    public DataSerializer<T> getSerializer() { return serializer; }

    @Override
    public boolean equals(Object other) { return this == other || other instanceof DataParameter && ((DataParameter<?>) other).id == id; }

    @Override
    public int hashCode() { return id; }
}
