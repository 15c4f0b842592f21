// Stand-in for Minecraft 1.12.2's TileEntityRendererDispatcher: the special renderers bound by tile entity
// class (Forge's ClientRegistry binds them). The host draws a tile entity with render(te, x, y, z, partialTicks).
package net.minecraft.client.renderer.tileentity;

import java.util.HashMap;
import java.util.Map;

import javax.annotation.Nullable;

import net.minecraft.tileentity.TileEntity;

public class TileEntityRendererDispatcher {
    public static final TileEntityRendererDispatcher instance = new TileEntityRendererDispatcher();
    public final Map<Class<? extends TileEntity>, TileEntitySpecialRenderer<? extends TileEntity>> renderers = new HashMap<>();

    /** The renderer bound to the class, or else to its nearest superclass that has one. */
    @Nullable
    @SuppressWarnings("unchecked")
    public <T extends TileEntity> TileEntitySpecialRenderer<T> getRenderer(Class<? extends TileEntity> type) {
        for (Class<?> c = type; c != null && TileEntity.class.isAssignableFrom(c); c = c.getSuperclass()) {
            TileEntitySpecialRenderer<? extends TileEntity> renderer = renderers.get(c);
            if (renderer != null) return (TileEntitySpecialRenderer<T>) renderer;
        }
        return null;
    }

    /** Host: draws the tile entity with its renderer, block corner at x, y, z relative to the camera. */
    public void render(TileEntity te, double x, double y, double z, float partialTicks) {
        render(te, x, y, z, partialTicks, -1, 1.0F);
    }

    public void render(TileEntity te, double x, double y, double z, float partialTicks, int destroyStage, float alpha) {
        TileEntitySpecialRenderer<TileEntity> renderer = getRenderer(te.getClass());
        if (renderer != null) renderer.render(te, x, y, z, partialTicks, destroyStage, alpha);
    }
}
