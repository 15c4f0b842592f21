// Stand-in for Minecraft 1.12.2's RenderHelper: switches the fixed lights for items and entities; draws nothing.
package net.minecraft.client.renderer;

public class RenderHelper {
    public static void enableStandardItemLighting() { }
    public static void disableStandardItemLighting() { }
    public static void enableGUIStandardItemLighting() { }
}
