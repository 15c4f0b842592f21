package de.brilarel.voltride.client.render.model;

/** A mesh together with the size of the texture its UVs refer to, ready to be baked. */
public final class LayerDefinition {
	private final MeshDefinition mesh;
	private final int textureWidth;
	private final int textureHeight;

	private LayerDefinition(MeshDefinition mesh, int textureWidth, int textureHeight)
	{
		this.mesh = mesh;
		this.textureWidth = textureWidth;
		this.textureHeight = textureHeight;
	}

	public static LayerDefinition create(MeshDefinition mesh, int textureWidth, int textureHeight)
	{
		return new LayerDefinition(mesh, textureWidth, textureHeight);
	}

	/** Bakes the whole tree from the mesh's root; each call gives a new, independent part tree. */
	public ModelPart bakeRoot()
	{
		return mesh.getRoot().bake(textureWidth, textureHeight);
	}
}
