/*
 * Builds and animates a block-model electric scooter. createBodyLayer assembles a named part tree
 * in model pixels, where larger y is lower on the model. The constructor looks those parts up by
 * name, shrinks the decals and lowers the handlebar head. setupAnim turns entity state into
 * visibility flags, rotations, a motor tint and blink state, and render draws each part with its
 * own tint. Front parts hang under a pushed front-assembly matrix, with the stem, hinge and stem
 * body transforms stacked on top. setupAnim must run before render and before the separate
 * headlight, tail light, underglow and indicator passes, because they read what it stores.
 */
package de.brilarel.voltride.client.render;

import de.brilarel.voltride.client.render.model.CubeListBuilder;
import de.brilarel.voltride.client.render.model.LayerDefinition;
import de.brilarel.voltride.client.render.model.MeshDefinition;
import de.brilarel.voltride.client.render.model.ModelPart;
import de.brilarel.voltride.client.render.model.PartDefinition;
import de.brilarel.voltride.client.render.model.PartPose;
import de.brilarel.voltride.scooter.control.IndicatorMode;
import de.brilarel.voltride.scooter.entity.ScooterEntity;
import de.brilarel.voltride.scooter.part.PartSlot;
import de.brilarel.voltride.util.Mth;

import net.minecraft.client.renderer.GlStateManager;

/**
 * Scooter model built on a {@link ModelPart} tree. Each part is drawn with its own tint; the
 * front assembly steers about the tilted stem axis, the upper stem folds at its hinge and the
 * kickstand swings between its up and down poses.
 */
public final class ScooterModel {

    /**
     * Segment counts for the rings built with ringSegment. Tire and motor rings step by PI over
     * half the count, so these even counts close a full turn: 36 tire segments at 10 degrees each,
     * 20 motor segments at 18 degrees. Disc and hub rings divide a full turn by the count
     * directly.
     */
    private static final int TIRE_SEGMENTS = 36;
    private static final int HUB_SEGMENTS = 12;
    private static final int DISC_SEGMENTS = 24;
    private static final int MOTOR_SEGMENTS = 20;

    /** Ground height, axle height and rear axle offset in model pixels. */
    public static final float GROUND_Y = 21.51f;
    /**
     * The axle sits 2.36 pixels above the ground line because y grows downward. REAR_AXLE_Z puts
     * the rear axle behind the origin, and its negation places the front assembly pivot, so the
     * two axles sit symmetrically about z = 0.
     */
    public static final float AXLE_Y = 19.15f;
    public static final float REAR_AXLE_Z = 8.62f;
    /**
     * Outer radius of the tire crown. The crown ring sits at radius 2.255 with radial depth 0.15,
     * so its outer face is at 2.255 + 0.075 = 2.33. This value also sets the crown segment length.
     */
    private static final float TIRE_RADIUS = 2.33f;

    /** Handlebar yaw at full lock. */
    public static final float STEERING_ANGLE = 0.3f;

    /** Rake of the stem while riding. */
    public static final float STEM_RIDING_X_ROT = -0.218f;
    /**
     * Public copies of the front_assembly pose offset used in createBodyLayer: the front axle at
     * axle height, mirrored to z = -8.62.
     */
    public static final float FRONT_ASSEMBLY_Y = AXLE_Y;
    public static final float FRONT_ASSEMBLY_Z = -REAR_AXLE_Z;

    /** Centre of a handlebar grip. */
    public static final float GRIP_CENTER_X = 4.1f;
    public static final float GRIP_CENTER_Y = -19.2f;

    /**
     * Added to the y of every handlebar-head part by lowerHandlebarHead; positive y is down.
     * RIDING_GRIP_Y is GRIP_CENTER_Y plus this drop: -19.2 + 2.6 = -16.6.
     */
    public static final float HANDLEBAR_DROP = 2.6f;

    /** Grip height after the handlebar drop. */
    public static final float RIDING_GRIP_Y = -16.6f;
    /**
     * Display anchor offset and tilt in stem-body space, before the handlebar drop. After the
     * drop, the anchor's y is -20.25 + 2.6 = -17.65.
     */
    private static final float DISPLAY_Y = -20.25f;
    private static final float DISPLAY_Z = 0.62f;
    private static final float DISPLAY_TILT = -0.62f;
    public static final float SCREEN_HALF_WIDTH = 1.76f;
    public static final float SCREEN_HALF_HEIGHT = 0.72f;
    public static final float SCREEN_SURFACE_Y = -0.195f;

    /**
     * Fold hinge point in stem space. stemUpper is offset to it and stemBody is offset back, so
     * the folded xRot of -1.48 turns the whole upper column about this point and nothing else
     * moves.
     */
    private static final float STEM_HINGE_Y = -6.0f;
    private static final float STEM_HINGE_Z = 0.55f;
    private static final float STEM_FOLD_X_ROT = -1.48f;

    /**
     * End poses of the kickstand, which pivots at x 1.45. setupAnim blends each angle between the
     * UP and DOWN values by the kickstand progress, and the down pose has no y rotation.
     */
    private static final float KICKSTAND_PIVOT_X = 1.45f;
    private static final float KICKSTAND_DOWN_X_ROT = 0.12f;
    private static final float KICKSTAND_DOWN_Z_ROT = -0.46f;
    private static final float KICKSTAND_UP_X_ROT = 1.48f;
    private static final float KICKSTAND_UP_Y_ROT = 0.08f;
    private static final float KICKSTAND_UP_Z_ROT = -0.05f;

    /**
     * Texture offsets on the 128 by 128 sheet. Paint, rubber and metal are shared by most boxes
     * through the paint(), rubber() and metal() helpers. Each decal, the strap and the LED lens
     * have their own region, and left and right arm decals differ only in V.
     */
    private static final int PAINT_U = 0;
    private static final int PAINT_V = 0;

    private static final int RUBBER_U = 64;
    private static final int RUBBER_V = 0;

    private static final int METAL_U = 96;
    private static final int METAL_V = 0;

    private static final int DECK_MAT_U = 64;
    private static final int DECK_MAT_V = 32;

    private static final int STEM_DECAL_U = 0;
    private static final int STEM_DECAL_V = 40;

    private static final int FRONT_ARM_DECAL_U = 12;
    private static final int FRONT_ARM_DECAL_V = 40;

    private static final int REAR_ARM_DECAL_U = 32;
    private static final int REAR_ARM_DECAL_V = 40;

    private static final int STRAP_U = 60;
    private static final int STRAP_V = 44;

    private static final int LED_U = 90;
    private static final int LED_V = 32;

    private static final int DECK_DECAL_U = 0;
    private static final int DECK_DECAL_V = 68;

    private static final int DECK_DECAL_RIGHT_U = 52;
    private static final int DECK_DECAL_RIGHT_V = 72;

    private static final int FRONT_ARM_DECAL_RIGHT_U = 12;
    private static final int FRONT_ARM_DECAL_RIGHT_V = 56;

    private static final int REAR_ARM_DECAL_RIGHT_U = 32;
    private static final int REAR_ARM_DECAL_RIGHT_V = 56;

    /**
     * Per-part tints passed to ModelPart.render. motorColor picks among the three motor tints, and
     * the glow, light and underglow tints are used only by the separate lighting passes at the end
     * of the class.
     */
    private static final int FRAME_COLOR = 0xFF6E7573;
    private static final int FRAME_EDGE_COLOR = 0xFF5B6160;
    private static final int BLACK_COLOR = 0xFF1F2122;
    private static final int METAL_COLOR = 0xFFAEB4B6;
    private static final int GRIP_COLOR = 0xFF141617;
    private static final int DECK_MAT_COLOR = 0xFF3A3C3D;
    private static final int ACCENT_COLOR = 0xFFF07A1E;
    private static final int DECAL_COLOR = 0xFFFFFFFF;
    private static final int BATTERY_COLOR = 0xFF6E7573;
    private static final int CONTROLLER_COLOR = 0xFF252829;
    private static final int TIRE_COLOR = 0xFF1B1C1D;
    private static final int RIM_COLOR = 0xFF232526;
    private static final int SPOKE_COLOR = 0xFF2A2C2E;
    private static final int HUB_COLOR = 0xFF2A2D2F;
    private static final int MOTOR_COLOR = 0xFF2B2E30;
    private static final int HYPER_MOTOR_COLOR = 0xFF3A3346;
    private static final int RACING_MOTOR_COLOR = 0xFF46302F;
    private static final int DISC_COLOR = 0xFFB9BEC0;
    private static final int BRAKE_COLOR = 0xFF2C2F31;
    private static final int SUSPENSION_COLOR = 0xFF2A2D2F;
    private static final int FENDER_COLOR = 0xFF2F3233;
    private static final int LIGHT_BAND_COLOR = 0xFF9EA4A6;
    private static final int LIGHT_COLOR = 0xFFC8FAFF;
    private static final int TAIL_LIGHT_COLOR = 0xFFE83232;
    private static final int REFLECTOR_COLOR = 0xFFFF9E32;
    private static final int DISPLAY_BUTTON_COLOR = 0xFF40535A;
    private static final int DISPLAY_HOUSING_COLOR = 0xFF15181A;
    private static final int INDICATOR_LENS_COLOR = 0xFF74440A;
    private static final int INDICATOR_GLOW_COLOR = 0xFFFFB21C;
    private static final int FASTENER_COLOR = 0xFF9AA5A8;
    private static final int REAR_REFLECTOR_COLOR = 0xFFB92323;
    private static final int PLASTIC_COLOR = 0xFF121719;
    private static final int UNDERGLOW_COLOR = 0xFF39E7EF;

