// Stand-in for Minecraft 1.12.2's GlStateManager: the GL state and matrix calls the mod makes. Nothing is
// drawn, so each call accepts its arguments and does nothing.
package net.minecraft.client.renderer;

/**
 * Unlike the game's, no call reaches OpenGL or updates the state cache the game uses to skip calls
 * that change nothing.
 */
public class GlStateManager {
    public static void pushMatrix() { }
    public static void popMatrix() { }
    public static void matrixMode(int mode) { }
    public static void translate(float x, float y, float z) { }
    public static void translate(double x, double y, double z) { }
    public static void rotate(float angle, float x, float y, float z) { }
    public static void scale(float x, float y, float z) { }
    public static void color(float red, float green, float blue, float alpha) { }

    public static void enableDepth() { }
    public static void disableDepth() { }
    public static void enableCull() { }
    public static void disableCull() { }
    public static void enableBlend() { }
    public static void disableBlend() { }
    public static void tryBlendFuncSeparate(SourceFactor srcFactor, DestFactor dstFactor, SourceFactor srcFactorAlpha,
            DestFactor dstFactorAlpha) {
    }
    public static void enableLighting() { }
    public static void disableLighting() { }
    public static void enableColorMaterial() { }
    public static void disableColorMaterial() { }
    public static void enableRescaleNormal() { }
    public static void disableRescaleNormal() { }
    public static void enableNormalize() { }
    public static void disableNormalize() { }
    public static void enablePolygonOffset() { }
    public static void disablePolygonOffset() { }
    public static void doPolygonOffset(float factor, float units) { }
    public static void enableOutlineMode(int color) { }
    public static void disableOutlineMode() { }
    public static void setActiveTexture(int texture) { }
    public static void disableTexture2D() { }

    public static void glNewList(int list, int mode) { }
    public static void glEndList() { }
    public static void callList(int list) { }

    /**
     * The game's enum has many more factors, each holding its GL constant.
     */
    public enum SourceFactor {
        ONE,
        SRC_ALPHA
    }

    public enum DestFactor {
        ZERO,
        ONE_MINUS_SRC_ALPHA
    }
}
