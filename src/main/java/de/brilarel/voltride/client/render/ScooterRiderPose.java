package de.brilarel.voltride.client.render;

import de.brilarel.voltride.scooter.control.ScooterRiderAnimation;
import de.brilarel.voltride.scooter.entity.ScooterEntity;
import de.brilarel.voltride.util.Mth;

import net.minecraft.client.entity.AbstractClientPlayer;
import net.minecraft.client.model.ModelBase;
import net.minecraft.client.model.ModelBiped;
import net.minecraft.client.model.ModelPlayer;
import net.minecraft.client.model.ModelRenderer;
import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityLivingBase;

/**
 * Poses the player model on the scooter: legs on the footboard, torso leaning with wheelie and
 * drift, and both arms aimed at their handlebar grips. The grips are converted from scooter-model
 * units the same way the scooter renderer places the model, so the hands follow steering, roll,
 * pitch, wheelie and landing compression.
 */
public final class ScooterRiderPose {
    /** Scale of the player model. */
    static final float PLAYER_MODEL_SCALE = 0.9375F;
    /** Vertical offset of the player model, in blocks before scaling. */
    static final float PLAYER_MODEL_OFFSET = 1.501F;
    /** Shoulder pivot position relative to the body pivot, in model units. */
    static final float SHOULDER_X = 5.0F;
    static final float SHOULDER_Y = 2.0F;
    /** Sideways offset of the fist from the arm pivot (wide/slim arms). */
    private static final float WIDE_HAND_OFFSET = 1.0F;
    private static final float SLIM_HAND_OFFSET = 0.5F;
    /** Arm length to the fist center, in model units. */
    static final float HAND_REACH = 8.6F;
    /** How far the arm pivot may shift toward or away from the grip. */
    static final float MAX_SHOULDER_SHIFT = 2.4F;
    /**
     * Share of the grip line's turn passed to the torso; a bar turned 0.2 rad turns the torso 0.11
     * rad.
     */
    private static final float TORSO_STEER_FOLLOW = 0.55F;

    private ScooterRiderPose() { }

    /**
     * Runs after the vanilla pose. During a crash (see {@link ScooterRiderAnimation}) the crash pose
     * is applied; otherwise a rider on a scooter gets the riding pose.
     */
    public static void afterVanillaPose(ModelBiped model, Entity rider, float ageInTicks) {
        if (!(rider instanceof EntityLivingBase)) {
            return;
        }
        EntityLivingBase living = (EntityLivingBase) rider;
        // The partial tick is recovered from the age and clamped to 0..1, so a mismatched age
        // cannot extrapolate the pose.
        float partialTick = Mth.clamp(ageInTicks - living.ticksExisted, 0.0F, 1.0F);
        float crash = ScooterRiderAnimation.crashProgress(living, partialTick);
        // A negative progress means no crash. The crash pose wins even while the rider is still
        // mounted.
        if (crash >= 0.0F) {
            applyCrashPose(model, crash);
            return;
        }
        if (living.getRidingEntity() instanceof ScooterEntity) {
            apply(model, rider, (ScooterEntity) living.getRidingEntity(), partialTick);
        }
    }

    /** The crash pose; deterministic in {@code progress}. */
    private static void applyCrashPose(ModelBiped model, float progress) {
        // For progress in 0..1, tuck is 0 at both ends and peaks at 1 halfway.
        float tuck = Mth.sin(progress * Mth.PI);
        // Tip the upper body forward.
        model.isRiding = false;
        model.bipedBody.rotateAngleX = 0.2F + progress * 0.5F;
        model.bipedBody.rotateAngleY = 0.0F;
        model.bipedBody.rotateAngleZ = tuck * 0.16F;
        model.bipedHead.rotateAngleX = Mth.clamp(model.bipedHead.rotateAngleX - 0.18F, -1.2F, 1.2F);
        ModelBase.copyModelAngles(model.bipedHead, model.bipedHeadwear);
        // Arms fling out to the sides.
        model.bipedRightArm.rotateAngleX = -0.8F - tuck * 0.35F;
        model.bipedRightArm.rotateAngleY = -0.35F;
        model.bipedRightArm.rotateAngleZ = 1.05F - progress * 0.3F;
        model.bipedLeftArm.rotateAngleX = -0.95F + tuck * 0.25F;
        model.bipedLeftArm.rotateAngleY = 0.35F;
        model.bipedLeftArm.rotateAngleZ = -1.05F + progress * 0.3F;
        model.bipedRightLeg.rotateAngleX = -0.5F * tuck;
        model.bipedRightLeg.rotateAngleY = 0.08F;
        model.bipedRightLeg.rotateAngleZ = 0.08F;
        // The riding pose moves the legs' pivots to ±1.55; resetting them here keeps that offset
        // out of the crash pose.
        model.bipedRightLeg.rotationPointZ = 0.0F;
        model.bipedLeftLeg.rotateAngleX = 0.65F * tuck;
        model.bipedLeftLeg.rotateAngleY = -0.08F;
        model.bipedLeftLeg.rotateAngleZ = -0.08F;
        model.bipedLeftLeg.rotationPointZ = 0.0F;
        copyToOverlay(model);
    }