    // Chassis
    private final ModelPart deck;
    private final ModelPart deckGrip;
    private final ModelPart deckTrim;
    private final ModelPart deckBevels;
    private final ModelPart deckFasteners;
    private final ModelPart deckDecals;
    private final ModelPart battery;
    private final ModelPart batteryCover;
    private final ModelPart controller;
    private final ModelPart electronicsCovers;
    private final ModelPart frontNeck;
    private final ModelPart rearFrame;
    private final ModelPart footrest;
    private final ModelPart rearBolts;
    private final ModelPart rearSwingarm;
    private final ModelPart rearArmDecals;
    private final ModelPart kickstand;
    private final ModelPart sideReflectors;
    private final ModelPart rearReflectors;
    private final ModelPart tailLight;
    private final ModelPart rearLeftIndicator;
    private final ModelPart rearRightIndicator;
    // Rear suite
    private final ModelPart rearWheel;
    private final ModelPart rearFender;
    private final ModelPart rearMotor;
    private final ModelPart rearBrake;
    private final ModelPart rearBrakeDisc;
    private final ModelPart rearBrakeCaliper;
    private final ModelPart rearBrakeHose;
    private final ModelPart rearSuspension;
    private final ModelPart rearSpring;
    // Front assembly: steered as a whole about the tilted stem axis.
    private final ModelPart frontAssembly;
    private final ModelPart frontWheel;
    private final ModelPart frontFender;
    private final ModelPart frontMotor;
    private final ModelPart frontBrake;
    private final ModelPart frontBrakeDisc;
    private final ModelPart frontBrakeCaliper;
    private final ModelPart frontBrakeHose;
    private final ModelPart frontFork;
    private final ModelPart frontSwingarm;
    private final ModelPart frontArmDecals;
    private final ModelPart frontSuspension;
    /**
     * Parts nest as stem, then lower and upper, then body under upper. Every handlebar-head part
     * hangs off body, which matches the transform chain that translateToStemBody applies.
     */
    private final ModelPart stem;
    private final ModelPart stemLower;
    private final ModelPart stemUpper;
    private final ModelPart stemBody;
    private final ModelPart stemBar;
    private final ModelPart stemAccent;
    private final ModelPart foldJoint;
    private final ModelPart foldLatch;
    private final ModelPart stemFasteners;
    private final ModelPart handlebar;
    private final ModelPart handlebarGrips;
    private final ModelPart gripRings;
    private final ModelPart strap;
    private final ModelPart brakeLevers;
    private final ModelPart throttle;
    private final ModelPart controlHousings;
    private final ModelPart controlButtons;
    private final ModelPart light;
    private final ModelPart lightHousing;
    private final ModelPart lightBand;
    private final ModelPart lightLens;
    private final ModelPart cables;
    private final ModelPart brakeLines;
    private final ModelPart frontLeftIndicator;
    private final ModelPart frontRightIndicator;
    private final ModelPart display;
    /**
     * Written by setupAnim for the current blink phase and read by the indicator accessors and
     * renderActiveIndicators. They reflect the last setupAnim call only.
     */
    private boolean leftIndicatorLit;
    private boolean rightIndicatorLit;
    /**
     * Chosen in setupAnim from the motor wattage. It starts at the base motor tint, so render has
     * a value even before the first setupAnim.
     */
    private int currentMotorColor = MOTOR_COLOR;

    /**
     * Every getChild name here must match a name added in createBodyLayer, including the nested
     * disc, caliper, lower, upper, body and light children. After the lookups, the constructor
     * sets decal scales and shifts the head parts on these same part objects.
     */
    public ScooterModel(ModelPart root) {
        deck = root.getChild("deck");
        deckGrip = root.getChild("deck_grip");
        deckTrim = root.getChild("deck_trim");
        deckBevels = root.getChild("deck_bevels");
        deckFasteners = root.getChild("deck_fasteners");
        deckDecals = root.getChild("deck_decals");
        battery = root.getChild("battery");
        batteryCover = root.getChild("battery_cover");
        controller = root.getChild("controller");
        electronicsCovers = root.getChild("electronics_covers");
        frontNeck = root.getChild("front_neck");
        rearFrame = root.getChild("rear_frame");
        footrest = root.getChild("footrest");
        rearBolts = root.getChild("rear_bolts");
        rearSwingarm = root.getChild("rear_swingarm");
        rearArmDecals = root.getChild("rear_arm_decals");
        kickstand = root.getChild("kickstand");
        sideReflectors = root.getChild("side_reflectors");
        rearReflectors = root.getChild("rear_reflectors");
        tailLight = root.getChild("tail_light");
        rearLeftIndicator = root.getChild("rear_left_indicator");
        rearRightIndicator = root.getChild("rear_right_indicator");
        rearWheel = root.getChild("rear_wheel");
        rearFender = root.getChild("rear_fender");
        rearMotor = root.getChild("rear_motor");
        rearBrake = root.getChild("rear_brake");
        // Disc and caliper are looked up separately so that setupAnim can spin only the disc; the
        // caliper stays fixed.
        rearBrakeDisc = rearBrake.getChild("disc");
        rearBrakeCaliper = rearBrake.getChild("caliper");
        rearBrakeHose = root.getChild("rear_brake_hose");
        rearSuspension = root.getChild("rear_suspension");
        rearSpring = root.getChild("rear_spring");
        frontAssembly = root.getChild("front_assembly");
        frontWheel = frontAssembly.getChild("front_wheel");
        frontFender = frontAssembly.getChild("front_fender");
        frontMotor = frontAssembly.getChild("front_motor");
        frontBrake = frontAssembly.getChild("front_brake");
        frontBrakeDisc = frontBrake.getChild("disc");
        frontBrakeCaliper = frontBrake.getChild("caliper");
        frontBrakeHose = frontAssembly.getChild("front_brake_hose");
        frontFork = frontAssembly.getChild("front_fork");
        frontSwingarm = frontAssembly.getChild("front_swingarm");
        frontArmDecals = frontAssembly.getChild("front_arm_decals");
        frontSuspension = frontAssembly.getChild("front_suspension");
        stem = frontAssembly.getChild("stem");
        stemLower = stem.getChild("lower");
        stemUpper = stem.getChild("upper");
        stemBody = stemUpper.getChild("body");
        stemBar = stemBody.getChild("bar");
        stemAccent = stemBody.getChild("accent");
        foldJoint = stemBody.getChild("fold_joint");
        foldLatch = stemBody.getChild("fold_latch");
        stemFasteners = stemBody.getChild("fasteners");
        handlebar = stemBody.getChild("handlebar");
        handlebarGrips = stemBody.getChild("handlebar_grips");
        gripRings = stemBody.getChild("grip_rings");
        strap = stemBody.getChild("strap");
        brakeLevers = stemBody.getChild("brake_levers");
        throttle = stemBody.getChild("throttle");
        controlHousings = stemBody.getChild("control_housings");
        controlButtons = stemBody.getChild("control_buttons");
        light = stemBody.getChild("light");
        lightHousing = light.getChild("housing");
        lightBand = light.getChild("band");
        lightLens = light.getChild("lens");
        cables = stemBody.getChild("cables");
        brakeLines = stemBody.getChild("brake_lines");
        frontLeftIndicator = stemBody.getChild("front_left_indicator");
        frontRightIndicator = stemBody.getChild("front_right_indicator");
        display = stemBody.getChild("display");
        // Decal boxes are authored enlarged; shrink them back to model size.
        scaleDecal(stemAccent, 4.0f);
        scaleDecal(strap, 4.0f);
        scaleDecal(lightLens, 4.0f);
        scaleDecal(frontArmDecals.getChild("left"), 4.0f);
        scaleDecal(frontArmDecals.getChild("right"), 4.0f);
        scaleDecal(rearArmDecals.getChild("left"), 4.0f);
        scaleDecal(rearArmDecals.getChild("right"), 4.0f);
        // Deck decals are authored at three times model size rather than four. At one third, the
        // left decal's authored x of 5.295 becomes 1.765, just beyond the deck flank at 1.76.
        scaleDecal(deckDecals.getChild("left"), 3.0f);
        scaleDecal(deckDecals.getChild("right"), 3.0f);
        // Must run after the lookups, since it reads the handlebar-head and column fields.
        lowerHandlebarHead();
    }

    /**
     * Adds HANDLEBAR_DROP to the y offsets of every head part, all of which are relative to stem
     * body. The handlebar, controls, light, front indicators and display anchor therefore all move
     * down by the same 2.6 pixels. The value is added rather than assigned, so each call moves
     * them again.
     */
    private void lowerHandlebarHead() {
        ModelPart[] bodyParts = {handlebar, handlebarGrips, gripRings, strap,
                brakeLevers, throttle, controlHousings, controlButtons, light,
                frontLeftIndicator, frontRightIndicator, display};
        for (ModelPart part : bodyParts) {
            part.y += HANDLEBAR_DROP;
        }
        // Column parts are squashed so their tops follow the lowered head while their lower
        // anchors stay in place.
        compressStem(stemBar, -7.55f, -18.85f);
        compressStem(cables, -10.5f, -19.0f);
        compressStem(brakeLines, -12.0f, -19.05f);
        compressStem(stemFasteners, -6.55f, -19.42f);
    }

    /**
     * Finds an offset and y scale that keep anchorY fixed while topY moves down by the drop:
     * anchorY × factor + y = anchorY, and topY × factor + y = topY + HANDLEBAR_DROP. For the bar,
     * factor = 1 - 2.6 / 11.3 ≈ 0.770 and y ≈ -1.74, so -7.55 stays put and -18.85 lands at
     * -16.25. anchorY equal to topY would divide by zero.
     */
    private static void compressStem(ModelPart part, float anchorY, float topY) {
        float factor = 1.0f - HANDLEBAR_DROP / (anchorY - topY);
        part.y = anchorY * (1.0f - factor);
        part.yScale = factor;
    }

    /** Undoes the scale at which a decal box was authored. */
    private static void scaleDecal(ModelPart part, float authoredScale) {
        // All three axes shrink, so the box's thickness and its authored distance from the part
        // origin shrink too. A 0.08-thick arm decal at scale 4.0 ends up 0.02 thick.
        part.xScale = 1.0f / authoredScale;
        part.yScale = 1.0f / authoredScale;
        part.zScale = 1.0f / authoredScale;
    }

    /**
     * Chassis and rear parts hang off the root in absolute model pixels. Front parts are built
     * relative to the front axle, and stem parts relative to the raked stem. Because the stem is a
     * child of front_assembly, steering the assembly carries the stem and handlebar with it.
     */
    public static LayerDefinition createBodyLayer() {
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition root = mesh.getRoot();
        addChassis(root);
        addRear(root);
        PartDefinition front = root.addOrReplaceChild("front_assembly", CubeListBuilder.create(),
                PartPose.offset(0f, AXLE_Y, -REAR_AXLE_Z));
        addFront(front);
        // The stem pose holds only the riding rake, applied about the front axle. Steering and
        // folding are applied later in setupAnim, on front_assembly and on upper.
        PartDefinition stem = front.addOrReplaceChild("stem", CubeListBuilder.create(),
                PartPose.rotation(STEM_RIDING_X_ROT, 0f, 0f));
        addStem(stem);
        return LayerDefinition.create(mesh, 128, 128);
    }

