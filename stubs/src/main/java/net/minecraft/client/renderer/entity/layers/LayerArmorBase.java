// Stand-in for Minecraft 1.12.2's LayerArmorBase: the armour layer, with one model for leggings and one for the
// other pieces. Drawing poses both like the main model, from whose state they start.
package net.minecraft.client.renderer.entity.layers;

import net.minecraft.client.model.ModelBase;
import net.minecraft.client.renderer.entity.RenderLivingBase;
import net.minecraft.entity.EntityLivingBase;

public abstract class LayerArmorBase<T extends ModelBase> implements LayerRenderer<EntityLivingBase> {
    protected T modelLeggings;
    protected T modelArmor;
    private final RenderLivingBase<?> renderer;

    public LayerArmorBase(RenderLivingBase<?> renderer) {
        this.renderer = renderer;
        initArmor();
    }

    /** Makes modelLeggings and modelArmor. */
    protected abstract void initArmor();

    @Override
    public void doRenderLayer(EntityLivingBase entity, float limbSwing, float limbSwingAmount, float partialTicks, float ageInTicks,
            float netHeadYaw, float headPitch, float scale) {
        for (ModelBase model : new ModelBase[] {modelLeggings, modelArmor}) {
            model.setModelAttributes(renderer.getMainModel());
            model.setRotationAngles(limbSwing, limbSwingAmount, ageInTicks, netHeadYaw, headPitch, scale, entity);
        }
    }
}
