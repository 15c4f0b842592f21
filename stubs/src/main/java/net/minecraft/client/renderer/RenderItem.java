// Stand-in for Minecraft 1.12.2's RenderItem: draws item stacks in the GUI and in the world; draws nothing here.
package net.minecraft.client.renderer;

import net.minecraft.client.renderer.block.model.ItemCameraTransforms;
import net.minecraft.item.ItemStack;

public class RenderItem {
    public void renderItem(ItemStack stack, ItemCameraTransforms.TransformType transform) { }
    public void renderItemAndEffectIntoGUI(ItemStack stack, int x, int y) { }
}
