// Stand-in for Minecraft 1.12.2's DefaultVertexFormats: the vertex layouts the mod draws with.
package net.minecraft.client.renderer.vertex;

public class DefaultVertexFormats {
    public static final VertexFormat POSITION_TEX_COLOR = new VertexFormat("POSITION_TEX_COLOR");
    public static final VertexFormat POSITION_TEX_NORMAL = new VertexFormat("POSITION_TEX_NORMAL");
}
