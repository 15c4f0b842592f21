// Stand-in for Minecraft 1.12.2's ITickable: a tile entity updated every world tick.
package net.minecraft.util;

public interface ITickable {
    void update();
}
