// Stand-in for Minecraft 1.12.2's ModelPlayer: the biped with the skin's outer layers, which follow the parts
// under them. Wide and slim arms pose alike, as the stand-in draws no boxes.
package net.minecraft.client.model;

import net.minecraft.entity.Entity;

public class ModelPlayer extends ModelBiped {
    public ModelRenderer bipedLeftArmwear = new ModelRenderer(this);
    public ModelRenderer bipedRightArmwear = new ModelRenderer(this);
    public ModelRenderer bipedLeftLegwear = new ModelRenderer(this);
    public ModelRenderer bipedRightLegwear = new ModelRenderer(this);
    public ModelRenderer bipedBodyWear = new ModelRenderer(this);

    public ModelPlayer(float modelSize, boolean smallArms) {
        super(modelSize);
        copyToWear();
    }

    @Override
    public void setRotationAngles(float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch,
            float scaleFactor, Entity entity) {
        super.setRotationAngles(limbSwing, limbSwingAmount, ageInTicks, netHeadYaw, headPitch, scaleFactor, entity);
        copyToWear();
    }

    private void copyToWear() {
        copyModelAngles(bipedLeftArm, bipedLeftArmwear);
        copyModelAngles(bipedRightArm, bipedRightArmwear);
        copyModelAngles(bipedLeftLeg, bipedLeftLegwear);
        copyModelAngles(bipedRightLeg, bipedRightLegwear);
        copyModelAngles(bipedBody, bipedBodyWear);
    }
}
