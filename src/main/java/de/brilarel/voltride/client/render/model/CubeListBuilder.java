/*
 * Collects box definitions for one model part. texOffs and mirror set the current texture offset
 * and mirror flag, and each later addBox copies them into a new CubeDefinition. Set them before
 * the boxes they should apply to, because changing them afterwards affects only boxes added later.
 * PartDefinition reads the collected list in insertion order when it bakes a ModelPart.
 */
package de.brilarel.voltride.client.render.model;

import java.util.ArrayList;
import java.util.List;

public final class CubeListBuilder {
	/**
	 * Package-visible so PartDefinition.bake can read the definitions directly; their order
	 * becomes the order of the baked cubes.
	 */
	final List<CubeDefinition> cubes = new ArrayList<>();
	private int texU;
	private int texV;
	private boolean mirror;

	private CubeListBuilder()
	{
	}

	public static CubeListBuilder create()
	{
		return new CubeListBuilder();
	}

	public CubeListBuilder texOffs(int u, int v)
	{
		texU = u;
		texV = v;
		return this;
	}

	public CubeListBuilder mirror()
	{
		return mirror(true);
	}

	public CubeListBuilder mirror(boolean value)
	{
		mirror = value;
		return this;
	}

	/**
	 * Position and size are in model pixels (16 per block); ModelPart divides by 16 only when it
	 * emits vertices.
	 */
	public CubeListBuilder addBox(float x, float y, float z, float width,
			float height, float depth)
	{
		cubes.add(new CubeDefinition(texU, texV, x, y, z, width, height, depth,
				mirror));
		return this;
	}

	static final class CubeDefinition {
		final int texU;
		final int texV;
		final float x;
		final float y;
		final float z;
		final float width;
		final float height;
		final float depth;
		final boolean mirror;

		CubeDefinition(int texU, int texV, float x, float y, float z,
				float width, float height, float depth, boolean mirror)
		{
			this.texU = texU;
			this.texV = texV;
			this.x = x;
			this.y = y;
			this.z = z;
			this.width = width;
			this.height = height;
			this.depth = depth;
			this.mirror = mirror;
		}
	}
}
