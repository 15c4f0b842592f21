// Stand-in for Minecraft 1.12.2's Minecraft: the client game, here its client-facing part: the state the mod
// reads, its renderers and resources, and the open screen. The first getMinecraft() call creates the one game.
package net.minecraft.client;

import javax.annotation.Nullable;

import net.minecraft.client.entity.EntityPlayerSP;
import net.minecraft.client.gui.FontRenderer;
import net.minecraft.client.gui.GuiScreen;
import net.minecraft.client.gui.ScaledResolution;
import net.minecraft.client.multiplayer.WorldClient;
import net.minecraft.client.renderer.RenderItem;
import net.minecraft.client.renderer.entity.RenderManager;
import net.minecraft.client.renderer.texture.TextureManager;
import net.minecraft.client.resources.IResourceManager;
import net.minecraft.client.resources.SimpleReloadableResourceManager;
import net.minecraft.client.settings.GameSettings;
import net.minecraft.client.settings.KeyBinding;
import net.minecraft.util.math.RayTraceResult;

public class Minecraft {
    private static Minecraft instance;

    public final GameSettings gameSettings = new GameSettings();
    @Nullable public GuiScreen currentScreen;
    /** What the crosshair points at; null for nothing. */
    @Nullable public RayTraceResult objectMouseOver;
    @Nullable public EntityPlayerSP player;
    @Nullable public WorldClient world;
    public final FontRenderer fontRenderer = new FontRenderer();
    /** The window's size in pixels. */
    public int displayWidth = 854;
    public int displayHeight = 480;
    private final TextureManager textureManager = new TextureManager();
    private final RenderItem renderItem = new RenderItem();
    private final RenderManager renderManager = new RenderManager(textureManager, renderItem);
    private final IResourceManager resourceManager = new SimpleReloadableResourceManager();

    private Minecraft() {
    }

    public static synchronized Minecraft getMinecraft() {
        if (instance == null) instance = new Minecraft();
        return instance;
    }

    public TextureManager getTextureManager() { return textureManager; }
    public RenderManager getRenderManager() { return renderManager; }
    public RenderItem getRenderItem() { return renderItem; }
    public IResourceManager getResourceManager() { return resourceManager; }

    /**
     * Opens the screen (null closes it): the old screen is closed, held keys are released, and the new one is
     * laid out at the GUI's scaled size.
     */
    public void displayGuiScreen(@Nullable GuiScreen screen) {
        GuiScreen old = currentScreen;
        currentScreen = screen;
        if (old != null && old != screen) old.onGuiClosed();
        if (screen != null) {
            KeyBinding.unPressAllKeys();
            ScaledResolution resolution = new ScaledResolution(this);
            screen.setWorldAndResolution(this, resolution.getScaledWidth(), resolution.getScaledHeight());
        }
    }
}