    public static void apply(ModelBiped model, Entity rider, ScooterEntity scooter, float partialTick) {
        float wheelie = scooter.wheelieAmount(partialTick);
        float wheelieBalance = scooter.wheelieBalance();
        // A 38-degree drift gives full lean. A 19-degree drift gives 0.5, a body roll of -0.06
        // rad.
        float driftLean = Mth.clamp(scooter.driftAngle(partialTick) / 38.0F,
            -1.0F, 1.0F);

        // Grips first, so the torso's steering turn can be derived from the grip pair.
        Vec3f leftGrip = gripInRiderModel(scooter, rider, true, partialTick);
        Vec3f rightGrip = gripInRiderModel(scooter, rider, false, partialTick);

        // Torso: wheelie lean, steering turn and drift lean.
        model.isRiding = false;
        // Limit the head yaw; its pitch is left as vanilla set it.
        model.bipedHead.rotateAngleY = Mth.clamp(model.bipedHead.rotateAngleY, -1.4F, 1.4F);
        ModelBase.copyModelAngles(model.bipedHead, model.bipedHeadwear);
        // A full wheelie with zero balance leans the torso back 0.26 rad.
        model.bipedBody.rotateAngleX = wheelie * 0.26F - wheelieBalance * 0.16F;
        model.bipedBody.rotateAngleY = torsoYaw(leftGrip, rightGrip);
        model.bipedBody.rotateAngleZ = -driftLean * 0.12F;

        // Aim each arm at its grip, allowing its pivot to shift a little toward or away from it.
        boolean slim = rider instanceof AbstractClientPlayer
            && "slim".equals(((AbstractClientPlayer) rider).getSkinType());
        float handOffset = slim ? SLIM_HAND_OFFSET : WIDE_HAND_OFFSET;
        // Must follow the body angles above, because the shoulder position is derived from the
        // body's rotation.
        aimArmAtGrip(model.bipedRightArm, model.bipedBody, rightGrip, false, handOffset);
        aimArmAtGrip(model.bipedLeftArm, model.bipedBody, leftGrip, true, handOffset);

        // Legs: one forward, one back on the footboard, swinging with the wheelie.
        model.bipedRightLeg.rotateAngleX = wheelie * 0.22F - wheelieBalance * 0.09F;
        model.bipedRightLeg.rotateAngleY = 0.0F;
        model.bipedRightLeg.rotateAngleZ = 0.0F;
        model.bipedRightLeg.rotationPointZ = 1.55F;
        model.bipedLeftLeg.rotateAngleX = -wheelie * 0.15F - wheelieBalance * 0.09F;
        model.bipedLeftLeg.rotateAngleY = 0.0F;
        model.bipedLeftLeg.rotateAngleZ = 0.0F;
        model.bipedLeftLeg.rotationPointZ = -1.55F;

        // Outer layers draw copies of the base parts; keep every animated angle in sync.
        copyToOverlay(model);
    }

    /** Keeps a player model's outer (overlay) layers in sync with its base parts. */
    static void copyToOverlay(ModelBiped model) {
        if (model instanceof ModelPlayer) {
            ModelPlayer player = (ModelPlayer) model;
            ModelBase.copyModelAngles(player.bipedRightArm, player.bipedRightArmwear);
            ModelBase.copyModelAngles(player.bipedLeftArm, player.bipedLeftArmwear);
            ModelBase.copyModelAngles(player.bipedRightLeg, player.bipedRightLegwear);
            ModelBase.copyModelAngles(player.bipedLeftLeg, player.bipedLeftLegwear);
            ModelBase.copyModelAngles(player.bipedBody, player.bipedBodyWear);
        }
    }

