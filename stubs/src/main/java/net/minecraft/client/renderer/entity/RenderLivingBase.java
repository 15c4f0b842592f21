// Stand-in for Minecraft 1.12.2's RenderLivingBase: draws a living entity through its main model and layers.
// Drawing poses them: the main model first, then each layer's models, as the game does every frame.
package net.minecraft.client.renderer.entity;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.model.ModelBase;
import net.minecraft.client.renderer.entity.layers.LayerRenderer;
import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityLivingBase;

public abstract class RenderLivingBase<T extends EntityLivingBase> extends Render<T> {
    protected ModelBase mainModel;
    protected List<LayerRenderer<? super T>> layerRenderers = new ArrayList<>();

    public RenderLivingBase(RenderManager renderManager, ModelBase model, float shadowSize) {
        super(renderManager);
        this.mainModel = model;
        this.shadowSize = shadowSize;
    }

    public ModelBase getMainModel() { return mainModel; }

    protected boolean addLayer(LayerRenderer<? super T> layer) { return layerRenderers.add(layer); }

    /**
     * Poses the main model and then the layers for this frame: seated when the entity rides something that
     * seats it, the head turned by its look relative to its body, the age counted in ticks.
     */
    @Override
    public void doRender(T entity, double x, double y, double z, float entityYaw, float partialTicks) {
        Entity vehicle = entity.getRidingEntity();
        mainModel.isRiding = vehicle != null && vehicle.shouldRiderSit();
        mainModel.swingProgress = 0.0F;
        float bodyYaw = entity.prevRenderYawOffset + wrap(entity.renderYawOffset - entity.prevRenderYawOffset) * partialTicks;
        float lookYaw = entity.prevRotationYaw + wrap(entity.rotationYaw - entity.prevRotationYaw) * partialTicks;
        float netHeadYaw = wrap(lookYaw - bodyYaw);
        float headPitch = entity.prevRotationPitch + (entity.rotationPitch - entity.prevRotationPitch) * partialTicks;
        float ageInTicks = entity.ticksExisted + partialTicks;
        float scale = 0.0625F;
        mainModel.setRotationAngles(0.0F, 0.0F, ageInTicks, netHeadYaw, headPitch, scale, entity);
        for (LayerRenderer<? super T> layer : layerRenderers) {
            layer.doRenderLayer(entity, 0.0F, 0.0F, partialTicks, ageInTicks, netHeadYaw, headPitch, scale);
        }
        super.doRender(entity, x, y, z, entityYaw, partialTicks);
    }

    /** An angle in degrees brought into -180..180. */
    private static float wrap(float degrees) {
        float wrapped = degrees % 360.0F;
        if (wrapped >= 180.0F) wrapped -= 360.0F;
        if (wrapped < -180.0F) wrapped += 360.0F;
        return wrapped;
    }
}
