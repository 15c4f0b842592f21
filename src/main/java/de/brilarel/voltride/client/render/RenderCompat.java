/*
 * Unpacks 32-bit ARGB colours into 0-to-1 float channels and back, so a model part can be rendered
 * tinted with a single packed colour.
 */
package de.brilarel.voltride.client.render;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.model.geom.ModelPart;

public final class RenderCompat {
    private RenderCompat() {
    }

    public static void render(ModelPart part, PoseStack poseStack, VertexConsumer consumer, int packedLight, int packedOverlay, int argb) {
        part.render(poseStack, consumer, packedLight, packedOverlay, red(argb), green(argb), blue(argb), alpha(argb));
    }

    public static float alpha(int argb) {
        // The unsigned shift keeps alpha positive: 0x80FF0000 gives 128/255, about 0.502, where a
        // signed shift would give a negative value.
        return (argb >>> 24) / 255.0f;
    }

    public static float red(int argb) {
        return ((argb >> 16) & 0xff) / 255.0f;
    }

    public static float green(int argb) {
        return ((argb >> 8) & 0xff) / 255.0f;
    }

    public static float blue(int argb) {
        return (argb & 0xff) / 255.0f;
    }

    /**
     * Each channel should lie in 0 to 1; 1.0 rounds to 255, so (1, 0, 0, 1) packs to 0xFFFF0000.
     */
    public static int argb(float red, float green, float blue, float alpha) {
        return (Math.round(alpha * 255.0f) << 24)
                | (Math.round(red * 255.0f) << 16)
                | (Math.round(green * 255.0f) << 8)
                | Math.round(blue * 255.0f);
    }
}