    /**
     * Torso yaw following a fraction of the turn of the line between the two grips; zero when the
     * grips are nearly aligned on X.
     */
    static float torsoYaw(Vec3f leftGrip, Vec3f rightGrip) {
        float dx = leftGrip.x - rightGrip.x;
        float dz = leftGrip.z - rightGrip.z;
        // When the grips share an X position, the atan2 below would jump to ±90 degrees, so the
        // torso stays straight instead.
        if (Math.abs(dx) < 0.001F) {
            return 0.0F;
        }
        return (float) Math.atan2(-dz, dx) * TORSO_STEER_FOLLOW;
    }

    /**
     * Points an arm at its grip from the shoulder, which is placed on the rotated body, and moves
     * the arm pivot along the way by at most {@link #MAX_SHOULDER_SHIFT}.
     */
    private static void aimArmAtGrip(ModelRenderer arm, ModelRenderer body, Vec3f grip,
                                     boolean leftHand, float handOffset) {
        // The shoulder is turned with the body in Z, Y, X order, then placed at the body pivot.
        Vec3f shoulder = new Vec3f(leftHand ? SHOULDER_X : -SHOULDER_X, SHOULDER_Y, 0.0F)
            .rotateZYX(body.rotateAngleZ, body.rotateAngleY, body.rotateAngleX)
            .add(body.rotationPointX, body.rotationPointY, body.rotationPointZ);
        // solveArm subtracts this from the grip, so the fist center, not the arm's center line,
        // lands on the grip.
        float outward = leftHand ? handOffset : -handOffset;
        ArmSolution solution = solveArm(shoulder, grip, outward);
        arm.rotationPointX = solution.pivot.x;
        arm.rotationPointY = solution.pivot.y;
        arm.rotationPointZ = solution.pivot.z;
        arm.rotateAngleX = solution.xRot;
        arm.rotateAngleY = solution.yRot;
        // Cleared so a Z angle set by the vanilla or crash pose does not stay on the arm.
        arm.rotateAngleZ = 0.0F;
    }

    /** The arm pivot and rotation chosen for a grip. */
    static final class ArmSolution {
        final Vec3f pivot;
        final float xRot;
        final float yRot;

        ArmSolution(Vec3f pivot, float xRot, float yRot) {
            this.pivot = pivot;
            this.xRot = xRot;
            this.yRot = yRot;
        }

        /** The fist center this arm produces with the given sideways hand offset. */
        Vec3f fist(float outward) {
            return new Vec3f(0.0F, HAND_REACH, 0.0F)
                .rotateZYX(0.0F, yRot, xRot)
                .add(pivot)
                .add(outward, 0.0F, 0.0F);
        }
    }

    /**
     * The angles point from the unshifted shoulder. The pivot then slides along that same line by
     * span - reach, clamped to ±2.4. At span 10 it moves 1.4 toward the grip and the 8.6 reach
     * lands exactly; at span 12 the arm falls 1 short.
     */
    static ArmSolution solveArm(Vec3f naturalShoulder, Vec3f grip, float outward) {
        Vec3f toGrip = new Vec3f(grip.x - outward - naturalShoulder.x,
            grip.y - naturalShoulder.y, grip.z - naturalShoulder.z);
        float span = toGrip.length();
        float[] natural = armAngles(toGrip.x, toGrip.y, toGrip.z);

        Vec3f shoulder = new Vec3f(naturalShoulder);
        // A zero span has no direction, so the shoulder stays where it is and armAngles returns
        // zero angles.
        if (span > 0.0001F) {
            float delta = Mth.clamp(span - HAND_REACH, -MAX_SHOULDER_SHIFT, MAX_SHOULDER_SHIFT);
            shoulder.add(toGrip.mul(delta / span));
        }
        return new ArmSolution(shoulder, natural[0], natural[1]);
    }

    /**
     * Arm angles pointing along a direction: pitch {@code -acos(dy/len)} and
     * {@code yaw = atan2(-dx, -dz)}, with zero yaw when the direction is vertical.
     */
    static float[] armAngles(float dx, float dy, float dz) {
        float length = Mth.sqrt(dx * dx + dy * dy + dz * dz);
        if (length < 0.0001F) {
            return new float[] {0.0F, 0.0F};
        }
        // The arm hangs along +Y, so straight down gives 0 and level gives -π/2. The clamp keeps
        // rounding from pushing acos outside ±1, which would give NaN.
        float xRot = -(float) Math.acos(Mth.clamp(dy / length, -1.0F, 1.0F));
        // When the direction is almost vertical its yaw is undefined, so it is fixed at zero.
        float yRot = (dx * dx + dz * dz) < 1.0e-8F ? 0.0F : (float) Mth.atan2(-dx, -dz);
        return new float[] {xRot, yRot};
    }