    /**
     * The deck is centred on x = 0 and runs from z -3.98 to 4.62. The battery, its cover and the
     * underside hardware stack below it toward larger y.
     */
    private static void addChassis(PartDefinition root) {
        root.addOrReplaceChild("deck",
                box(paint(), -1.76f, 17.12f, -3.98f, 1.76f, 17.88f, 4.62f), PartPose.ZERO);
        root.addOrReplaceChild("deck_grip",
                box(texture(DECK_MAT_U, DECK_MAT_V), -1.78f, 16.98f, -4.0f, 1.78f, 17.42f, 4.64f),
                PartPose.ZERO);
        // Trim strips on both flanks.
        root.addOrReplaceChild("deck_trim",
                mirrored(rubber(), 1.55f, 19.12f, -3.6f, 1.7f, 19.2f, 4.3f), PartPose.ZERO);
        root.addOrReplaceChild("deck_bevels",
                box(paint(), -1.7f, 17.2f, 4.62f, 1.7f, 19.05f, 4.66f), PartPose.ZERO);
        // One builder collects every deck bolt, 13 boxes under one part: two flank bolts per side
        // at each end, four mirrored pairs on the cover's underside at y 19.24, and one centre
        // plate.
        CubeListBuilder fasteners = metal();
        for (float z : new float[]{-3.6f, 4.22f}) {
            mirrored(fasteners, 1.76f, 17.56f, z, 1.81f, 17.72f, z + 0.16f);
        }
        for (float z : new float[]{-3.3f, -0.2f, 2.6f, 4.0f}) {
            mirrored(fasteners, 1.22f, 19.24f, z, 1.38f, 19.29f, z + 0.16f);
        }
        box(fasteners, 1.22f, 19.12f, 1.78f, 1.66f, 19.3f, 2.42f);
        root.addOrReplaceChild("deck_fasteners", fasteners, PartPose.ZERO);
        PartDefinition deckDecals = root.addOrReplaceChild("deck_decals", CubeListBuilder.create(),
                PartPose.ZERO);
        deckDecals.addOrReplaceChild("left", texture(DECK_DECAL_U, DECK_DECAL_V)
                .addBox(5.295f, 52.35f, -11.7f, 0.03f, 4.89f, 25.35f),
                PartPose.ZERO);
        deckDecals.addOrReplaceChild("right", texture(DECK_DECAL_RIGHT_U, DECK_DECAL_RIGHT_V)
                .addBox(-5.325f, 52.35f, -11.7f, 0.03f, 4.89f, 25.35f),
                PartPose.ZERO);
        root.addOrReplaceChild("battery",
                box(paint(), -1.74f, 17.88f, -3.98f, 1.74f, 19.12f, 4.62f), PartPose.ZERO);
        root.addOrReplaceChild("battery_cover",
                box(rubber(), -1.5f, 19.12f, -3.7f, 1.5f, 19.24f, 4.35f), PartPose.ZERO);
        root.addOrReplaceChild("controller",
                box(rubber(), -0.75f, 17.95f, 4.66f, 0.75f, 18.5f, 5.55f), PartPose.ZERO);
        // Cover plate over the controller plus four vent slats on each side.
        CubeListBuilder electronicsCovers = rubber();
        box(electronicsCovers, -0.85f, 18.5f, 4.6f, 0.85f, 18.58f, 5.6f);
        // Vents start at z 4.76 and step 0.20, giving slats at 4.76, 4.96, 5.16 and 5.36. Each is
        // 0.08 deep and mirrored to both sides, and the last ends at 5.44, inside the cover's 5.6.
        for (int vent = 0; vent < 4; vent++) {
            float z = 4.76f + vent * 0.20f;
            mirrored(electronicsCovers, 0.75f, 18.05f, z, 0.79f, 18.4f, z + 0.08f);
        }
        root.addOrReplaceChild("electronics_covers", electronicsCovers, PartPose.ZERO);
        PartDefinition neck = root.addOrReplaceChild("front_neck",
                box(paint(), -0.85f, 13.67f, -8.10f, 0.85f, 15.00f, -6.35f)
                        .addBox(-0.82f, 14.60f, -7.3f, 1.64f, 0.9f, 1.2f),
                PartPose.ZERO);
        // The two neck beams share endpoints but have different width and thickness, so their
        // overlap gives the section cut corners.
        beam(neck, "beam", paint(), 0f, 1.64f, 1.30f, 14.35f, -7.00f, 18.25f, -4.15f, 0.35f);
        beam(neck, "beam_round", paint(), 0f, 1.36f, 1.56f, 14.35f, -7.00f, 18.25f, -4.15f, 0.30f);
        PartDefinition rearFrame = root.addOrReplaceChild("rear_frame",
                box(paint(), -1.3f, 16.35f, 4.45f, 1.3f, 17.95f, 5.7f), PartPose.ZERO);
        beam(rearFrame, "support", paint(), 0f, 2.6f, 0.30f, 16.72f, 4.40f, 15.77f, 7.25f, 0f);
        beam(rearFrame, "gusset_left", paint(), 1.18f, 0.22f, 0.6f, 16.20f, 6.60f, 17.90f, 5.00f, 0.1f);
        beam(rearFrame, "gusset_right", paint(), -1.18f, 0.22f, 0.6f, 16.20f, 6.60f, 17.90f, 5.00f, 0.1f);
        PartDefinition footrest = root.addOrReplaceChild("footrest", CubeListBuilder.create(), PartPose.ZERO);
        beam(footrest, "pad", rubber(), 0f, 2.9f, 0.24f, 16.45f, 4.30f, 15.50f, 7.35f, 0f);
        // The ribs reuse the pad's beam pose so they tilt with it. Six ribs step 0.52 from z
        // -1.35, so the last ends at 1.41, inside the pad's half length of about 1.6. Their y of
        // -0.17 to -0.11 stands just past the pad face at -0.12.
        PartPose padPose = beamPose(0f, 16.45f, 4.30f, 15.50f, 7.35f);
        CubeListBuilder ribs = rubber();
        for (int rib = 0; rib < 6; rib++) {
            float z = -1.35f + rib * 0.52f;
            ribs.addBox(-1.30f, -0.17f, z, 2.6f, 0.06f, 0.16f);
        }
        footrest.addOrReplaceChild("ribs", ribs, padPose);
        // Bolt heads on both sides at the swingarm pivot and at the rear axle.
        CubeListBuilder rearBolts = rubber();
        // The pivot bolts at (17.82, 5.12) match the start of the swingarm beams, and the axle
        // bolts at (19.15, 8.62) match AXLE_Y and REAR_AXLE_Z.
        octagonX(rearBolts, 1.44f, 1.60f, 17.82f, 5.12f, 0.30f);
        octagonX(rearBolts, -1.60f, -1.44f, 17.82f, 5.12f, 0.30f);
        octagonX(rearBolts, 1.44f, 1.56f, 19.15f, 8.62f, 0.24f);
        octagonX(rearBolts, -1.56f, -1.44f, 19.15f, 8.62f, 0.24f);
        root.addOrReplaceChild("rear_bolts", rearBolts, PartPose.ZERO);
        // Leg plus foot pad; the rotation is driven by the kickstand progress in setupAnim.
        root.addOrReplaceChild("kickstand",
                box(metal(), -0.12f, 0.0f, -0.12f, 0.12f, 2.18f, 0.12f)
                        .addBox(-0.22f, 2.08f, -0.32f, 0.44f, 0.22f, 0.64f),
                PartPose.offsetAndRotation(KICKSTAND_PIVOT_X, 19.12f, 2.1f,
                        KICKSTAND_DOWN_X_ROT, 0f, KICKSTAND_DOWN_Z_ROT));
        root.addOrReplaceChild("side_reflectors",
                mirrored(paint(), 1.30f, 16.65f, 4.65f, 1.33f, 16.95f, 5.45f), PartPose.ZERO);
        root.addOrReplaceChild("tail_light",
                box(paint(), -0.6f, 15.30f, 7.30f, 0.6f, 15.66f, 7.50f), PartPose.ZERO);
        // Rear turn segments directly left and right of the tail light.
        root.addOrReplaceChild("rear_left_indicator",
                box(paint(), 0.64f, 15.32f, 7.28f, 0.98f, 15.64f, 7.46f), PartPose.ZERO);
        root.addOrReplaceChild("rear_right_indicator",
                box(paint(), -0.98f, 15.32f, 7.28f, -0.64f, 15.64f, 7.46f), PartPose.ZERO);
    }

