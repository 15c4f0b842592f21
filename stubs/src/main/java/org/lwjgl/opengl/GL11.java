// Stand-in for LWJGL 2's GL11: the OpenGL 1.1 calls the mod makes. Nothing is drawn; a matrix read gives the
// identity.
package org.lwjgl.opengl;

import java.nio.FloatBuffer;

public final class GL11 {
    public static final int GL_TRIANGLES = 0x0004;
    public static final int GL_QUADS = 0x0007;
    public static final int GL_MODELVIEW_MATRIX = 0x0BA6;
    public static final int GL_PROJECTION_MATRIX = 0x0BA7;
    public static final int GL_SCISSOR_TEST = 0x0C11;
    public static final int GL_COMPILE = 0x1300;
    public static final int GL_MODELVIEW = 0x1700;
    public static final int GL_PROJECTION = 0x1701;

    private GL11() {
    }

    public static void glEnable(int capability) { }
    public static void glDisable(int capability) { }
    public static void glScissor(int x, int y, int width, int height) { }

    /** Writes the 16 values of a 4x4 identity matrix from the buffer's position on; the position stays. */
    public static void glGetFloat(int name, FloatBuffer params) {
        int start = params.position();
        for (int i = 0; i < 16; i++) params.put(start + i, i % 5 == 0 ? 1.0F : 0.0F);
    }

    public static void glLoadMatrix(FloatBuffer matrix) { }
}
