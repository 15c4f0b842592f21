// Stand-in for Minecraft 1.12.2's Gui: rectangle, texture and text drawing for screens and the HUD. Rectangles
// and textures draw nothing; text goes through the font renderer.
package net.minecraft.client.gui;

public class Gui {
    public static void drawRect(int left, int top, int right, int bottom, int color) { }

    public static void drawModalRectWithCustomSizedTexture(int x, int y, float u, float v, int width, int height,
            float textureWidth, float textureHeight) {
    }

    /** Draws the text with a shadow, centred on x. */
    public void drawCenteredString(FontRenderer fontRenderer, String text, int x, int y, int color) {
        fontRenderer.drawString(text, (float) (x - fontRenderer.getStringWidth(text) / 2), (float) y, color, true);
    }
}
