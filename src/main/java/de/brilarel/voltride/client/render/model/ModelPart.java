/*
 * Baked, renderable node of a model tree. render pushes the GL matrix, applies this part's pose,
 * draws its cubes, then recurses into its children so they inherit the transform, and finally
 * pops. Pose fields are public so they can be changed between frames; positions are in model
 * pixels and rotations in radians. Cube geometry is fixed at bake time and compiled into a GL
 * display list on the first draw, then replayed on later draws.
 */
package de.brilarel.voltride.client.render.model;

import java.util.Map;

import org.lwjgl.opengl.GL11;

import net.minecraft.client.renderer.BufferBuilder;
import net.minecraft.client.renderer.GLAllocation;
import net.minecraft.client.renderer.GlStateManager;
import net.minecraft.client.renderer.Tessellator;
import net.minecraft.client.renderer.vertex.DefaultVertexFormats;

public final class ModelPart {
	/**
	 * Rotations are stored in radians but GlStateManager.rotate takes degrees, e.g. PI/2 becomes
	 * 90.
	 */
	private static final float RAD_TO_DEG = (float) (180D / Math.PI);

	public float x;
	public float y;
	public float z;
	public float xRot;
	public float yRot;
	public float zRot;
	/**
	 * Scales default to 1 so translateAndRotate can skip the scale call entirely.
	 */
	public float xScale = 1F;
	public float yScale = 1F;
	public float zScale = 1F;
	public boolean visible = true;

	private final Cube[] cubes;
	private final Map<String, ModelPart> children;
	/**
	 * -1 marks that no display list has been compiled yet.
	 */
	private int displayList = -1;

	ModelPart(Cube[] cubes, Map<String, ModelPart> children)
	{
		this.cubes = cubes;
		this.children = children;
	}

	/**
	 * Unknown names throw rather than return null, so a misspelled part name fails at lookup
	 * instead of later.
	 */
	public ModelPart getChild(String name)
	{
		ModelPart child = children.get(name);
		if (child == null)
		{
			throw new IllegalArgumentException("Unknown model part " + name);
		}
		return child;
	}

	public void translateAndRotate()
	{
		// Pixel units become blocks: y = 24 translates by 1.5.
		GlStateManager.translate(x / 16F, y / 16F, z / 16F);
		// Called Z, Y, X: each call multiplies on the right, so vertices are rotated about X
		// first, then Y, then Z. Zero angles are skipped.
		if (zRot != 0F)
		{
			GlStateManager.rotate(zRot * RAD_TO_DEG, 0F, 0F, 1F);
		}
		if (yRot != 0F)
		{
			GlStateManager.rotate(yRot * RAD_TO_DEG, 0F, 1F, 0F);
		}
		if (xRot != 0F)
		{
			GlStateManager.rotate(xRot * RAD_TO_DEG, 1F, 0F, 0F);
		}
		// Scaling comes after the rotations in call order, so it stretches along the part's own
		// rotated axes.
		if (xScale != 1F || yScale != 1F || zScale != 1F)
		{
			GlStateManager.scale(xScale, yScale, zScale);
		}
	}

	public void render(int color)
	{
		// && binds tighter than ||: skip if invisible (hiding the whole subtree) or if there is
		// nothing to draw at all.
		if (!visible || cubes.length == 0 && children.isEmpty())
		{
			return;
		}

		// The push/pop pair keeps this part's transform from leaking into its siblings, while
		// children render inside it.
		GlStateManager.pushMatrix();
		translateAndRotate();
		renderCubes(color);
		for (ModelPart child : children.values())
		{
			child.render(color);
		}
		GlStateManager.popMatrix();
	}

	private void renderCubes(int color)
	{
		if (cubes.length == 0)
		{
			return;
		}

		// Color is packed ARGB. The unsigned shift gives alpha 0..255 even when the top bit is
		// set: 0xFF808080 yields about 0.502 for RGB and 1.0 for alpha. It is set outside the
		// list, so it can vary per call.
		GlStateManager.color(((color >> 16) & 255) / 255F,
				((color >> 8) & 255) / 255F, (color & 255) / 255F,
				(color >>> 24) / 255F);
		// GL_COMPILE only records, so nothing is drawn while compiling; the callList below draws
		// on the first frame as well.
		if (displayList < 0)
		{
			displayList = GLAllocation.generateDisplayLists(1);
			GlStateManager.glNewList(displayList,
					GL11.GL_COMPILE);
			// Tessellator.draw during recording captures the vertices into the list.
			BufferBuilder buffer = Tessellator.getInstance().getBuffer();
			buffer.begin(GL11.GL_QUADS,
					DefaultVertexFormats.POSITION_TEX_NORMAL);
			for (Cube cube : cubes)
			{
				cube.emit(buffer);
			}
			Tessellator.getInstance().draw();
			GlStateManager.glEndList();
		}
		GlStateManager.callList(displayList);
	}

