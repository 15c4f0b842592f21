/*
 * Overrides the player model's pose after vanilla animation runs, so a rider can show a crash
 * tumble or a scooter stance. The injected hook first checks crash progress, which takes priority
 * even when the rider is not on a vehicle. Otherwise it hands off to ScooterRiderPose only while
 * the rider's vehicle is a ScooterEntity. In all other cases the vanilla pose is left untouched.
 */
package de.brilarel.voltride.mixin.client;

import de.brilarel.voltride.client.render.ScooterRiderPose;
import de.brilarel.voltride.scooter.control.ScooterRiderAnimation;
import de.brilarel.voltride.scooter.entity.ScooterEntity;

import net.minecraft.client.model.PlayerModel;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.LivingEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(PlayerModel.class)
public abstract class PlayerModelMixin {
    /**
     * Injecting at TAIL means these rotations overwrite whatever setupAnim already computed.
     */
    @Inject(method = "setupAnim(Lnet/minecraft/world/entity/LivingEntity;FFFFF)V", at = @At("TAIL"))
    private void voltride$applyStandingScooterPose(LivingEntity rider, float limbSwing, float limbSwingAmount,
                                                   float ageInTicks, float netHeadYaw, float headPitch,
                                                   CallbackInfo callback) {
        PlayerModel<?> model = (PlayerModel<?>) (Object) this;
        // ageInTicks is tickCount plus the frame fraction, so 100.4 with tickCount 100 gives 0.4;
        // the clamp keeps it within 0 to 1.
        float partialTick = Mth.clamp(ageInTicks - rider.tickCount, 0.0F, 1.0F);
        float crashProgress = ScooterRiderAnimation.crashProgress(rider, partialTick);
        // A negative progress means no crash is playing.
        if (crashProgress >= 0.0F) {
            applyCrashPose(model, crashProgress);
            return;
        }
        if (!(rider.getVehicle() instanceof ScooterEntity scooter)) {
            return;
        }
        ScooterRiderPose.apply(model, rider, scooter, partialTick);
    }

    private static void applyCrashPose(PlayerModel<?> model, float progress) {
        // Follows a sine arch over the crash, e.g. 0 at progress 0, 1 at 0.5, and back to about 0
        // at 1.
        float motion = Mth.sin(progress * Mth.PI);
        model.riding = false;
        // The forward lean grows from 0.2 radians at progress 0 to 0.7 at progress 1.
        model.body.xRot = 0.2F + progress * 0.5F;
        model.body.yRot = 0.0F;
        model.body.zRot = motion * 0.16F;
        // Tilts the head down by 0.18 and keeps its pitch within plus or minus 1.2 radians.
        model.head.xRot = Mth.clamp(model.head.xRot - 0.18F, -1.2F, 1.2F);
        // Overlay parts must copy their base parts after the override, or they would keep the
        // vanilla pose.
        model.hat.copyFrom(model.head);
        model.rightArm.xRot = -0.8F - motion * 0.35F;
        model.rightArm.yRot = -0.35F;
        model.rightArm.zRot = 1.05F - progress * 0.3F;
        model.leftArm.xRot = -0.95F + motion * 0.25F;
        model.leftArm.yRot = 0.35F;
        model.leftArm.zRot = -1.05F + progress * 0.3F;
        model.rightLeg.xRot = -0.5F * motion;
        model.rightLeg.yRot = 0.08F;
        model.rightLeg.zRot = 0.08F;
        model.rightLeg.z = 0.0F;
        model.leftLeg.xRot = 0.65F * motion;
        model.leftLeg.yRot = -0.08F;
        model.leftLeg.zRot = -0.08F;
        model.leftLeg.z = 0.0F;
        model.rightSleeve.copyFrom(model.rightArm);
        model.leftSleeve.copyFrom(model.leftArm);
        model.rightPants.copyFrom(model.rightLeg);
        model.leftPants.copyFrom(model.leftLeg);
        model.jacket.copyFrom(model.body);
    }
}
