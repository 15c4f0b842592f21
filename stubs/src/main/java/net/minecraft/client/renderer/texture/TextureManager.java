// Stand-in for Minecraft 1.12.2's TextureManager: binds textures by name; nothing is loaded or drawn.
package net.minecraft.client.renderer.texture;

import net.minecraft.util.ResourceLocation;

public class TextureManager {
    public void bindTexture(ResourceLocation resource) { }
}
