// Stand-in for Minecraft 1.12.2's Blocks: the vanilla blocks the mod names, plain full cubes, and air.
package net.minecraft.init;

import net.minecraft.block.Block;
import net.minecraft.block.material.Material;

public class Blocks {
    public static final Block AIR = block("air", Material.AIR);
    public static final Block GRASS = block("grass", Material.GROUND);
    public static final Block DIRT = block("dirt", Material.GROUND);
    public static final Block GRASS_PATH = block("grass_path", Material.GROUND);
    public static final Block SAND = block("sand", Material.GROUND);
    public static final Block GRAVEL = block("gravel", Material.GROUND);
    public static final Block SOUL_SAND = block("soul_sand", Material.GROUND);
    public static final Block SNOW = block("snow", Material.GROUND);
    public static final Block SNOW_LAYER = block("snow_layer", Material.GROUND);

    /**
     * Each is a plain Block; Minecraft gives sand, grass and snow their own classes and materials.
     */
    private static Block block(String name, Material material) {
        Block block = new Block(material);
        block.setRegistryName("minecraft", name);
        return block;
    }
}
