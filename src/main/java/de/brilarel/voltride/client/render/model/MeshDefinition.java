/*
 * Holds a model tree's root: an empty part at zero pose that children hang from.
 */
package de.brilarel.voltride.client.render.model;

public final class MeshDefinition {
	private final PartDefinition root = new PartDefinition(
			CubeListBuilder.create(), PartPose.ZERO);

	public PartDefinition getRoot()
	{
		return root;
	}
}
