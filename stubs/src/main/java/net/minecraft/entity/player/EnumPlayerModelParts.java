// Stand-in for Minecraft 1.12.2's EnumPlayerModelParts: the outer skin layers a player may show.
package net.minecraft.entity.player;

public enum EnumPlayerModelParts {
    LEFT_SLEEVE,
    RIGHT_SLEEVE
}
