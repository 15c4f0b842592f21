// Stand-in for Minecraft 1.12.2's BufferBuilder: takes vertices between begin and the Tessellator's draw,
// and keeps none. Like the game's, it refuses a begin while building and a draw while not.
package net.minecraft.client.renderer;

import net.minecraft.client.renderer.vertex.VertexFormat;

public class BufferBuilder {
    private boolean building;

    public void begin(int glMode, VertexFormat format) {
        if (building) throw new IllegalStateException("Already building!");
        building = true;
    }

    public BufferBuilder pos(double x, double y, double z) { return this; }
    public BufferBuilder tex(double u, double v) { return this; }
    public BufferBuilder normal(float x, float y, float z) { return this; }
    public BufferBuilder color(int red, int green, int blue, int alpha) { return this; }
    public void endVertex() { }

    public void finishDrawing() {
        if (!building) throw new IllegalStateException("Not building!");
        building = false;
    }
}