	/**
	 * Six faces of four vertices give 24 positions and UVs, with one normal per face, all
	 * precomputed at bake time in pixel units.
	 */
	static final class Cube {
		private final float[][] positions = new float[24][];
		private final float[][] uvs = new float[24][];
		private final float[][] normals = new float[6][];

		Cube(CubeListBuilder.CubeDefinition def, int textureWidth,
				int textureHeight)
		{
			float minX = def.x;
			float minY = def.y;
			float minZ = def.z;
			float maxX = minX + def.width;
			float maxY = minY + def.height;
			float maxZ = minZ + def.depth;
			// Swapping the X extents flips the box along X; face() then reverses the vertex order
			// so the faces still point outward.
			if (def.mirror)
			{
				float swap = maxX;
				maxX = minX;
				minX = swap;
			}

			float[] v000 = { minX, minY, minZ };
			float[] v100 = { maxX, minY, minZ };
			float[] v110 = { maxX, maxY, minZ };
			float[] v010 = { minX, maxY, minZ };
			float[] v001 = { minX, minY, maxZ };
			float[] v101 = { maxX, minY, maxZ };
			float[] v111 = { maxX, maxY, maxZ };
			float[] v011 = { minX, maxY, maxZ };

			// Box-UV layout. With u = v = 0, w = 4, h = 6, d = 2: uUp = 2, uFront = 6, uDown = 10,
			// uBack = 8, uWest = 12, vDown = 2, vUp = 8. The top strip spans rows v..vDown and the
			// sides span vDown..vUp.
			float u = def.texU;
			float v = def.texV;
			float w = def.width;
			float h = def.height;
			float d = def.depth;
			float uUp = u + d;
			float uFront = u + d + w;
			float uDown = u + d + w + w;
			float uBack = u + d + w + d;
			float uWest = u + d + w + d + w;
			float vDown = v + d;
			float vUp = v + d + h;

			// Face slots 0 to 5 carry normals -Y, +Y, -X, -Z, +X, +Z; the +Y face passes its V
			// range reversed.
			face(0, new float[][] { v101, v001, v000, v100 }, uUp, v, uFront,
					vDown, 0F, -1F, 0F, def.mirror, textureWidth, textureHeight);
			face(1, new float[][] { v110, v010, v011, v111 }, uFront, vDown,
					uDown, v, 0F, 1F, 0F, def.mirror, textureWidth,
					textureHeight);
			face(2, new float[][] { v000, v001, v011, v010 }, u, vDown, uUp,
					vUp, -1F, 0F, 0F, def.mirror, textureWidth, textureHeight);
			face(3, new float[][] { v100, v000, v010, v110 }, uUp, vDown,
					uFront, vUp, 0F, 0F, -1F, def.mirror, textureWidth,
					textureHeight);
			face(4, new float[][] { v101, v100, v110, v111 }, uFront, vDown,
					uBack, vUp, 1F, 0F, 0F, def.mirror, textureWidth,
					textureHeight);
			face(5, new float[][] { v001, v101, v111, v011 }, uBack, vDown,
					uWest, vUp, 0F, 0F, 1F, def.mirror, textureWidth,
					textureHeight);
		}

		private void face(int faceIndex, float[][] source, float u0, float v0,
				float u1, float v1, float nx, float ny, float nz,
				boolean mirror, int textureWidth, int textureHeight)
		{
			// Texel coordinates are divided by texture size to get 0..1, e.g. u = 6 on a 64-wide
			// texture gives 0.09375. The corner order pairs each UV with the matching source
			// corner.
			float[][] faceUvs = { { u1 / textureWidth, v0 / textureHeight },
					{ u0 / textureWidth, v0 / textureHeight },
					{ u0 / textureWidth, v1 / textureHeight },
					{ u1 / textureWidth, v1 / textureHeight } };
			for (int i = 0; i < 4; i++)
			{
				// Under mirror, i maps to 3 - i, which reverses the winding; positions and UVs are
				// reordered together, so each corner keeps its texel.
				int index = mirror ? 3 - i : i;
				positions[faceIndex * 4 + i] = source[index];
				uvs[faceIndex * 4 + i] = faceUvs[index];
			}
			// After the X swap, faces built from minX lie on the opposite side, so the X normal is
			// negated.
			normals[faceIndex] = new float[] { mirror ? -nx : nx, ny, nz };
		}

		/**
		 * Writes the 24 vertices face by face in position, texture, normal order, which must match
		 * the POSITION_TEX_NORMAL format passed to begin. i / 4 selects the face's normal, and
		 * positions are converted from pixels to blocks.
		 */
		void emit(BufferBuilder buffer)
		{
			for (int i = 0; i < 24; i++)
			{
				float[] p = positions[i];
				float[] t = uvs[i];
				float[] n = normals[i / 4];
				buffer.pos(p[0] / 16F, p[1] / 16F, p[2] / 16F).tex(t[0], t[1])
						.normal(n[0], n[1], n[2]).endVertex();
			}
		}
	}
}
