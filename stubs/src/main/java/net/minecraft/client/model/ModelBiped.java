// Stand-in for Minecraft 1.12.2's ModelBiped: the humanoid model of players and armour. Its pose is a plain
// stand: arms and legs straight down, the head turned to where the entity looks; a riding model sits, with its
// legs forward and its arms a little raised.
package net.minecraft.client.model;

import net.minecraft.entity.Entity;

public class ModelBiped extends ModelBase {
    private static final float DEGREES_TO_RADIANS = (float) (Math.PI / 180.0D);

    public ModelRenderer bipedHead = new ModelRenderer(this);
    public ModelRenderer bipedHeadwear = new ModelRenderer(this);
    public ModelRenderer bipedBody = new ModelRenderer(this);
    public ModelRenderer bipedRightArm = new ModelRenderer(this);
    public ModelRenderer bipedLeftArm = new ModelRenderer(this);
    public ModelRenderer bipedRightLeg = new ModelRenderer(this);
    public ModelRenderer bipedLeftLeg = new ModelRenderer(this);
    public boolean isSneak;

    public ModelBiped(float modelSize) {
        standingPivots();
    }

    /** Head and body at the neck, shoulders 5 to the sides and 2 down, hips 1.9 to the sides and 12 down. */
    private void standingPivots() {
        bipedHead.setRotationPoint(0.0F, 0.0F, 0.0F);
        bipedHeadwear.setRotationPoint(0.0F, 0.0F, 0.0F);
        bipedBody.setRotationPoint(0.0F, 0.0F, 0.0F);
        bipedRightArm.setRotationPoint(-5.0F, 2.0F, 0.0F);
        bipedLeftArm.setRotationPoint(5.0F, 2.0F, 0.0F);
        bipedRightLeg.setRotationPoint(-1.9F, 12.0F, 0.0F);
        bipedLeftLeg.setRotationPoint(1.9F, 12.0F, 0.0F);
    }

    @Override
    public void setRotationAngles(float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch,
            float scaleFactor, Entity entity) {
        standingPivots();
        bipedHead.rotateAngleX = headPitch * DEGREES_TO_RADIANS;
        bipedHead.rotateAngleY = netHeadYaw * DEGREES_TO_RADIANS;
        bipedHead.rotateAngleZ = 0.0F;
        for (ModelRenderer part : new ModelRenderer[] {bipedBody, bipedRightArm, bipedLeftArm, bipedRightLeg, bipedLeftLeg}) {
            part.rotateAngleX = 0.0F;
            part.rotateAngleY = 0.0F;
            part.rotateAngleZ = 0.0F;
        }
        if (isRiding) {
            bipedRightArm.rotateAngleX = -0.6F;
            bipedLeftArm.rotateAngleX = -0.6F;
            bipedRightLeg.rotateAngleX = -1.4F;
            bipedRightLeg.rotateAngleY = 0.3F;
            bipedLeftLeg.rotateAngleX = -1.4F;
            bipedLeftLeg.rotateAngleY = -0.3F;
        }
        copyModelAngles(bipedHead, bipedHeadwear);
    }
}
