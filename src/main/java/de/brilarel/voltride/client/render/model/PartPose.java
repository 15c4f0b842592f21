package de.brilarel.voltride.client.render.model;

/**
 * Where a part sits in its parent, in model pixels, and how it is turned, in radians. Baking copies
 * these values onto the part.
 */
public final class PartPose {
	public static final PartPose ZERO = offsetAndRotation(0F, 0F, 0F, 0F, 0F, 0F);

	final float x;
	final float y;
	final float z;
	final float xRot;
	final float yRot;
	final float zRot;

	private PartPose(float x, float y, float z, float xRot, float yRot, float zRot)
	{
		this.x = x;
		this.y = y;
		this.z = z;
		this.xRot = xRot;
		this.yRot = yRot;
		this.zRot = zRot;
	}

	public static PartPose offset(float x, float y, float z)
	{
		return offsetAndRotation(x, y, z, 0F, 0F, 0F);
	}

	public static PartPose rotation(float xRot, float yRot, float zRot)
	{
		return offsetAndRotation(0F, 0F, 0F, xRot, yRot, zRot);
	}

	public static PartPose offsetAndRotation(float x, float y, float z, float xRot, float yRot,
			float zRot)
	{
		return new PartPose(x, y, z, xRot, yRot, zRot);
	}
}