    /**
     * The wheel, motor, brake, fender and reflectors are offset to the rear axle, so their
     * geometry is built around it. The swingarm, hose and shock use absolute coordinates.
     */
    private static void addRear(PartDefinition root) {
        // Crossbar plus a rail on each side running from the pivot to the rear axle.
        PartDefinition swingarm = root.addOrReplaceChild("rear_swingarm",
                mirrored(paint(), 0f, 17.25f, 6.35f, 1.25f, 17.55f, 6.75f), PartPose.ZERO);
        // From (17.82, 5.12) to (19.15, 8.62), the rise is 1.33 and the run 3.5. The length is
        // about 3.744, plus 2 × 0.36 = 4.464, and beamPose pitches the beam by atan2(-1.33, 3.5) ≈
        // -0.363 radians.
        beam(swingarm, "left", paint(), 1.33f, 0.22f, 0.8f, 17.82f, 5.12f, 19.15f, 8.62f, 0.36f);
        beam(swingarm, "right", paint(), -1.33f, 0.22f, 0.8f, 17.82f, 5.12f, 19.15f, 8.62f, 0.36f);
        beam(swingarm, "left_rib", paint(), 1.20f, 0.08f, 0.52f, 17.82f, 5.12f, 19.15f, 8.62f, 0.1f);
        beam(swingarm, "right_rib", paint(), -1.20f, 0.08f, 0.52f, 17.82f, 5.12f, 19.15f, 8.62f, 0.1f);
        PartDefinition rearArmDecals = root.addOrReplaceChild("rear_arm_decals", CubeListBuilder.create(), PartPose.ZERO);
        // The decals take the same pose as the rails. At quarter scale, the left decal's authored
        // x of 5.78 becomes 1.445, just outside the rail's outer face at 1.33 + 0.11 = 1.44.
        PartPose rearArmPose = beamPose(0f, 17.82f, 5.12f, 19.15f, 8.62f);
        rearArmDecals.addOrReplaceChild("left", texture(REAR_ARM_DECAL_U, REAR_ARM_DECAL_V)
                .addBox(5.78f, -1.2f, -7.0f, 0.08f, 2.4f, 13.2f), rearArmPose);
        rearArmDecals.addOrReplaceChild("right", texture(REAR_ARM_DECAL_RIGHT_U, REAR_ARM_DECAL_RIGHT_V)
                .addBox(-5.86f, -1.2f, -7.0f, 0.08f, 2.4f, 13.2f), rearArmPose);
        PartDefinition rearWheel = root.addOrReplaceChild("rear_wheel", CubeListBuilder.create(),
                PartPose.offset(0f, AXLE_Y, REAR_AXLE_Z));
        addWheel(rearWheel, false);
        PartDefinition rearMotor = root.addOrReplaceChild("rear_motor", CubeListBuilder.create(),
                PartPose.offset(0f, AXLE_Y, REAR_AXLE_Z));
        addMotorHousing(rearMotor);
        PartDefinition rearBrake = root.addOrReplaceChild("rear_brake", CubeListBuilder.create(),
                PartPose.offset(0f, AXLE_Y, REAR_AXLE_Z));
        // The rear disc and caliper sit on the negative x side, with the caliper ahead of the axle
        // toward -z. addFront passes the opposite side and puts its caliper behind the front axle.
        addBrakeAssembly(rearBrake, -0.6f, -0.86f, -0.50f, -0.75f, -0.15f, -1.50f, -0.75f);
        PartDefinition rearBrakeHose = root.addOrReplaceChild("rear_brake_hose", CubeListBuilder.create(), PartPose.ZERO);
        // Six joints give five links, hose_0 to hose_4. They run from under the deck front, along
        // the flank, to the rear caliper.
        cable(rearBrakeHose, "hose", 0.1f, -0.90f, 17.90f, -4.40f,
                -1.56f, 19.05f, -3.60f,
                -1.56f, 19.05f, 4.40f,
                -1.25f, 18.30f, 5.40f,
                -0.90f, 18.55f, 7.00f,
                -0.72f, 18.75f, 7.40f);
        PartDefinition rearShock = root.addOrReplaceChild("rear_suspension", CubeListBuilder.create(), PartPose.ZERO);
        beam(rearShock, "body", rubber(), 0f, 0.20f, 0.20f, 16.15f, 5.92f, 17.40f, 6.55f, 0.12f);
        beam(rearShock, "upper_eye", rubber(), 0f, 0.36f, 0.30f, 16.12f, 5.78f, 16.30f, 6.05f, 0f);
        PartDefinition rearSpring = root.addOrReplaceChild("rear_spring", CubeListBuilder.create(), PartPose.ZERO);
        // Coils share the shock body's endpoints, so all six plates are spread along the shock.
        coils(rearSpring, 0f, 16.15f, 5.92f, 17.40f, 6.55f, 0.40f, 6);
        PartDefinition rearFender = root.addOrReplaceChild("rear_fender",
                CubeListBuilder.create(), PartPose.offset(0f, AXLE_Y, REAR_AXLE_Z));
        // Angles run from 0.10 down to -1.33 in steps of 0.13. Angle 0 is straight above the axle
        // and negative angles move toward +z, so the shell arcs from just ahead of the top over
        // the back of the wheel. Each 0.4-long shell piece covers an arc of 0.13 × 2.68 ≈ 0.35, so
        // neighbouring pieces overlap.
        for (int segment = 0; segment < 12; segment++) {
            float angle = 0.10f - segment * 0.13f;
            ringSegment(rearFender, "shell_" + segment, angle, 2.68f, 0f, 2.1f, 0.12f, 0.4f, RUBBER_U, RUBBER_V);
            ringSegment(rearFender, "skirt_l_" + segment, angle, 2.50f, 1.01f, 0.08f, 0.42f, 0.38f, RUBBER_U, RUBBER_V);
            ringSegment(rearFender, "skirt_r_" + segment, angle, 2.50f, -1.01f, 0.08f, 0.42f, 0.38f, RUBBER_U, RUBBER_V);
        }
        beam(rearFender, "mount", rubber(), 0f, 1.50f, 0.14f, -3.10f, -1.57f, -2.62f, -0.40f, 0.05f);
        PartDefinition rearReflectors = root.addOrReplaceChild("rear_reflectors", CubeListBuilder.create(),
                PartPose.offset(0f, AXLE_Y, REAR_AXLE_Z));
        // At angle -1.3, the reflectors sit just outside the skirts' outer faces at ±1.05.
        ringSegment(rearReflectors, "left", -1.3f, 2.42f, 1.075f, 0.03f, 0.3f, 0.34f, PAINT_U, PAINT_V);
        ringSegment(rearReflectors, "right", -1.3f, 2.42f, -1.075f, 0.03f, 0.3f, 0.34f, PAINT_U, PAINT_V);
    }

    /**
     * Everything here is in front-axle space, so the wheel, motor and brake need no offset of
     * their own.
     */
    private static void addFront(PartDefinition front) {
        PartDefinition frontWheel = front.addOrReplaceChild("front_wheel", CubeListBuilder.create(), PartPose.ZERO);
        addWheel(frontWheel, true);
        PartDefinition frontMotor = front.addOrReplaceChild("front_motor", CubeListBuilder.create(), PartPose.ZERO);
        addMotorHousing(frontMotor);
        PartDefinition frontBrake = front.addOrReplaceChild("front_brake", CubeListBuilder.create(), PartPose.ZERO);
        addBrakeAssembly(frontBrake, 0.6f, 0.5f, 0.86f, -0.85f, -0.25f, 0.70f, 1.45f);
        PartDefinition frontBrakeHose = front.addOrReplaceChild("front_brake_hose", CubeListBuilder.create(), PartPose.ZERO);
        // Four joints give three links, running from beside the front caliper up to the fork
        // crossbar.
        cable(frontBrakeHose, "hose", 0.1f, 0.68f, -0.62f, 1.12f,
                1.0f, -1.45f, 2.85f,
                1.0f, -2.8f, 2.3f,
                0.6f, -3.95f, 1.25f);
        // Cross bar above the wheel with an upper and lower leg on each side.
        PartDefinition fork = front.addOrReplaceChild("front_fork",
                box(rubber(), -1.3f, -4.10f, 0.35f, 1.3f, -3.55f, 1.75f), PartPose.ZERO);
        // side runs -1, then 1, so the right legs are built first; side × 1.12 places each leg
        // pair at x ±1.12.
        for (int side = -1; side <= 1; side += 2) {
            String name = side > 0 ? "left" : "right";
            beam(fork, name + "_upper", rubber(), side * 1.12f, 0.22f, 0.72f, -3.75f, 1.05f, -2.75f, 2.35f, 0.15f);
            beam(fork, name + "_lower", rubber(), side * 1.12f, 0.22f, 0.66f, -2.75f, 2.35f, -1.50f, 3.00f, 0.25f);
        }
        CubeListBuilder forkBolts = rubber();
        // Bolts at (-1.5, 3.0) mark the fork foot where the front swingarm ends, and bolts at (0,
        // 0) mark the front axle.
        octagonX(forkBolts, 1.46f, 1.58f, -1.5f, 3.0f, 0.30f);
        octagonX(forkBolts, -1.58f, -1.46f, -1.5f, 3.0f, 0.30f);
        octagonX(forkBolts, 1.46f, 1.56f, 0.0f, 0.0f, 0.24f);
        octagonX(forkBolts, -1.56f, -1.46f, 0.0f, 0.0f, 0.24f);
        fork.addOrReplaceChild("bolts", forkBolts, PartPose.ZERO);
        PartDefinition frontSwingarm = front.addOrReplaceChild("front_swingarm", CubeListBuilder.create(), PartPose.ZERO);
        beam(frontSwingarm, "left", paint(), 1.35f, 0.22f, 0.70f, 0.0f, 0.0f, -1.5f, 3.0f, 0.36f);
        beam(frontSwingarm, "right", paint(), -1.35f, 0.22f, 0.70f, 0.0f, 0.0f, -1.5f, 3.0f, 0.36f);
        PartDefinition frontArmDecals = front.addOrReplaceChild("front_arm_decals", CubeListBuilder.create(), PartPose.ZERO);
        // At quarter scale, the authored x of 5.86 becomes 1.465, just outside the arm's outer
        // face at 1.35 + 0.11 = 1.46.
        PartPose frontArmPose = beamPose(0f, 0f, 0f, -1.5f, 3.0f);
        frontArmDecals.addOrReplaceChild("left", texture(FRONT_ARM_DECAL_U, FRONT_ARM_DECAL_V)
                .addBox(5.86f, -1.1f, -4.4f, 0.08f, 2.2f, 9.6f), frontArmPose);
        frontArmDecals.addOrReplaceChild("right", texture(FRONT_ARM_DECAL_RIGHT_U, FRONT_ARM_DECAL_RIGHT_V)
                .addBox(-5.94f, -1.1f, -4.4f, 0.08f, 2.2f, 9.6f), frontArmPose);
        PartDefinition frontShock = front.addOrReplaceChild("front_suspension", CubeListBuilder.create(), PartPose.ZERO);
        for (int side = -1; side <= 1; side += 2) {
            String name = side > 0 ? "left" : "right";
            beam(frontShock, name + "_body", rubber(), side * 1.12f, 0.18f, 0.18f, -3.35f, 1.85f, -0.95f, 1.95f, 0.1f);
            // Each side's spring gets its own child part. Both sides name their coils coil_0 to
            // coil_4, and adding them to one parent with addOrReplaceChild would replace the first
            // side's coils.
            coils(frontShock.addOrReplaceChild(name + "_spring", CubeListBuilder.create(), PartPose.ZERO),
                    side * 1.12f, -2.7f, 1.88f, -1.2f, 1.94f, 0.30f, 5);
        }
        PartDefinition frontFender = front.addOrReplaceChild(
                "front_fender", box(rubber(), -0.8f, -3.62f, -0.85f, 0.8f, -3.5f, 0.4f), PartPose.ZERO);
        beam(frontFender, "tip", rubber(), 0f, 1.60f, 0.12f, -3.40f, -1.15f, -3.56f, -0.85f, 0.04f);
    }

