// Stand-in for Minecraft 1.12.2's ModelBase: a model's shared state and its posing hook.
package net.minecraft.client.model;

import net.minecraft.entity.Entity;

public abstract class ModelBase {
    public float swingProgress;
    public boolean isRiding;

    /** Poses the parts for this frame; ages are in ticks, head angles in degrees. */
    public void setRotationAngles(float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch,
            float scaleFactor, Entity entity) {
    }

    /** Takes over the main model's state, as a layer drawn over it does. */
    public void setModelAttributes(ModelBase model) {
        swingProgress = model.swingProgress;
        isRiding = model.isRiding;
    }

    /** Gives dest the angles and the rotation point of source. */
    public static void copyModelAngles(ModelRenderer source, ModelRenderer dest) {
        dest.rotateAngleX = source.rotateAngleX;
        dest.rotateAngleY = source.rotateAngleY;
        dest.rotateAngleZ = source.rotateAngleZ;
        dest.rotationPointX = source.rotationPointX;
        dest.rotationPointY = source.rotationPointY;
        dest.rotationPointZ = source.rotationPointZ;
    }
}
