// Stand-in for Minecraft 1.12.2's RenderPlayer: draws players with a wide- or slim-armed player model, an armour
// layer and a custom head layer, between Forge's RenderPlayerEvent.Pre and Post.
package net.minecraft.client.renderer.entity;

import net.minecraft.client.entity.AbstractClientPlayer;
import net.minecraft.client.model.ModelPlayer;
import net.minecraft.client.renderer.entity.layers.LayerBipedArmor;
import net.minecraft.client.renderer.entity.layers.LayerCustomHead;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.client.event.RenderPlayerEvent;
import net.minecraftforge.common.MinecraftForge;

public class RenderPlayer extends RenderLivingBase<AbstractClientPlayer> {
    public RenderPlayer(RenderManager renderManager, boolean useSmallArms) {
        super(renderManager, new ModelPlayer(0.0F, useSmallArms), 0.5F);
        addLayer(new LayerBipedArmor(this));
        addLayer(new LayerCustomHead(getMainModel().bipedHead));
    }

    @Override
    public ModelPlayer getMainModel() { return (ModelPlayer) super.getMainModel(); }

    /** A handler that cancels Pre stops the player being drawn, and no Post follows. */
    @Override
    public void doRender(AbstractClientPlayer entity, double x, double y, double z, float entityYaw, float partialTicks) {
        if (MinecraftForge.EVENT_BUS.post(new RenderPlayerEvent.Pre(entity, this, partialTicks, x, y, z))) return;
        super.doRender(entity, x, y, z, entityYaw, partialTicks);
        MinecraftForge.EVENT_BUS.post(new RenderPlayerEvent.Post(entity, this, partialTicks, x, y, z));
    }

    @Override
    protected ResourceLocation getEntityTexture(AbstractClientPlayer entity) { return entity.getLocationSkin(); }
}
