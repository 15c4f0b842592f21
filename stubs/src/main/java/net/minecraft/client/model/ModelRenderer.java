// Stand-in for Minecraft 1.12.2's ModelRenderer: one posable part of a model, turned about its rotation point
// (in model pixels) by angles in radians, applied Z, then Y, then X. Rendering draws nothing.
package net.minecraft.client.model;

public class ModelRenderer {
    public float rotationPointX;
    public float rotationPointY;
    public float rotationPointZ;
    public float rotateAngleX;
    public float rotateAngleY;
    public float rotateAngleZ;
    public boolean showModel = true;

    public ModelRenderer(ModelBase model) {
    }

    public void setRotationPoint(float x, float y, float z) {
        rotationPointX = x;
        rotationPointY = y;
        rotationPointZ = z;
    }

    public void render(float scale) { }
}
