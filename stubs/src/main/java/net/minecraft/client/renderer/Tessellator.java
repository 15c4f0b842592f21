// Stand-in for Minecraft 1.12.2's Tessellator: the shared vertex buffer and its draw call.
package net.minecraft.client.renderer;

public class Tessellator {
    private static final Tessellator INSTANCE = new Tessellator();
    private final BufferBuilder buffer = new BufferBuilder();

    public static Tessellator getInstance() { return INSTANCE; }
    public BufferBuilder getBuffer() { return buffer; }

    /** Ends the buffer's shape; nothing is drawn. */
    public void draw() { buffer.finishDrawing(); }
}
