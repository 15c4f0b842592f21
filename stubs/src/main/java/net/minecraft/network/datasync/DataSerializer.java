// Stand-in for Minecraft 1.12.2's DataSerializer: the wire type of a synchronized entity value.
package net.minecraft.network.datasync;

public interface DataSerializer<T> {
}
