/*
 * Reads an OBJ text resource, splits each face into triangles and flattens every corner into eight
 * floats: position, uv and normal. On the first render call the triangles are compiled once into a
 * GL display list, and each call replays that list. A failed load is logged and remembered, so the
 * file is read only once and every later render does nothing. Because it allocates and calls GL
 * display lists, render needs the current GL context.
 */
package de.brilarel.voltride.client.render;

import de.brilarel.voltride.VoltRide;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.BufferBuilder;
import net.minecraft.client.renderer.GLAllocation;
import net.minecraft.client.renderer.GlStateManager;
import net.minecraft.client.renderer.Tessellator;
import net.minecraft.client.renderer.vertex.DefaultVertexFormats;
import net.minecraft.client.resources.IResource;
import net.minecraft.util.ResourceLocation;

import org.lwjgl.opengl.GL11;

/** Loads a Wavefront OBJ model once and renders its triangulated faces from a display list. */
final class ObjMesh {
    private final ResourceLocation location;
    /**
     * -1 marks a list not yet compiled; it is allocated only after a successful load.
     */
    private int displayList = -1;
    /**
     * Set once on a failed load and never cleared.
     */
    private boolean failed;

    ObjMesh(ResourceLocation location) {
        this.location = location;
    }

    void render() {
        if (this.failed) {
            return;
        }
        if (this.displayList < 0) {
            List<float[]> triangles = load();
            if (triangles == null) {
                this.failed = true;
                return;
            }
            this.displayList = GLAllocation.generateDisplayLists(1);
            // The triangles are recorded into the list once and replayed by every later call.
            GlStateManager.glNewList(this.displayList, GL11.GL_COMPILE);
            BufferBuilder buffer = Tessellator.getInstance().getBuffer();
            // Triangles match the fan-split faces from load.
            buffer.begin(GL11.GL_TRIANGLES, DefaultVertexFormats.POSITION_TEX_NORMAL);
            for (float[] vertex : triangles) {
                buffer.pos(vertex[0], vertex[1], vertex[2])
                        .tex(vertex[3], vertex[4])
                        .normal(vertex[5], vertex[6], vertex[7])
                        .endVertex();
            }
            // Under GL_COMPILE the draw is recorded into the list rather than shown, so nothing
            // appears until callList below.
            Tessellator.getInstance().draw();
            GlStateManager.glEndList();
        }
        // Runs on every call, including the one that compiled the list.
        GlStateManager.callList(this.displayList);
    }

    private List<float[]> load() {
        List<float[]> positions = new ArrayList<>();
        List<float[]> uvs = new ArrayList<>();
        List<float[]> normals = new ArrayList<>();
        List<float[]> vertices = new ArrayList<>();
        try (IResource resource = Minecraft.getMinecraft().getResourceManager().getResource(this.location);
             BufferedReader reader = new BufferedReader(new InputStreamReader(resource.getInputStream(), StandardCharsets.UTF_8))) {
            String line;
            while ((line = reader.readLine()) != null) {
                // A blank line yields the single token "", which like "#" comments and other
                // keywords falls to the default case.
                String[] tokens = line.trim().split("\\s+");
                switch (tokens[0]) {
                    case "v" -> positions.add(floats(tokens));
                    case "vt" -> uvs.add(floats(tokens));
                    case "vn" -> normals.add(floats(tokens));
                    case "f" -> {
                        // Fan triangulation: n corners give n-2 triangles, so a quad 1 2 3 4
                        // becomes (1,2,3) and (1,3,4); faces with fewer than three corners add
                        // none.
                        for (int corner = 2; corner + 1 < tokens.length; corner++) {
                            vertices.add(vertex(tokens[1], positions, uvs, normals));
                            vertices.add(vertex(tokens[corner], positions, uvs, normals));
                            vertices.add(vertex(tokens[corner + 1], positions, uvs, normals));
                        }
                    }
                    default -> {
                    }
                }
            }
            return vertices;
        } catch (IOException | RuntimeException exception) {
            VoltRide.LOGGER.error("Could not load OBJ mesh {}", this.location, exception);
            return null;
        }
    }

    private static float[] floats(String[] tokens) {
        // Keeps every value after the keyword, so a "vt" line with three values stores three; only
        // the first two are read later.
        float[] values = new float[tokens.length - 1];
        for (int index = 1; index < tokens.length; index++) {
            values[index - 1] = Float.parseFloat(tokens[index]);
        }
        return values;
    }

    private static float[] vertex(String corner, List<float[]> positions, List<float[]> uvs, List<float[]> normals) {
        String[] indices = corner.split("/");
        // OBJ indices start at 1 here, so index 1 maps to list element 0.
        float[] position = positions.get(Integer.parseInt(indices[0]) - 1);
        // A "v//n" corner has an empty uv field and gets (0, 0); a corner without a normal field
        // gets +Y.
        float[] uv = indices.length > 1 && !indices[1].isEmpty() ? uvs.get(Integer.parseInt(indices[1]) - 1) : new float[] {0.0F, 0.0F};
        float[] normal = indices.length > 2 ? normals.get(Integer.parseInt(indices[2]) - 1) : new float[] {0.0F, 1.0F, 0.0F};
        // V is flipped so the OBJ bottom-left texture origin matches the top-down texture
        // coordinates used when drawing.
        return new float[] {position[0], position[1], position[2], uv[0], 1.0F - uv[1], normal[0], normal[1], normal[2]};
    }
}
