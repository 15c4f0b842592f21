// Stand-in for Minecraft 1.12.2's OpenGlHelper: the texture units and the lightmap coordinates last set.
package net.minecraft.client.renderer;

public class OpenGlHelper {
    public static int defaultTexUnit = 0x84C0;
    public static int lightmapTexUnit = 0x84C1;
    public static float lastBrightnessX;
    public static float lastBrightnessY;

    /** Sets the light level coordinates of the lightmap unit, which lastBrightnessX/Y then report. */
    public static void setLightmapTextureCoords(int target, float x, float y) {
        if (target == lightmapTexUnit) {
            lastBrightnessX = x;
            lastBrightnessY = y;
        }
    }
}