    /**
     * y runs negative upward from the axle, so the grips at -19.2 sit about 19 pixels above it in
     * stem space before the drop.
     */
    private static void addStem(PartDefinition stem) {
        stem.addOrReplaceChild("lower",
                box(rubber(), -0.40f, -5.60f, -0.40f, 0.40f, -3.60f, 0.40f)
                        .addBox(-0.55f, -6.0f, -0.55f, 1.1f, 0.45f, 1.1f),
                PartPose.ZERO);
        // The upper section pivots at the fold hinge; the body offset cancels the hinge offset.
        PartDefinition upper = stem.addOrReplaceChild("upper", CubeListBuilder.create(),
                PartPose.offset(0f, STEM_HINGE_Y, STEM_HINGE_Z));
        PartDefinition body = upper.addOrReplaceChild("body", CubeListBuilder.create(),
                PartPose.offset(0f, -STEM_HINGE_Y, -STEM_HINGE_Z));
        // The main bar spans -18.85 to -7.55, the same range compressStem uses for it, topped by
        // the head block and its small plates.
        body.addOrReplaceChild("bar",
                box(rubber(), -0.42f, -18.85f, -0.30f, 0.42f, -7.55f, 0.30f)
                        .addBox(-0.32f, -18.85f, -0.40f, 0.64f, 11.3f, 0.8f)
                        .addBox(-0.62f, -19.6f, -0.42f, 1.24f, 0.8f, 0.86f)
                        .addBox(-0.50f, -19.52f, -0.52f, 1.0f, 0.64f, 0.10f)
                        .addBox(-0.16f, -18.68f, -0.95f, 0.32f, 0.28f, 0.30f),
                PartPose.ZERO);
        // At quarter scale, the accent is 0.89 wide and 6.1 tall, reaching from its offset at
        // -13.7 down to -7.6, the top of the fold joint.
        body.addOrReplaceChild("accent",
                texture(STEM_DECAL_U, STEM_DECAL_V).addBox(-1.78f, 0.0f, -1.0f, 3.56f, 24.4f, 2.0f),
                PartPose.offset(0f, -13.7f, 0f));
        body.addOrReplaceChild("fold_joint",
                box(rubber(), -0.55f, -7.6f, -0.55f, 0.55f, -6.0f, 0.55f)
                        .addBox(-0.62f, -6.25f, 0.35f, 1.24f, 0.5f, 0.4f),
                PartPose.ZERO);
        // Fold latch: a small tilted lever with a button at its end.
        body.addOrReplaceChild("fold_latch",
                box(rubber(), -0.13f, -1.55f, -0.12f, 0.13f, 0.0f, 0.08f)
                        .addBox(-0.18f, -1.75f, -0.18f, 0.36f, 0.3f, 0.3f),
                PartPose.offsetAndRotation(0f, -6.65f, -0.66f, 0.18f, 0f, 0f));
        // Bolt heads at the fold joint, on the head block and below it.
        CubeListBuilder fasteners = metal();
        // Two rows by two columns of hinge bolts per side make 8 boxes. Two head bolts per side
        // and one front bolt follow, 13 boxes in all.
        for (float y : new float[]{-6.55f, -7.25f}) {
            for (float z : new float[]{-0.33f, 0.17f}) {
                mirrored(fasteners, 0.55f, y, z, 0.60f, y + 0.16f, z + 0.16f);
            }
        }
        for (float y : new float[]{-19.42f, -19.10f}) {
            mirrored(fasteners, 0.20f, y, -0.56f, 0.36f, y + 0.14f, -0.52f);
        }
        box(fasteners, -0.11f, -18.44f, -1.0f, 0.11f, -18.08f, -0.94f);
        body.addOrReplaceChild("fasteners", fasteners, PartPose.ZERO);
        CubeListBuilder handlebar = rubber();
        // A single bar from x -5.15 to 5.15 at GRIP_CENTER_Y. The grips cover 3.05 to 5.15 on each
        // side, centred on GRIP_CENTER_X of 4.1, and the thinner end caps add 0.12 beyond them.
        octagonX(handlebar, -5.15f, 5.15f, -19.2f, 0.0f, 0.19f);
        box(handlebar, 0.55f, -19.45f, -0.3f, 0.75f, -18.95f, 0.22f);
        body.addOrReplaceChild("handlebar", handlebar, PartPose.ZERO);
        CubeListBuilder grips = rubber();
        octagonX(grips, 3.05f, 5.15f, -19.2f, 0.0f, 0.32f);
        octagonX(grips, -5.15f, -3.05f, -19.2f, 0.0f, 0.32f);
        octagonX(grips, 5.15f, 5.27f, -19.2f, 0.0f, 0.27f);
        octagonX(grips, -5.27f, -5.15f, -19.2f, 0.0f, 0.27f);
        body.addOrReplaceChild("handlebar_grips", grips, PartPose.ZERO);
        CubeListBuilder gripRings = rubber();
        // Seven rings step 0.30 from x 3.2 and end at 5.05, inside the grip's end at 5.15,
        // mirrored onto the other grip.
        for (int ring = 0; ring < 7; ring++) {
            float x = 3.2f + ring * 0.30f;
            mirrored(gripRings, x, -19.54f, -0.34f, x + 0.05f, -18.86f, 0.34f);
        }
        body.addOrReplaceChild("grip_rings", gripRings, PartPose.ZERO);
        // At quarter scale, the strap is 3.6 long, hanging from below the head at a 0.20 radian
        // tilt.
        body.addOrReplaceChild("strap",
                texture(STRAP_U, STRAP_V).addBox(-0.10f, 0.0f, -0.9f, 0.20f, 14.4f, 1.8f),
                PartPose.offsetAndRotation(0.625f, -19.0f, -0.47f, 0.20f, 0f, 0f));
        // Lever mounts on both sides plus a lever angled slightly on each side.
        PartDefinition brakeLevers = body.addOrReplaceChild("brake_levers",
                mirrored(rubber(), 2.55f, -19.46f, -0.3f, 2.95f, -18.94f, 0.3f), PartPose.ZERO);
        // Each lever hangs from a hinge at x ±2.8 inside its mount and yaws 0.06 radians, in
        // opposite directions on the two sides. Each has a knob at its outer end.
        brakeLevers.addOrReplaceChild("left_lever", box(rubber(), 0f, -0.08f, -0.28f, 1.95f, 0.08f, -0.12f)
                .addBox(1.85f, -0.1f, -0.3f, 0.2f, 0.2f, 0.22f),
                PartPose.offsetAndRotation(2.8f, -19.18f, -0.38f, 0f, -0.06f, 0f));
        brakeLevers.addOrReplaceChild("right_lever", box(rubber(), -1.95f, -0.08f, -0.28f, 0f, 0.08f, -0.12f)
                        .addBox(-2.05f, -0.1f, -0.3f, 0.2f, 0.2f, 0.22f),
                PartPose.offsetAndRotation(-2.8f, -19.18f, -0.38f, 0f, 0.06f, 0f));
        // There is one throttle, on the negative x grip, tilted 0.35 radians about X.
        body.addOrReplaceChild("throttle",
                box(rubber(), -0.16f, -0.05f, -0.4f, 0.16f, 0.5f, -0.05f),
                PartPose.offsetAndRotation(-2.62f, -19.1f, -0.28f, 0.35f, 0f, 0f));
        body.addOrReplaceChild("control_housings",
                mirrored(rubber(), 1.95f, -19.58f, -0.42f, 2.50f, -18.86f, 0.30f), PartPose.ZERO);
        body.addOrReplaceChild("control_buttons",
                box(metal(), 2.05f, -19.40f, 0.30f, 2.20f, -19.25f, 0.36f)
                        .addBox(2.28f, -19.40f, 0.30f, 0.15f, 0.15f, 0.06f)
                        .addBox(2.10f, -19.62f, -0.15f, 0.25f, 0.04f, 0.25f),
                PartPose.ZERO);
        // Headlight: stepped housing, metal band and lens decal.
        PartDefinition light = body.addOrReplaceChild("light", CubeListBuilder.create(),
                PartPose.offset(0f, -19.2f, -0.1f));
        light.addOrReplaceChild("housing",
                box(rubber(), -0.8f, -1.30f, -1.2f, 0.8f, -1.10f, -0.2f)
                        .addBox(-1.20f, -1.10f, -1.36f, 2.40f, 0.24f, 1.24f)
                        .addBox(-1.46f, -0.86f, -1.44f, 2.92f, 0.32f, 1.38f)
                        .addBox(-1.58f, -0.54f, -1.46f, 3.16f, 0.86f, 1.46f)
                        .addBox(-1.30f, 0.32f, -1.36f, 2.60f, 0.20f, 1.26f),
                PartPose.ZERO);
        light.addOrReplaceChild("band", box(metal(), -1.52f, -0.30f, -1.52f, 1.52f, 0.06f, -1.46f),
                PartPose.ZERO);
        // At quarter scale, the lens is 1.2 wide and its front z of -6.32 becomes -1.58, just
        // ahead of the housing's front at -1.46.
        light.addOrReplaceChild("lens",
                texture(LED_U, LED_V).addBox(-2.40f, -1.12f, -6.32f, 4.80f, 1.28f, 0.32f),
                PartPose.ZERO);
        // Each cable is a chain of straight links; points run from the handlebar down the stem.
        PartDefinition cables = body.addOrReplaceChild("cables", CubeListBuilder.create(), PartPose.ZERO);
        // Side cables have five joints, giving four links each, and end at y -10.5, the anchor
        // compressStem uses for this group. The centre cable's three joints give two links.
        cable(cables, "left", 0.1f, 2.15f, -19.0f, 0.05f, 1.2f, -18.7f, -0.45f,
                0.42f, -17.6f, -0.62f, 0.3f, -15.0f, -0.55f, 0.3f, -10.5f, -0.5f);
        cable(cables, "right", 0.1f, -2.15f, -19.0f, 0.05f, -1.2f, -18.7f, -0.45f,
                -0.42f, -17.6f, -0.62f, -0.3f, -15.0f, -0.55f, -0.3f, -10.5f, -0.5f);
        cable(cables, "center", 0.12f, 0.0f, -18.6f, -0.85f, 0.06f, -17.8f, -0.78f,
                -0.04f, -14.0f, -0.52f);
        PartDefinition brakeLines = body.addOrReplaceChild("brake_lines", CubeListBuilder.create(), PartPose.ZERO);
        // Brake lines end at y -12.0, the anchor compressStem uses for them.
        cable(brakeLines, "left", 0.1f, 2.75f, -19.05f, 0.30f, 1.4f, -18.8f, 0.72f,
                0.55f, -17.4f, 0.60f, 0.38f, -12.0f, 0.44f);
        cable(brakeLines, "right", 0.1f, -2.75f, -19.05f, 0.30f, -1.4f, -18.8f, 0.72f,
                -0.55f, -17.4f, 0.60f, -0.38f, -12.0f, 0.44f);
        body.addOrReplaceChild("front_left_indicator",
                box(paint(), 1.1f, -19.48f, -1.66f, 1.5f, -19.16f, -1.60f), PartPose.ZERO);
        body.addOrReplaceChild("front_right_indicator",
                box(paint(), -1.5f, -19.48f, -1.66f, -1.1f, -19.16f, -1.60f), PartPose.ZERO);
        // Empty anchor for the display renderer, tilted toward the rider.
        body.addOrReplaceChild("display",
                CubeListBuilder.create(),
                PartPose.offsetAndRotation(0f, DISPLAY_Y, DISPLAY_Z, DISPLAY_TILT, 0f, 0f));
    }

