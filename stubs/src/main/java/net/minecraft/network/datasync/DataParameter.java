// Stand-in for Minecraft 1.12.2's DataParameter: the key of a synchronized entity value.
package net.minecraft.network.datasync;

public class DataParameter<T> {
    private final int id;

    public DataParameter(int id, DataSerializer<T> serializer) {
        this.id = id;
    }

    public int getId() { return id; }

    @Override
    public boolean equals(Object other) { return this == other || other instanceof DataParameter && ((DataParameter<?>) other).id == id; }

    @Override
    public int hashCode() { return id; }
}
