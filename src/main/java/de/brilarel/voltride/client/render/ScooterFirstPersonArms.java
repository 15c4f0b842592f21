/*
 * Draws the local rider's arms and sleeves in the scooter grip pose that ScooterRiderPose applies,
 * rendered in world space rather than the usual hand view. captureWorldMatrices must run earlier
 * in the frame; render reloads those saved projection and modelview matrices, rotates them by the
 * scooter's interpolated yaw, roll and pitch, and scales like the player renderer before drawing
 * only the arm parts. Both matrix stacks are pushed before loading and popped at the end, so the
 * caller's matrices are restored.
 */
package de.brilarel.voltride.client.render;

import de.brilarel.voltride.scooter.entity.ScooterEntity;
import de.brilarel.voltride.util.Mth;

import java.nio.FloatBuffer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.entity.AbstractClientPlayer;
import net.minecraft.client.model.ModelPlayer;
import net.minecraft.client.renderer.GlStateManager;
import net.minecraft.client.renderer.OpenGlHelper;
import net.minecraft.client.renderer.RenderHelper;
import net.minecraft.client.renderer.entity.Render;
import net.minecraft.client.renderer.entity.RenderPlayer;
import net.minecraft.entity.player.EnumPlayerModelParts;

import org.lwjgl.BufferUtils;
import org.lwjgl.opengl.GL11;

/**
 * Renders only the first-person player's arms with the scooter's current grip pose.
 */
public final class ScooterFirstPersonArms {
    /**
     * Each holds one 4x4 matrix as 16 floats. They are written by captureWorldMatrices and read
     * back by render.
     */
    private static final FloatBuffer WORLD_PROJECTION = BufferUtils.createFloatBuffer(16);
    private static final FloatBuffer WORLD_MODELVIEW = BufferUtils.createFloatBuffer(16);
    /**
     * Set by the first capture and never cleared here, so until then render draws nothing.
     */
    private static boolean captured;

    private ScooterFirstPersonArms() {
    }

    public static void captureWorldMatrices() {
        // Resets the position so glGetFloat fills the buffers from index 0.
        WORLD_PROJECTION.clear();
        WORLD_MODELVIEW.clear();
        GL11.glGetFloat(GL11.GL_PROJECTION_MATRIX, WORLD_PROJECTION);
        GL11.glGetFloat(GL11.GL_MODELVIEW_MATRIX, WORLD_MODELVIEW);
        captured = true;
    }

    public static void render(AbstractClientPlayer player, ScooterEntity scooter,
            float partialTick) {
        Minecraft minecraft = Minecraft.getMinecraft();
        Render<AbstractClientPlayer> renderer =
                minecraft.getRenderManager().<AbstractClientPlayer>getEntityRenderObject(player);
        if (!captured || !(renderer instanceof RenderPlayer)) {
            return;
        }

        ModelPlayer model = ((RenderPlayer) renderer).getMainModel();
        GlStateManager.matrixMode(GL11.GL_PROJECTION);
        GlStateManager.pushMatrix();
        // Rewinds so the full 16 values are read from the start.
        WORLD_PROJECTION.rewind();
        GL11.glLoadMatrix(WORLD_PROJECTION);
        GlStateManager.matrixMode(GL11.GL_MODELVIEW);
        GlStateManager.pushMatrix();
        WORLD_MODELVIEW.rewind();
        GL11.glLoadMatrix(WORLD_MODELVIEW);

        RenderHelper.enableStandardItemLighting();
        int light = player.getBrightnessForRender();
        // The packed brightness keeps block light in the low 16 bits and sky light above them;
        // 0xF000F0 splits into 240 and 240.
        OpenGlHelper.setLightmapTextureCoords(OpenGlHelper.lightmapTexUnit,
                light % 65536, light / 65536.0F);
        // 180 - yaw turns the model to face the scooter's heading. Roll is applied before pitch,
        // and changing that order changes the final arm orientation.
        float yaw = Mth.rotLerp(partialTick, scooter.prevRotationYaw, scooter.rotationYaw);
        GlStateManager.rotate(180.0F - yaw, 0.0F, 1.0F, 0.0F);
        GlStateManager.rotate(scooter.visualRoll(partialTick), 0.0F, 0.0F, 1.0F);
        GlStateManager.rotate(scooter.visualPitch(partialTick), 1.0F, 0.0F, 0.0F);

        GlStateManager.enableRescaleNormal();
        // Flips x and y, after which the rider-pose scale and offset are applied.
        GlStateManager.scale(-1.0F, -1.0F, 1.0F);
        GlStateManager.scale(ScooterRiderPose.PLAYER_MODEL_SCALE, ScooterRiderPose.PLAYER_MODEL_SCALE,
                ScooterRiderPose.PLAYER_MODEL_SCALE);
        GlStateManager.translate(0.0F, -ScooterRiderPose.PLAYER_MODEL_OFFSET, 0.0F);
        // The main model is shared with normal player rendering, so sneak, swing and body state
        // left over from earlier renders is reset before posing.
        model.swingProgress = 0.0F;
        model.isSneak = false;
        model.bipedBody.setRotationPoint(0.0F, 0.0F, 0.0F);
        model.bipedBody.rotateAngleX = 0.0F;
        model.bipedBody.rotateAngleY = 0.0F;
        model.bipedBody.rotateAngleZ = 0.0F;
        ScooterRiderPose.apply(model, player, scooter, partialTick);

        minecraft.getTextureManager().bindTexture(player.getLocationSkin());
        GlStateManager.color(1.0F, 1.0F, 1.0F, 1.0F);
        // 1/16, which converts model pixels to blocks.
        float scale = 0.0625F;
        // Arm visibility is forced on because other renders of the shared model may have hidden
        // the arms.
        model.bipedRightArm.showModel = true;
        model.bipedLeftArm.showModel = true;
        model.bipedRightArm.render(scale);
        model.bipedLeftArm.render(scale);
        // Blending is on only while the sleeve overlay layers are drawn.
        GlStateManager.enableBlend();
        if (player.isWearing(EnumPlayerModelParts.RIGHT_SLEEVE)) {
            model.bipedRightArmwear.showModel = true;
            model.bipedRightArmwear.render(scale);
        }
        if (player.isWearing(EnumPlayerModelParts.LEFT_SLEEVE)) {
            model.bipedLeftArmwear.showModel = true;
            model.bipedLeftArmwear.render(scale);
        }
        GlStateManager.disableBlend();
        GlStateManager.disableRescaleNormal();
        RenderHelper.disableStandardItemLighting();

        GlStateManager.matrixMode(GL11.GL_PROJECTION);
        GlStateManager.popMatrix();
        GlStateManager.matrixMode(GL11.GL_MODELVIEW);
        GlStateManager.popMatrix();
    }
}
