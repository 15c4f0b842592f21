package de.brilarel.voltride.client;

import de.brilarel.voltride.client.render.ScooterFirstPersonArms;
import de.brilarel.voltride.scooter.entity.ScooterEntity;
import de.brilarel.voltride.util.Mth;

import java.util.HashSet;
import java.util.Set;

import net.minecraft.client.Minecraft;
import net.minecraft.client.entity.EntityPlayerSP;
import net.minecraft.client.renderer.GlStateManager;
import net.minecraft.entity.Entity;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraftforge.client.event.RenderHandEvent;
import net.minecraftforge.client.event.RenderPlayerEvent;
import net.minecraftforge.client.event.RenderWorldLastEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.common.eventhandler.EventPriority;
import net.minecraftforge.fml.common.eventhandler.SubscribeEvent;
import net.minecraftforge.fml.relauncher.Side;

/**
 * Client-side rider rendering on the scooter.
 *
 * <p>Third-person riders are tilted with the scooter's visual roll and pitch.
 * While the local player rides in first person, vanilla hand rendering is
 * replaced by {@link ScooterFirstPersonArms}, which uses the world matrices
 * captured at {@link RenderWorldLastEvent}.
 */
@Mod.EventBusSubscriber(modid = "voltride", value = Side.CLIENT)
public final class ClientRiderRenderEvents
{
    /**
     * Entity ids of players whose model render is inside a pushed scooter
     * tilt, which {@link #afterPlayerRender} has to pop.
     */
    private static final Set<Integer> TILTED_RIDERS = new HashSet<>();

    private ClientRiderRenderEvents()
    {
    }

    /**
     * Tilts a riding player's model by the scooter's visual roll and pitch
     * around the rider's render position, in the rider's body yaw frame.
     */
    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void beforePlayerRender(final RenderPlayerEvent.Pre event)
    {
        final EntityPlayer rider = event.getEntityPlayer();

        // A cancelled render gets no Post, so nothing may be pushed
        if (event.isCanceled())
        {
            return;
        }
        final Entity riding = rider.getRidingEntity();
        if (!(riding instanceof ScooterEntity))
        {
            return;
        }
        final ScooterEntity scooter = (ScooterEntity) riding;
        // The body yaw is interpolated with rotLerp so the tilt does not jump when the yaw wraps
        // between -180 and 180.
        final float yaw = Mth.rotLerp(event.getPartialRenderTick(), rider.prevRenderYawOffset, rider.renderYawOffset);

        // Every push here must be paired with the pop in afterPlayerRender; TILTED_RIDERS records
        // the pairing.
        GlStateManager.pushMatrix();
        GlStateManager.translate(event.getX(), event.getY(), event.getZ());
        // Rotate into the rider's body frame, apply roll about Z and then pitch about X, and
        // rotate back, so the tilt follows the scooter's heading rather than world axes.
        GlStateManager.rotate(180.0f - yaw, 0.0f, 1.0f, 0.0f);
        GlStateManager.rotate(scooter.visualRoll(event.getPartialRenderTick()), 0.0f, 0.0f, 1.0f);
        GlStateManager.rotate(scooter.visualPitch(event.getPartialRenderTick()), 1.0f, 0.0f, 0.0f);
        GlStateManager.rotate(yaw - 180.0f, 0.0f, 1.0f, 0.0f);
        // The translate pair makes the rotations pivot at the rider's render position instead of
        // the camera origin.
        GlStateManager.translate(-event.getX(), -event.getY(), -event.getZ());

        TILTED_RIDERS.add(rider.getEntityId());
    }

    /** Restores the matrix stack after the tilted rider model has rendered. */
    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void afterPlayerRender(final RenderPlayerEvent.Post event)
    {
        final EntityPlayer rider = event.getEntityPlayer();

        // Pop only what was pushed for this rider
        if (TILTED_RIDERS.remove(rider.getEntityId()))
        {
            GlStateManager.popMatrix();
        }
    }

    /** Captures the world modelview matrices for the first-person arm renderer. */
    @SubscribeEvent
    public static void captureWorldMatrices(final RenderWorldLastEvent event)
    {
        ScooterFirstPersonArms.captureWorldMatrices();
    }

    /**
     * Cancels vanilla hand rendering while riding a scooter; in first person
     * the player's arms are drawn by {@link ScooterFirstPersonArms} instead.
     */
    @SubscribeEvent
    public static void renderFirstPersonGrips(final RenderHandEvent event)
    {
        final EntityPlayerSP player = Minecraft.getMinecraft().player;
        if (player == null)
        {
            return;
        }

        final Entity riding = player.getRidingEntity();
        if (!(riding instanceof ScooterEntity))
        {
            return;
        }
        final ScooterEntity scooter = (ScooterEntity) riding;

        // Cancelled in third person as well; there the call only suppresses vanilla hands and
        // nothing else is drawn.
        event.setCanceled(true);
        if (Minecraft.getMinecraft().gameSettings.thirdPersonView == 0)
        {
            ScooterFirstPersonArms.render(player, scooter, event.getPartialTicks());
        }
    }
}
