/*
 * Mutable tree of named, unbaked parts, each holding its cube definitions and rest pose. bake
 * walks the tree recursively: it turns each CubeDefinition into a Cube using one texture size and
 * copies the pose into a new ModelPart. LinkedHashMap keeps insertion order, so baked children
 * render in the order they were added.
 */
package de.brilarel.voltride.client.render.model;

import java.util.LinkedHashMap;
import java.util.Map;

public final class PartDefinition {
	private final CubeListBuilder cubes;
	private final PartPose pose;
	private final Map<String, PartDefinition> children = new LinkedHashMap<>();

	PartDefinition(CubeListBuilder cubes, PartPose pose)
	{
		this.cubes = cubes;
		this.pose = pose;
	}

	/**
	 * Reusing a name replaces the earlier child together with its subtree. The new child is
	 * returned so grandchildren can be added to it.
	 */
	public PartDefinition addOrReplaceChild(String name, CubeListBuilder cubes,
			PartPose pose)
	{
		PartDefinition child = new PartDefinition(cubes, pose);
		children.put(name, child);
		return child;
	}

	public PartDefinition getChild(String name)
	{
		PartDefinition child = children.get(name);
		if (child == null)
		{
			throw new IllegalArgumentException("Unknown model part " + name);
		}
		return child;
	}

	/**
	 * The same texture size is passed to every level, so all UVs in the tree normalize against it.
	 * The pose scale is not copied, so baked parts start at scale 1.
	 */
	ModelPart bake(int textureWidth, int textureHeight)
	{
		Map<String, ModelPart> bakedChildren = new LinkedHashMap<>();
		for (Map.Entry<String, PartDefinition> child : children.entrySet())
		{
			bakedChildren.put(child.getKey(),
					child.getValue().bake(textureWidth, textureHeight));
		}
		ModelPart.Cube[] bakedCubes = new ModelPart.Cube[cubes.cubes.size()];
		for (int i = 0; i < bakedCubes.length; i++)
		{
			bakedCubes[i] = new ModelPart.Cube(cubes.cubes.get(i), textureWidth,
					textureHeight);
		}
		ModelPart part = new ModelPart(bakedCubes, bakedChildren);
		part.x = pose.x;
		part.y = pose.y;
		part.z = pose.z;
		part.xRot = pose.xRot;
		part.yRot = pose.yRot;
		part.zRot = pose.zRot;
		return part;
	}
}
