/*
 * Rebuilds every player renderer known to the render manager's skin map so that riders take the
 * scooter pose. Each renderer gets a new player model whose pose runs the vanilla angles first and
 * then ScooterRiderPose, and its custom head and biped armor layers are rebound to models posed
 * the same way. Only renderers already present in the skin map when install runs are changed.
 */
package de.brilarel.voltride.client.render;

import de.brilarel.voltride.VoltRide;

import java.util.List;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.model.ModelBiped;
import net.minecraft.client.model.ModelPlayer;
import net.minecraft.client.renderer.entity.RenderLivingBase;
import net.minecraft.client.renderer.entity.RenderPlayer;
import net.minecraft.client.renderer.entity.layers.LayerArmorBase;
import net.minecraft.client.renderer.entity.layers.LayerBipedArmor;
import net.minecraft.client.renderer.entity.layers.LayerCustomHead;
import net.minecraft.client.renderer.entity.layers.LayerRenderer;
import net.minecraft.entity.Entity;
import net.minecraftforge.fml.common.ObfuscationReflectionHelper;

/**
 * Installs the rider poses: swaps each player renderer's model and armor models for versions that
 * finish with {@link ScooterRiderPose}, and points the custom head layer at the new model's head.
 */
public final class ScooterRiderModels {
    private ScooterRiderModels() { }

    /** Swaps the rider models into every player renderer. */
    public static void install() {
        for (Map.Entry<String, RenderPlayer> entry
                : Minecraft.getMinecraft().getRenderManager().getSkinMap().entrySet()) {
            RenderPlayer renderer = entry.getValue();
            // Only the "slim" key gets slim arms; every other skin type gets wide arms.
            boolean slim = "slim".equals(entry.getKey());
            RiderPlayerModel model = new RiderPlayerModel(slim);
            // The renderer's model field is private, so the new model is written by reflection.
            ObfuscationReflectionHelper.setPrivateValue(RenderLivingBase.class, renderer, model,
                "field_77045_g");
            // This is the renderer's own layer list, so the replacements below take effect in
            // place and keep the layer order.
            List<LayerRenderer<?>> layers = ObfuscationReflectionHelper.getPrivateValue(
                RenderLivingBase.class, renderer, "field_177097_h");
            for (int i = 0; i < layers.size(); i++) {
                LayerRenderer<?> layer = layers.get(i);
                if (layer instanceof LayerCustomHead) {
                    // Rebuilt around the new model's head, so worn heads and skulls follow the
                    // rider pose instead of the replaced model.
                    layers.set(i, new LayerCustomHead(model.bipedHead));
                } else if (layer instanceof LayerBipedArmor) {
                    // Both armor models (inflate 0.5 and 1.0) are swapped so the armor follows the
                    // same pose as the body.
                    ObfuscationReflectionHelper.setPrivateValue(LayerArmorBase.class,
                        (LayerArmorBase<?>) layer, new RiderArmorModel(0.5F), "field_177189_c");
                    ObfuscationReflectionHelper.setPrivateValue(LayerArmorBase.class,
                        (LayerArmorBase<?>) layer, new RiderArmorModel(1.0F), "field_177186_d");
                }
            }
        }
        VoltRide.LOGGER.debug("Installed the scooter rider pose into the player renderers");
    }

    static final class RiderPlayerModel extends ModelPlayer {
        RiderPlayerModel(boolean slim) {
            super(0.0F, slim);
        }

        /**
         * The vanilla angles must be set first, because afterVanillaPose reads and overwrites
         * them; the head yaw, for example, is clamped from its vanilla value.
         */
        @Override
        public void setRotationAngles(float limbSwing, float limbSwingAmount, float ageInTicks,
                                      float netHeadYaw, float headPitch, float scaleFactor,
                                      Entity entity) {
            super.setRotationAngles(limbSwing, limbSwingAmount, ageInTicks, netHeadYaw,
                headPitch, scaleFactor, entity);
            // ageInTicks is passed through unchanged, since afterVanillaPose derives the partial
            // tick from it.
            ScooterRiderPose.afterVanillaPose(this, entity, ageInTicks);
        }
    }

    static final class RiderArmorModel extends ModelBiped {
        RiderArmorModel(float inflate) {
            super(inflate);
        }

        @Override
        public void setRotationAngles(float limbSwing, float limbSwingAmount, float ageInTicks,
                                      float netHeadYaw, float headPitch, float scaleFactor,
                                      Entity entity) {
            super.setRotationAngles(limbSwing, limbSwingAmount, ageInTicks, netHeadYaw, headPitch,
                scaleFactor, entity);
            ScooterRiderPose.afterVanillaPose(this, entity, ageInTicks);
        }
    }
}
