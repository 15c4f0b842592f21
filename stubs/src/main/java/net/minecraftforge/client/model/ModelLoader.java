// Stand-in for Forge 1.12.2's ModelLoader: where mods name the models of their items and blocks. The stand-in
// loads and draws no models, so it only checks what it is given.
package net.minecraftforge.client.model;

import java.util.Objects;

import net.minecraft.block.Block;
import net.minecraft.client.renderer.block.model.ModelResourceLocation;
import net.minecraft.client.renderer.block.statemap.IStateMapper;
import net.minecraft.item.Item;

public class ModelLoader {
    public static void setCustomModelResourceLocation(Item item, int metadata, ModelResourceLocation model) {
        Objects.requireNonNull(item, "item");
        Objects.requireNonNull(model, "model");
    }

    public static void setCustomStateMapper(Block block, IStateMapper mapper) {
        Objects.requireNonNull(block, "block");
        Objects.requireNonNull(mapper, "mapper");
    }
}