    /**
     * Tire and rim are rings of TIRE_SEGMENTS boxes, followed by spokes and a hub. The front wheel
     * gets 10 spokes and the rear 6.
     */
    private static void addWheel(PartDefinition wheel, boolean front) {
        PartDefinition tire = wheel.addOrReplaceChild("tire", CubeListBuilder.create(), PartPose.ZERO);
        PartDefinition rim = wheel.addOrReplaceChild("rim", CubeListBuilder.create(), PartPose.ZERO);
        // step is PI / 18, or 10 degrees. Each ring's segment length is its outer radius × step ×
        // 1.08. For example, the core at radius 1.74 with depth 0.62 reaches 2.05, so its length
        // is 2.05 × step × 1.08 ≈ 0.386, a little longer than the arc so that neighbours overlap.
        float step = (float) (Math.PI / (TIRE_SEGMENTS / 2));
        for (int segment = 0; segment < TIRE_SEGMENTS; segment++) {
            float angle = segment * step;
            ringSegment(tire, "core_" + segment, angle, 1.74f, 0f, 1.62f, 0.62f,
                    2.05f * step * 1.08f, RUBBER_U, RUBBER_V);
            ringSegment(tire, "shoulder_" + segment, angle, 2.06f, 0f, 1.80f, 0.30f,
                    2.21f * step * 1.08f, RUBBER_U, RUBBER_V);
            ringSegment(tire, "crown_" + segment, angle, 2.255f, 0f, 1.50f, 0.15f,
                    TIRE_RADIUS * step * 1.08f, RUBBER_U, RUBBER_V);
            // Tread blocks alternate sides from segment to segment.
            float side = (segment & 1) == 0 ? 1f : -1f;
            // Even segments put a tread block at +0.36 and a knob at -0.90; odd segments swap both
            // signs.
            ringSegment(tire, "tread_" + segment, angle, 2.355f, side * 0.36f, 0.62f, 0.05f,
                    0.30f, RUBBER_U, RUBBER_V);
            // Shifted half a step, so each centre strip falls between two tread blocks.
            ringSegment(tire, "center_" + segment, angle + step * 0.5f, 2.35f, 0f, 0.18f,
                    0.04f, 0.20f, RUBBER_U, RUBBER_V);
            ringSegment(tire, "knob_" + segment, angle, 2.10f, -side * 0.90f, 0.10f, 0.20f,
                    0.26f, RUBBER_U, RUBBER_V);
            ringSegment(rim, "barrel_" + segment, angle, 1.44f, 0f, 1.32f, 0.12f,
                    1.50f * step * 1.08f, RUBBER_U, RUBBER_V);
            ringSegment(rim, "flange_l_" + segment, angle, 1.50f, 0.66f, 0.08f, 0.20f,
                    1.60f * step * 1.08f, RUBBER_U, RUBBER_V);
            ringSegment(rim, "flange_r_" + segment, angle, 1.50f, -0.66f, 0.08f, 0.20f,
                    1.60f * step * 1.08f, RUBBER_U, RUBBER_V);
        }
        // Each spoke is an inner and an outer piece, the outer one turned a little further.
        PartDefinition spokes = wheel.addOrReplaceChild("spokes", CubeListBuilder.create(), PartPose.ZERO);
        int spokeCount = front ? 10 : 6;
        for (int spoke = 0; spoke < spokeCount; spoke++) {
            // Spokes are 36 degrees apart on the front and 60 on the rear. The outer piece, 0.90
            // to 1.42 from the axle, is turned 0.22 radians further than the inner piece, 0.40 to
            // 0.98.
            float angle = (float) (2.0d * Math.PI * spoke / spokeCount);
            spokes.addOrReplaceChild("inner_" + spoke, box(rubber(), -0.17f, -0.98f, -0.065f, 0.17f, -0.40f, 0.065f),
                    PartPose.rotation(angle, 0f, 0f));
            spokes.addOrReplaceChild("outer_" + spoke, box(rubber(), -0.17f, -1.42f, -0.065f, 0.17f, -0.90f, 0.065f),
                    PartPose.rotation(angle + 0.22f, 0f, 0f));
        }
        // A bar along X, 2 wide, forms the axle. Twelve shell segments at radius 0.30 wrap it.
        PartDefinition hub = wheel.addOrReplaceChild("hub", box(rubber(), -1.0f, -0.15f, -0.15f, 1.0f, 0.15f, 0.15f), PartPose.ZERO);
        for (int segment = 0; segment < HUB_SEGMENTS; segment++) {
            float angle = (float) (2.0d * Math.PI * segment / HUB_SEGMENTS);
            ringSegment(hub, "shell_" + segment, angle, 0.30f, 0f, 1.0f, 0.30f, 0.22f,
                    RUBBER_U, RUBBER_V);
        }
    }

    private static void addMotorHousing(PartDefinition motor) {
        // End caps along the axle plus a segmented drum and inner cover.
        CubeListBuilder caps = rubber();
        octagonX(caps, -0.7f, 0.7f, 0f, 0f, 0.42f);
        motor.addOrReplaceChild("caps", caps, PartPose.ZERO);
        PartDefinition shell = motor.addOrReplaceChild("shell", CubeListBuilder.create(), PartPose.ZERO);
        // step is PI / 10 for 20 segments. The drum length uses its outer radius, 1.0 + 0.31 =
        // 1.31, and the cover uses 0.62 + 0.21 = 0.83 with 10% overlap instead of 8%.
        float step = (float) (Math.PI / (MOTOR_SEGMENTS / 2));
        for (int segment = 0; segment < MOTOR_SEGMENTS; segment++) {
            float angle = segment * step;
            ringSegment(shell, "drum_" + segment, angle, 1.0f, 0f, 1.24f, 0.62f,
                    1.31f * step * 1.08f, RUBBER_U, RUBBER_V);
            ringSegment(shell, "cover_" + segment, angle, 0.62f, 0f, 1.34f, 0.42f,
                    0.83f * step * 1.10f, RUBBER_U, RUBBER_V);
        }
    }

    /**
     * The disc is its own child at x discX so setupAnim can spin it. The caliper is a sibling
     * built from two corners, so it stays fixed while the disc turns.
     */
    private static void addBrakeAssembly(PartDefinition brake, float discX, float caliperX0,
                                         float caliperX1, float caliperY0, float caliperY1,
                                         float caliperZ0, float caliperZ1) {
        PartDefinition disc = brake.addOrReplaceChild("disc", CubeListBuilder.create(), PartPose.offset(discX, 0f, 0f));
        // 24 segments 15 degrees apart. Each is 1.30 × step × 1.08 long, 1.30 being the ring's
        // outer radius, 1.12 + 0.18.
        float step = (float) (2.0d * Math.PI / DISC_SEGMENTS);
        for (int segment = 0; segment < DISC_SEGMENTS; segment++) {
            ringSegment(disc, "ring_" + segment, segment * step, 1.12f, 0f, 0.05f, 0.36f,
                    1.30f * step * 1.08f, METAL_U, METAL_V);
        }
        // Carrier struts reaching in to the axle.
        for (int arm = 0; arm < 5; arm++) {
            // Five struts every 72 degrees, each reaching from 0.30 to 1.0 from the axle.
            disc.addOrReplaceChild("carrier_" + arm, box(metal(),
                            -0.04f, -1.0f, -0.11f, 0.04f, -0.30f, 0.11f),
                    PartPose.rotation((float) (2.0d * Math.PI * arm / 5), 0f, 0f));
        }
        brake.addOrReplaceChild("caliper", box(rubber(), caliperX0, caliperY0, caliperZ0, caliperX1, caliperY1, caliperZ1), PartPose.ZERO);
    }

    /**
     * Each call returns a new builder, so parts built from paint(), rubber() or metal() don't
     * share boxes. A builder is shared only when a caller keeps one and keeps adding to it, as the
     * fastener and bolt groups do.
     */
    private static CubeListBuilder texture(int u, int v) {
        return CubeListBuilder.create().texOffs(u, v);
    }

    private static CubeListBuilder paint() {
        return texture(PAINT_U, PAINT_V);
    }

    private static CubeListBuilder rubber() {
        return texture(RUBBER_U, RUBBER_V);
    }

    private static CubeListBuilder metal() {
        return texture(METAL_U, METAL_V);
    }

    /** Adds a box from two opposite pixel corners. */
    private static CubeListBuilder box(CubeListBuilder builder, float x0, float y0, float z0,
                                       float x1, float y1, float z1) {
        // Converts two corners into an origin and a size. The deck corners (-1.76, 17.12, -3.98)
        // and (1.76, 17.88, 4.62) give a box 3.52 × 0.76 × 8.6.
        return builder.addBox(x0, y0, z0, x1 - x0, y1 - y0, z1 - z0);
    }

    /** Adds a box and its mirror image across the x = 0 plane. */
    private static CubeListBuilder mirrored(CubeListBuilder builder, float x0, float y0, float z0,
                                            float x1, float y1, float z1) {
        box(builder, x0, y0, z0, x1, y1, z1);
        // The mirror negates and swaps the x corners so its width stays positive: 1.55 to 1.7
        // mirrors to -1.7 to -1.55. With x0 of 0, the two halves meet as one bar, as in the rear
        // swingarm crossbar.
        return box(builder, -x1, y0, z0, -x0, y1, z1);
    }

    /** Bar along X from x0 to x1 with a rounded cross-section around (centerY, centerZ). */
    private static void octagonX(CubeListBuilder builder, float x0, float x1, float centerY,
                                 float centerZ, float halfSize) {
        // With halfSize 0.30, flat is 0.216. One box is 0.60 tall by 0.432 wide, the other 0.432
        // tall by 0.60 wide, both centred on (centerY, centerZ) and spanning x0 to x1.
        float flat = halfSize * 0.72f; // octagon = cross of the tall and wide box
        box(builder, x0, centerY - halfSize, centerZ - flat, x1, centerY + halfSize, centerZ + flat);
        box(builder, x0, centerY - flat, centerZ - halfSize, x1, centerY + flat, centerZ + halfSize);
    }

    /** Pose of a beam running from (y1, z1) to (y2, z2), long axis along local Z. */
    private static PartPose beamPose(float x, float y1, float z1, float y2, float z2) {
        // Centred at the midpoint, pitched about X by atan2(-(y2 - y1), z2 - z1). A level beam
        // running toward +z gets zero pitch.
        return PartPose.offsetAndRotation(x, (y1 + y2) / 2.0f, (z1 + z2) / 2.0f,
                (float) Math.atan2(-(y2 - y1), z2 - z1), 0f, 0f);
    }

    /** A box beam between (y1, z1) and (y2, z2) at x, lengthened by {@code extend} at each end. */
    private static void beam(PartDefinition parent, String name, CubeListBuilder material, float x,
                             float width, float thickness, float y1, float z1, float y2, float z2,
                             float extend) {
        // The box is added to material, so each call passes a fresh builder to keep beams from
        // carrying each other's boxes.
        float length = Mth.sqrt((y2 - y1) * (y2 - y1) + (z2 - z1) * (z2 - z1)) + 2.0f * extend;
        parent.addOrReplaceChild(name,
                material.addBox(-width / 2.0f, -thickness / 2.0f, -length / 2.0f,
                        width, thickness, length),
                beamPose(x, y1, z1, y2, z2));
    }

