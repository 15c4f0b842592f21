// Stand-in for Minecraft 1.12.2's RenderManager: finds the renderer of each entity and draws it. Players get
// the renderer of their skin type; other entities the one made, on first use, by the factory registered for
// their class (or the nearest superclass) with Forge's RenderingRegistry. The host builds it.
package net.minecraft.client.renderer.entity;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.annotation.Nullable;

import net.minecraft.client.Minecraft;
import net.minecraft.client.entity.AbstractClientPlayer;
import net.minecraft.client.gui.FontRenderer;
import net.minecraft.client.renderer.RenderItem;
import net.minecraft.client.renderer.texture.TextureManager;
import net.minecraft.entity.Entity;
import net.minecraftforge.fml.client.registry.IRenderFactory;
import net.minecraftforge.fml.client.registry.RenderingRegistry;

public class RenderManager {
    public final TextureManager renderEngine;
    private final Map<String, RenderPlayer> skinMap = new LinkedHashMap<>();
    private final Map<Class<? extends Entity>, Render<? extends Entity>> entityRenderMap = new HashMap<>();
    public float playerViewY;

    public RenderManager(TextureManager renderEngine, RenderItem itemRenderer) {
        this.renderEngine = renderEngine;
        skinMap.put("default", new RenderPlayer(this, false));
        skinMap.put("slim", new RenderPlayer(this, true));
    }

    public Map<String, RenderPlayer> getSkinMap() { return skinMap; }

    public FontRenderer getFontRenderer() { return Minecraft.getMinecraft().fontRenderer; }

    public void setPlayerViewY(float playerViewY) { this.playerViewY = playerViewY; }
    public void setRenderShadow(boolean renderShadow) { }

    @Nullable
    @SuppressWarnings("unchecked")
    public <T extends Entity> Render<T> getEntityRenderObject(Entity entity) {
        if (entity instanceof AbstractClientPlayer) {
            RenderPlayer renderer = skinMap.get(((AbstractClientPlayer) entity).getSkinType());
            return (Render<T>) (renderer != null ? renderer : skinMap.get("default"));
        }
        return (Render<T>) getEntityClassRenderObject(entity.getClass());
    }

    @Nullable
    @SuppressWarnings("unchecked")
    private Render<? extends Entity> getEntityClassRenderObject(Class<? extends Entity> type) {
        Render<? extends Entity> renderer = entityRenderMap.get(type);
        if (renderer != null) return renderer;
        IRenderFactory<? extends Entity> factory = RenderingRegistry.getRenderFactory(type);
        if (factory != null) renderer = factory.createRenderFor(this);
        else if (type.getSuperclass() != null && Entity.class.isAssignableFrom(type.getSuperclass())) {
            renderer = getEntityClassRenderObject((Class<? extends Entity>) type.getSuperclass());
        }
        if (renderer != null) entityRenderMap.put(type, renderer);
        return renderer;
    }

    /** Draws the entity with its renderer at x, y, z relative to the camera; nothing without a renderer. */
    public void renderEntity(Entity entity, double x, double y, double z, float yaw, float partialTicks, boolean debugBoundingBox) {
        Render<Entity> renderer = getEntityRenderObject(entity);
        if (renderer != null) renderer.doRender(entity, x, y, z, yaw, partialTicks);
    }
}
