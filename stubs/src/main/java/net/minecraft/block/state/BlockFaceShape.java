// Stand-in for Minecraft 1.12.2's BlockFaceShape.
package net.minecraft.block.state;

public enum BlockFaceShape {
    SOLID,
    UNDEFINED
}