    /** One square-section cable segment between two points. */
    private static void link(PartDefinition parent, String name, float size,
                             float x1, float y1, float z1, float x2, float y2, float z2) {
        // The yaw atan2(dx, dz) points the long local Z axis toward the end point in the
        // horizontal plane, and the pitch atan2(-dy, horizontal) tilts it along the rise. The
        // length adds size, half at each end, so neighbouring links overlap at their shared joint.
        float dx = x2 - x1;
        float dy = y2 - y1;
        float dz = z2 - z1;
        float horizontal = Mth.sqrt(dx * dx + dz * dz);
        float length = Mth.sqrt(dx * dx + dy * dy + dz * dz) + size;
        parent.addOrReplaceChild(name,
                rubber().addBox(-size / 2.0f, -size / 2.0f, -length / 2.0f, size, size, length),
                PartPose.offsetAndRotation((x1 + x2) / 2.0f, (y1 + y2) / 2.0f, (z1 + z2) / 2.0f,
                        (float) Math.atan2(-dy, horizontal), (float) Math.atan2(dx, dz), 0f));
    }

    /** A cable as a chain of straight segments; {@code points} is x,y,z per joint. */
    private static void cable(PartDefinition parent, String prefix, float size, float... points) {
        // Reads points in triples and links each joint to the next. The i + 5 check stops at the
        // last full pair, so n joints make n - 1 links, named prefix_0 onward. Fewer than two
        // joints make none, and a trailing one or two values are ignored.
        for (int i = 0; i + 5 < points.length; i += 3) {
            link(parent, prefix + "_" + (i / 3), size,
                    points[i], points[i + 1], points[i + 2],
                    points[i + 3], points[i + 4], points[i + 5]);
        }
    }

    /** Spring between two points, drawn as thin painted box coils. */
    private static void coils(PartDefinition parent, float x, float y1, float z1, float y2, float z2,
                              float diameter, int count) {
        // All coils share the beam's pitch. t = (coil + 0.5) / count centres each coil in an equal
        // slice, so six coils sit at 1/12, 3/12 and so on up to 11/12 of the way between the
        // points. Each coil is a flat square plate 0.08 thick.
        float angle = (float) Math.atan2(-(y2 - y1), z2 - z1);
        for (int coil = 0; coil < count; coil++) {
            float t = (coil + 0.5f) / count;
            parent.addOrReplaceChild("coil_" + coil,
                    paint().addBox(-diameter / 2.0f, -diameter / 2.0f, -0.04f,
                            diameter, diameter, 0.08f),
                    PartPose.offsetAndRotation(x, Mth.lerp(t, y1, y2), Mth.lerp(t, z1, z2),
                            angle, 0f, 0f));
        }
    }

    /**
     * One box of a ring around the X axis, placed on the given radius at {@code angle} and
     * rotated to follow the ring. {@code depth} is the radial thickness, {@code height} the
     * segment's length along the ring.
     */
    private static void ringSegment(PartDefinition ring, String name, float angle, float radius,
                                    float x, float width, float depth, float height,
                                    int textureU, int textureV) {
        // Angle 0 puts the segment straight above the ring centre at y = -radius; at PI/2 it sits
        // at z = -radius. The box is turned by the same angle about X, so its depth stays radial
        // and its height runs along the ring.
        float y = -Mth.cos(angle) * radius;
        float z = -Mth.sin(angle) * radius;
        ring.addOrReplaceChild(name, CubeListBuilder.create().texOffs(textureU, textureV)
                        .addBox(-width / 2.0f, -depth / 2.0f, -height / 2.0f, width, depth, height),
                PartPose.offsetAndRotation(x, y, z, angle, 0f, 0f));
    }

    /** Applies part visibility and every pose that depends on the entity's state. */
    public void setupAnim(ScooterEntity entity, float limbSwing, float limbSwingAmount,
                          float ageInTicks, float netHeadYaw, float headPitch) {
        // Removing the rear wheel also hides its fender, reflectors, motor, brake, hose, shock and
        // spring, since each requires rearWheel.visible as well as its own slot. The battery and
        // controller each bring their covers.
        battery.visible = entity.hasPart(PartSlot.BATTERY);
        batteryCover.visible = battery.visible;
        controller.visible = entity.hasPart(PartSlot.CONTROLLER);
        electronicsCovers.visible = controller.visible;
        sideReflectors.visible = entity.hasPart(PartSlot.TUNING_MODULE);
        rearWheel.visible = entity.hasPart(PartSlot.REAR_WHEEL);
        rearFender.visible = rearWheel.visible && entity.hasPart(PartSlot.FENDER);
        rearReflectors.visible = rearFender.visible;
        rearMotor.visible = rearWheel.visible && entity.hasPart(PartSlot.MOTOR);
        rearBrake.visible = rearWheel.visible && entity.hasPart(PartSlot.BRAKES);
        rearBrakeHose.visible = rearBrake.visible;
        rearSuspension.visible = rearWheel.visible && entity.hasPart(PartSlot.SUSPENSION);
        rearSpring.visible = rearSuspension.visible;
        // Front parts chain off frontWheel the same way. The fork, front swingarm and arm decals
        // have no slot of their own and show exactly when the front wheel does.
        frontWheel.visible = entity.hasPart(PartSlot.FRONT_WHEEL);
        frontFender.visible = frontWheel.visible && entity.hasPart(PartSlot.FENDER);
        // Only motors of 2000 W and more get a second hub motor in the front wheel.
        frontMotor.visible = frontWheel.visible && entity.motorWatts() >= 2000;
        frontBrake.visible = frontWheel.visible && entity.hasPart(PartSlot.BRAKES);
        frontBrakeHose.visible = frontBrake.visible;
        frontFork.visible = frontWheel.visible;
        frontSwingarm.visible = frontWheel.visible;
        frontArmDecals.visible = frontWheel.visible;
        frontSuspension.visible = frontWheel.visible && entity.hasPart(PartSlot.SUSPENSION);
        // This also gates the head in render and the checks in renderHeadlight,
        // renderActiveIndicators and displayVisible, all of which read stemBody.visible.
        boolean hasHandlebar = entity.hasPart(PartSlot.HANDLEBAR);
        // Without a handlebar everything above the fold hinge is hidden; the lower stem stays.
        stemBody.visible = hasHandlebar;
        // Without brakes the levers and their lines are hidden.
        brakeLevers.visible = hasHandlebar && entity.hasPart(PartSlot.BRAKES);
        brakeLines.visible = brakeLevers.visible;
        controlHousings.visible = hasHandlebar && entity.hasPart(PartSlot.HORN);
        controlButtons.visible = controlHousings.visible;
        // Lights split between the two ends. The headlight and front indicators also need the
        // handlebar, while the tail light and rear indicators also need the rear wheel.
        boolean hasLights = entity.hasPart(PartSlot.LIGHT);
        light.visible = hasHandlebar && hasLights;
        tailLight.visible = hasLights && rearWheel.visible;
        frontLeftIndicator.visible = hasHandlebar && hasLights;
        frontRightIndicator.visible = hasHandlebar && hasLights;
        rearLeftIndicator.visible = hasLights && rearWheel.visible;
        rearRightIndicator.visible = hasLights && rearWheel.visible;
        display.visible = hasHandlebar;
        // Example: 2500 W shows the front hub motor but keeps the base tint; 3000 W picks the
        // hyper tint and 5000 W the racing tint.
        currentMotorColor = motorColor(entity.motorWatts());

        // A steering value of 1 yaws 0.3 radians about the raked axis. The result overwrites all
        // three front-assembly rotations, and the stem pose underneath keeps only its rake.
        float[] steeringEuler = steeringEulerZYX(entity.steering() * STEERING_ANGLE);
        frontAssembly.xRot = steeringEuler[0];
        frontAssembly.yRot = steeringEuler[1];
        frontAssembly.zRot = steeringEuler[2];
        // Folding turns only stemUpper, so the hinge point and the lower stem stay where they are.
        stemUpper.xRot = entity.folded() ? STEM_FOLD_X_ROT : 0f;

        // The difference between ageInTicks and ticksExisted is handed to the entity as the
        // partial tick.
        float partialTickForStand = ageInTicks - entity.ticksExisted;
        float stand = entity.kickstandProgress(partialTickForStand);
        // Each angle is blended by stand between the up pose and the down pose. The y rotation
        // blends toward zero.
        kickstand.xRot = Mth.lerp(stand, KICKSTAND_UP_X_ROT, KICKSTAND_DOWN_X_ROT);
        kickstand.yRot = Mth.lerp(stand, KICKSTAND_UP_Y_ROT, 0f);
        kickstand.zRot = Mth.lerp(stand, KICKSTAND_UP_Z_ROT, KICKSTAND_DOWN_Z_ROT);

        // Indicators switch on and off every five ticks.
        boolean blinkPhase = (int) Math.floor(ageInTicks / 5.0f) % 2 == 0;
        leftIndicatorLit = blinkPhase && (entity.indicatorMode() == IndicatorMode.LEFT
                || entity.indicatorMode() == IndicatorMode.HAZARD);
        rightIndicatorLit = blinkPhase && (entity.indicatorMode() == IndicatorMode.RIGHT
                || entity.indicatorMode() == IndicatorMode.HAZARD);

        // Both wheels and both discs get the same spin angle, so they turn in step. Each disc
        // spins inside its brake part, while the caliper, a sibling, stays fixed.
        float partialTick = ageInTicks - entity.ticksExisted;
        float wheelSpin = entity.wheelRotation(partialTick);
        frontWheel.xRot = wheelSpin;
        rearWheel.xRot = wheelSpin;
        frontBrakeDisc.xRot = wheelSpin;
        rearBrakeDisc.xRot = wheelSpin;
    }

    /**
     * Yaws by the steering angle about the raked stem axis and returns the resulting rotation as
     * Z-Y-X Euler angles for the front assembly. Columns are the rotated local axes.
     */
    private static float[] steeringEulerZYX(float steeringAngle) {
        // Each basis axis is un-raked, yawed, then re-raked, which rotates it about the stem axis
        // tilted by STEM_RIDING_X_ROT. The three results are the columns of that combined
        // rotation.
        Vec3f column0 = new Vec3f(1f, 0f, 0f)
                .rotateX(-STEM_RIDING_X_ROT)
                .rotateY(steeringAngle)
                .rotateX(STEM_RIDING_X_ROT);
        Vec3f column1 = new Vec3f(0f, 1f, 0f)
                .rotateX(-STEM_RIDING_X_ROT)
                .rotateY(steeringAngle)
                .rotateX(STEM_RIDING_X_ROT);
        Vec3f column2 = new Vec3f(0f, 0f, 1f)
                .rotateX(-STEM_RIDING_X_ROT)
                .rotateY(steeringAngle)
                .rotateX(STEM_RIDING_X_ROT);
        // Reads the angles of a rotation built as Z·Y·X: x from the z entries of columns 1 and 2,
        // y from -column0.z, and z from column0's y and x. The clamp keeps asin in range when
        // rounding pushes the value past ±1. At zero steering, the columns are the unit axes and
        // all three angles come out 0.
        float xRot = (float) Math.atan2(column1.z, column2.z);
        float yRot = (float) Math.asin(Mth.clamp(-column0.z, -1f, 1f));
        float zRot = (float) Math.atan2(column0.y, column0.x);
        return new float[]{xRot, yRot, zRot};
    }

