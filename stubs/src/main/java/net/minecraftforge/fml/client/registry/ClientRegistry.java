// Stand-in for Forge 1.12.2's ClientRegistry: binds tile entity renderers and registers key bindings.
package net.minecraftforge.fml.client.registry;

import java.util.Arrays;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.tileentity.TileEntityRendererDispatcher;
import net.minecraft.client.renderer.tileentity.TileEntitySpecialRenderer;
import net.minecraft.client.settings.GameSettings;
import net.minecraft.client.settings.KeyBinding;
import net.minecraft.tileentity.TileEntity;

public class ClientRegistry {
    public static <T extends TileEntity> void bindTileEntitySpecialRenderer(Class<T> tileEntityClass,
            TileEntitySpecialRenderer<? super T> specialRenderer) {
        TileEntityRendererDispatcher.instance.renderers.put(tileEntityClass, specialRenderer);
        specialRenderer.setRendererDispatcher(TileEntityRendererDispatcher.instance);
    }

    /** Adds the binding to the game's options, after those already there. */
    public static void registerKeyBinding(KeyBinding key) {
        GameSettings settings = Minecraft.getMinecraft().gameSettings;
        settings.keyBindings = Arrays.copyOf(settings.keyBindings, settings.keyBindings.length + 1);
        settings.keyBindings[settings.keyBindings.length - 1] = key;
    }
}
