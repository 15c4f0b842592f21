// Stand-in for Minecraft 1.12.2's SoundType: the sounds of a block.
package net.minecraft.block;

public class SoundType {
    public static final SoundType STONE = new SoundType();
    public static final SoundType METAL = new SoundType();
}