    /**
     * Chassis and rear parts are drawn in the caller's current matrix. Two pushes follow, one for
     * the front assembly and one for the stem; the hinge and body transforms go onto the inner
     * push, and the two pops restore the caller's matrix. renderPart skips hidden parts, so
     * setupAnim's flags decide what appears.
     */
    public void render() {
        renderPart(deck, FRAME_COLOR);
        renderPart(deckGrip, DECK_MAT_COLOR);
        renderPart(deckTrim, PLASTIC_COLOR);
        renderPart(deckBevels, FRAME_EDGE_COLOR);
        renderPart(deckFasteners, FASTENER_COLOR);
        renderPart(battery, FRAME_COLOR);
        renderPart(batteryCover, PLASTIC_COLOR);
        // Deck decals are only drawn while the battery is fitted.
        if (battery.visible) {
            renderPart(deckDecals, DECAL_COLOR);
        }
        renderPart(controller, CONTROLLER_COLOR);
        renderPart(electronicsCovers, PLASTIC_COLOR);
        renderPart(frontNeck, FRAME_COLOR);
        renderPart(rearFrame, FRAME_COLOR);
        renderPart(footrest, GRIP_COLOR);
        renderPart(rearBolts, BLACK_COLOR);
        renderPart(rearSwingarm, FRAME_COLOR);
        renderPart(rearArmDecals, DECAL_COLOR);
        renderPart(kickstand, BLACK_COLOR);
        renderPart(sideReflectors, REFLECTOR_COLOR);
        renderPart(rearReflectors, REAR_REFLECTOR_COLOR);
        renderPart(tailLight, TAIL_LIGHT_COLOR);
        renderPart(rearLeftIndicator, INDICATOR_LENS_COLOR);
        renderPart(rearRightIndicator, INDICATOR_LENS_COLOR);
        // The wheel and brake helpers push their own matrix for the axle offset and spin, so the
        // parts after them start from the same matrix.
        renderWheel(rearWheel);
        renderPart(rearFender, FENDER_COLOR);
        renderPart(rearMotor, currentMotorColor);
        renderBrake(rearBrake, rearBrakeDisc, rearBrakeCaliper);
        renderPart(rearBrakeHose, GRIP_COLOR);
        renderPart(rearSuspension, SUSPENSION_COLOR);
        renderPart(rearSpring, ACCENT_COLOR);

        // Everything up to the outer pop is drawn in the steered frame at the front axle.
        GlStateManager.pushMatrix();
        frontAssembly.translateAndRotate();
        renderWheel(frontWheel);
        renderPart(frontFender, FENDER_COLOR);
        renderPart(frontMotor, currentMotorColor);
        renderBrake(frontBrake, frontBrakeDisc, frontBrakeCaliper);
        renderPart(frontBrakeHose, GRIP_COLOR);
        renderPart(frontFork, BLACK_COLOR);
        renderPart(frontSwingarm, FRAME_COLOR);
        renderPart(frontArmDecals, DECAL_COLOR);
        renderPart(frontSuspension, SUSPENSION_COLOR);
        GlStateManager.pushMatrix();
        stem.translateAndRotate();
        renderPart(stemLower, BLACK_COLOR);
        // The hinge and body transforms are applied only when the head is shown. They have no push
        // of their own and are undone by the inner pop.
        if (stemBody.visible) {
            stemUpper.translateAndRotate();
            stemBody.translateAndRotate();
            renderPart(stemBar, BLACK_COLOR);
            renderPart(stemAccent, DECAL_COLOR);
            renderPart(foldJoint, BLACK_COLOR);
            renderPart(foldLatch, BLACK_COLOR);
            renderPart(stemFasteners, METAL_COLOR);
            renderPart(handlebar, BLACK_COLOR);
            renderPart(handlebarGrips, GRIP_COLOR);
            renderPart(gripRings, GRIP_COLOR);
            renderPart(strap, DECAL_COLOR);
            renderPart(brakeLevers, BLACK_COLOR);
            renderPart(throttle, PLASTIC_COLOR);
            renderPart(controlHousings, DISPLAY_HOUSING_COLOR);
            renderPart(controlButtons, DISPLAY_BUTTON_COLOR);
            renderPart(cables, GRIP_COLOR);
            renderPart(brakeLines, GRIP_COLOR);
            renderPart(frontLeftIndicator, INDICATOR_LENS_COLOR);
            renderPart(frontRightIndicator, INDICATOR_LENS_COLOR);
            // Relies on the body transform applied above; renderLightHousing adds only the light's
            // own offset.
            renderLightHousing();
        }
        GlStateManager.popMatrix();
        GlStateManager.popMatrix();
    }

    // Motor housing tint by power tier.
    private static int motorColor(int watts) {
        // Tiers are tested from the top down: 5000 W or more gets racing, 3000 to 4999 gets hyper,
        // and anything lower, including zero or negative, gets the base tint.
        if (watts >= 5000) return RACING_MOTOR_COLOR;
        if (watts >= 3000) return HYPER_MOTOR_COLOR;
        return MOTOR_COLOR;
    }

    private static void renderBrake(ModelPart brake, ModelPart disc, ModelPart caliper) {
        // A hidden brake skips its disc and caliper together. The brake's own offset is applied
        // inside a push, so the caller's matrix is unchanged.
        if (!brake.visible) {
            return;
        }
        GlStateManager.pushMatrix();
        brake.translateAndRotate();
        renderPart(disc, DISC_COLOR);
        renderPart(caliper, BRAKE_COLOR);
        GlStateManager.popMatrix();
    }

    private void renderLightHousing() {
        // Expects the stem body matrix already applied by render. The lens is drawn here in its
        // base light tint, and renderHeadlight draws it again on its own.
        if (!light.visible) return;
        GlStateManager.pushMatrix();
        light.translateAndRotate();
        renderPart(lightHousing, BLACK_COLOR);
        renderPart(lightBand, LIGHT_BAND_COLOR);
        renderPart(lightLens, LIGHT_COLOR);
        GlStateManager.popMatrix();
    }

    private static void renderWheel(ModelPart wheel) {
        // Child names must match the tire, rim, spokes and hub added in addWheel. The wheel's
        // pose, including the spin set in setupAnim, is applied by translateAndRotate.
        if (!wheel.visible) {
            return;
        }
        GlStateManager.pushMatrix();
        wheel.translateAndRotate();
        renderPart(wheel.getChild("tire"), TIRE_COLOR);
        renderPart(wheel.getChild("rim"), RIM_COLOR);
        renderPart(wheel.getChild("spokes"), SPOKE_COLOR);
        renderPart(wheel.getChild("hub"), HUB_COLOR);
        GlStateManager.popMatrix();
    }

    private static void renderPart(ModelPart part, int color) {
        // Central visibility check for render and its helpers. The lighting passes below test
        // visibility themselves.
        if (part.visible) {
            part.render(color);
        }
    }

    private void translateToStemBody() {
        // Applies the front assembly, stem, hinge and body transforms in order without pushing, so
        // callers must push and pop around it. The result is the frame render uses for head parts.
        frontAssembly.translateAndRotate();
        stem.translateAndRotate();
        stemUpper.translateAndRotate();
        stemBody.translateAndRotate();
    }

    /** Draws only the headlight lens. */
    public void renderHeadlight() {
        // Checks both the light and the stem body, then rebuilds the full transform chain. It
        // therefore expects the caller's matrix at the model origin, the same frame render starts
        // from.
        if (!light.visible || !stemBody.visible) return;
        GlStateManager.pushMatrix();
        translateToStemBody();
        light.translateAndRotate();
        lightLens.render(LIGHT_COLOR);
        GlStateManager.popMatrix();
    }

    /** Draws only the tail light. */
    public void renderTailLight() {
        // Drawn in the caller's current matrix, the same frame render draws the chassis in.
        if (tailLight.visible) tailLight.render(TAIL_LIGHT_COLOR);
    }

    /** Draws only the deck trim, in the underglow color. */
    public void renderUnderglow() {
        // Reuses the deck trim geometry, tinted with the underglow color.
        if (deckTrim.visible) deckTrim.render(UNDERGLOW_COLOR);
    }

    public boolean displayVisible() {
        // setupAnim sets both flags from hasHandlebar, so after it runs they agree.
        return display.visible && stemBody.visible;
    }

    /** Moves the current matrix onto the display anchor on the stem head. */
    public void translateToDisplay() {
        // Leaves the matrix on the display anchor without popping, so the caller must push before
        // and pop after. The anchor is tilted by DISPLAY_TILT and lowered by the handlebar drop.
        translateToStemBody();
        display.translateAndRotate();
    }

    /**
     * Values from the last setupAnim; between calls they don't follow the blink clock.
     */
    public boolean leftIndicatorLit() { return leftIndicatorLit; }

    public boolean rightIndicatorLit() { return rightIndicatorLit; }

    public boolean hasActiveIndicator() { return leftIndicatorLit || rightIndicatorLit; }

    /**
     * Draws the currently lit turn-signal segments in their glow color. Rear segments sit on the
     * deck; front segments are drawn in the stem body's frame.
     */
    public void renderActiveIndicators() {
        // Rear segments are drawn in the caller's matrix. Front segments need the stem body chain,
        // pushed and popped here, and are skipped when the head is hidden. A lit flag is not
        // enough on its own: each segment also needs the visibility setupAnim gave it.
        if (!hasActiveIndicator()) return;
        if (leftIndicatorLit && rearLeftIndicator.visible) rearLeftIndicator.render(INDICATOR_GLOW_COLOR);
        if (rightIndicatorLit && rearRightIndicator.visible) rearRightIndicator.render(INDICATOR_GLOW_COLOR);
        if (!stemBody.visible) return;
        GlStateManager.pushMatrix();
        translateToStemBody();
        if (leftIndicatorLit && frontLeftIndicator.visible) frontLeftIndicator.render(INDICATOR_GLOW_COLOR);
        if (rightIndicatorLit && frontRightIndicator.visible) {
            frontRightIndicator.render(INDICATOR_GLOW_COLOR);
        }
        GlStateManager.popMatrix();
    }
}
