// Stand-in for Minecraft 1.12.2's TileEntitySpecialRenderer: draws one kind of tile entity each frame, for
// the TileEntityRendererDispatcher.
package net.minecraft.client.renderer.tileentity;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.FontRenderer;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.ResourceLocation;

public abstract class TileEntitySpecialRenderer<T extends TileEntity> {
    protected TileEntityRendererDispatcher rendererDispatcher;

    /** Draws the tile entity with its block corner at x, y, z relative to the camera. */
    public void render(T te, double x, double y, double z, float partialTicks, int destroyStage, float alpha) { }

    protected void bindTexture(ResourceLocation location) { Minecraft.getMinecraft().getTextureManager().bindTexture(location); }

    public void setRendererDispatcher(TileEntityRendererDispatcher rendererDispatcher) { this.rendererDispatcher = rendererDispatcher; }

    public FontRenderer getFontRenderer() { return Minecraft.getMinecraft().fontRenderer; }

    /** Whether it is drawn even when its block is out of view. */
    public boolean isGlobalRenderer(T te) { return false; }
}
