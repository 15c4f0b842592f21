// Stand-in for Minecraft 1.12.2's Render: draws one kind of entity. The base draws nothing of its own.
package net.minecraft.client.renderer.entity;

import javax.annotation.Nullable;

import net.minecraft.client.gui.FontRenderer;
import net.minecraft.entity.Entity;
import net.minecraft.util.ResourceLocation;

public abstract class Render<T extends Entity> {
    protected final RenderManager renderManager;
    protected float shadowSize;
    protected boolean renderOutlines;

    protected Render(RenderManager renderManager) {
        this.renderManager = renderManager;
    }

    /** Draws the entity at x, y, z relative to the camera, turned to entityYaw (degrees). */
    public void doRender(T entity, double x, double y, double z, float entityYaw, float partialTicks) { }

    @Nullable
    protected abstract ResourceLocation getEntityTexture(T entity);

    protected boolean bindEntityTexture(T entity) {
        ResourceLocation texture = getEntityTexture(entity);
        if (texture == null) return false;
        renderManager.renderEngine.bindTexture(texture);
        return true;
    }

    /** The outline colour, RGB; white without a team. */
    protected int getTeamColor(T entity) { return 0xFFFFFF; }

    public FontRenderer getFontRendererFromRenderManager() { return renderManager.getFontRenderer(); }
}