    /**
     * The scooter-model grip in the rider's player-model coordinate space, interpolated between
     * ticks.
     */
    static Vec3f gripInRiderModel(ScooterEntity scooter, Entity rider, boolean leftHand,
                                  float partialTick) {
        // rotLerp interpolates across the ±180 wrap instead of spinning the long way round.
        float scooterYaw = Mth.rotLerp(partialTick, scooter.prevRotationYaw, scooter.rotationYaw);
        // Scooter position minus rider position in blocks, interpolated the same way as the
        // rendered entities.
        Vec3f worldOffset = new Vec3f(
            (float) (Mth.lerp(partialTick, scooter.lastTickPosX, scooter.posX)
                - Mth.lerp(partialTick, rider.lastTickPosX, rider.posX)),
            (float) (Mth.lerp(partialTick, scooter.lastTickPosY, scooter.posY)
                - Mth.lerp(partialTick, rider.lastTickPosY, rider.posY)),
            (float) (Mth.lerp(partialTick, scooter.lastTickPosZ, scooter.posZ)
                - Mth.lerp(partialTick, rider.lastTickPosZ, rider.posZ)));
        // 0.017453292 is π/180 and converts degrees to radians. A player scale of 1.0 leaves
        // PLAYER_MODEL_SCALE as is.
        return gripInRiderSpace(gripInScooterModel(scooter.steering(), leftHand),
            scooter.landingCompression(partialTick), scooter.wheelieAmount(partialTick),
            scooter.visualRoll(partialTick) * 0.017453292F,
            scooter.visualPitch(partialTick) * 0.017453292F,
            worldOffset, scooterYaw, 1.0F);
    }

    /**
     * Converts a scooter-model point into blocks relative to the rider, then into the rider's
     * player-model units.
     */
    static Vec3f gripInRiderSpace(Vec3f local, float compression, float wheelie, float visualRoll,
                                  float visualPitch, Vec3f worldOffset, float scooterYaw,
                                  float playerScale) {
        // Same pivot height formula as ScooterRenderer.doRender.
        float pivotHeight = ScooterRenderer.VEHICLE_PIVOT_HEIGHT - compression * ScooterRenderer.COMPRESSION_DIP
            + wheelie * ScooterRenderer.WHEELIE_LIFT;

        // Dividing by 16 converts model units to blocks. A local point (0, 16, 0) lands at y =
        // 1.2296406 - 1.175 = 0.0546406.
        Vec3f point = new Vec3f(-ScooterRenderer.MODEL_SCALE * local.x / 16.0F,
            ScooterRenderer.MODEL_ROOT_HEIGHT - ScooterRenderer.MODEL_SCALE * local.y / 16.0F,
            ScooterRenderer.MODEL_SCALE * local.z / 16.0F);
        point.rotateX(visualPitch).rotateZ(visualRoll);
        point.y += pivotHeight;
        // The angle is the negation of the renderer's 180 - yaw turn.
        point.add(new Vec3f(worldOffset).rotateY((scooterYaw - 180.0F) * 0.017453292F));
        point.rotateZ(-visualRoll).rotateX(-visualPitch);

        float playerModelScale = PLAYER_MODEL_SCALE * playerScale;
        // Player-model Y runs downward from PLAYER_MODEL_OFFSET. A point 0.9375 blocks up gives
        // (1.501 - 1) * 16 = 8.016.
        return new Vec3f(-point.x * 16.0F / playerModelScale,
            (PLAYER_MODEL_OFFSET - point.y / playerModelScale) * 16.0F,
            point.z * 16.0F / playerModelScale);
    }

    /** The handlebar grip in the scooter model's own units, turned by the steering. */
    static Vec3f gripInScooterModel(float steering, boolean leftHand) {
        // The grip is turned by steering * 0.3 rad and tilted -0.218 rad about X. Both turns
        // happen around the origin, which the final add moves to (0, 19.15, -8.62).
        Vec3f grip = new Vec3f(leftHand ? ScooterModel.GRIP_CENTER_X : -ScooterModel.GRIP_CENTER_X,
            ScooterModel.RIDING_GRIP_Y, 0.0F);
        grip.rotateY(steering * ScooterModel.STEERING_ANGLE).rotateX(ScooterModel.STEM_RIDING_X_ROT);
        return grip.add(0.0F, ScooterModel.FRONT_ASSEMBLY_Y, ScooterModel.FRONT_ASSEMBLY_Z);
    }
}
