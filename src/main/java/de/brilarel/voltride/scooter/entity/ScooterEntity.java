/*
 * Simulates a rideable electric scooter and its installed parts, with the server as the authority
 * over its state. On the server, each tick reads the latest rider input and then runs the
 * indicator, water, heat, drive, odometer, kickstand, headlight and sound steps in a fixed order.
 * The results go to clients through data parameters. On the client, the tick only eases those
 * synced values into smooth animation figures. Parts live in an item handler whose changes run
 * through onPartChanged into refreshSynchronizedState, which recomputes the part mask, condition,
 * battery and drive figures. Speed is kept as signedSpeed in blocks per tick, and multiplying by
 * 72 gives the km/h shown to players.
 */
package de.brilarel.voltride.scooter.entity;

import de.brilarel.voltride.VoltRide;
import de.brilarel.voltride.config.VoltRideConfig;
import de.brilarel.voltride.network.ScooterInputPayload;
import de.brilarel.voltride.registry.ModRegistries;
import de.brilarel.voltride.scooter.control.DriveMode;
import de.brilarel.voltride.scooter.control.IndicatorMode;
import de.brilarel.voltride.scooter.control.ScooterControlState;
import de.brilarel.voltride.scooter.control.ScooterRiderAnimation;
import de.brilarel.voltride.scooter.control.SpeedLimiter;
import de.brilarel.voltride.scooter.item.ScooterItem;
import de.brilarel.voltride.scooter.item.ScooterKeyItem;
import de.brilarel.voltride.scooter.part.BatteryItem;
import de.brilarel.voltride.scooter.part.MotorItem;
import de.brilarel.voltride.scooter.part.PartCompatibility;
import de.brilarel.voltride.scooter.part.PartSlot;
import de.brilarel.voltride.scooter.part.ScooterPartItem;
import de.brilarel.voltride.scooter.part.TireType;
import de.brilarel.voltride.scooter.part.TuningModuleItem;
import de.brilarel.voltride.scooter.part.TuningModuleType;
import de.brilarel.voltride.scooter.part.WheelItem;
import de.brilarel.voltride.scooter.physics.ScooterPhysics;
import de.brilarel.voltride.util.Mth;
import de.brilarel.voltride.util.VoltMath;
import de.brilarel.voltride.workshop.ScooterWorkshopMenu;
import de.brilarel.voltride.workshop.VoltRideGuiHandler;

import java.util.Locale;
import java.util.Objects;
import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.block.Block;
import net.minecraft.block.material.Material;
import net.minecraft.block.state.IBlockState;
import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.MoverType;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.init.Blocks;
import net.minecraft.init.SoundEvents;
import net.minecraft.inventory.EntityEquipmentSlot;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.network.datasync.DataParameter;
import net.minecraft.network.datasync.DataSerializers;
import net.minecraft.network.datasync.EntityDataManager;
import net.minecraft.util.DamageSource;
import net.minecraft.util.EnumActionResult;
import net.minecraft.util.EnumHand;
import net.minecraft.util.EnumParticleTypes;
import net.minecraft.util.SoundCategory;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.Vec3d;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.util.text.TextComponentTranslation;
import net.minecraft.world.World;
import net.minecraft.world.WorldServer;
import net.minecraftforge.fml.relauncher.Side;
import net.minecraftforge.fml.relauncher.SideOnly;
import net.minecraftforge.items.ItemStackHandler;

/**
 * A vehicle entity with no health of its own. Wear and damage are spread across the stacks in its
 * part slots and a chassisDamage figure from 0 to 100. Client code must rely on the synced data
 * parameters, because server-only fields such as signedSpeed and motorTemperature are never read
 * back on that side.
 */
public final class ScooterEntity extends Entity {
    /**
     * Status bytes broadcast with setEntityState and handled by handleStatusUpdate on clients.
     * They are used to start the rider crash animation and the hard landing compression.
     */
    private static final byte EVENT_RIDER_CRASH = 60;
    private static final byte EVENT_HARD_LANDING = 61;
    private static final float MAX_STEP_HEIGHT = 0.5F;
    /**
     * The kickstand tip-over rule uses these two values: a riderless scooter with its kickstand up
     * falls after 8 consecutive supported ticks below 3 km/h.
     */
    private static final int KICKSTAND_TIP_DELAY_TICKS = 8;
    private static final float KICKSTAND_TIP_SPEED_KMH = 3.0F;
    /**
     * The kickstand may only be toggled, from the saddle or on foot, while the absolute speed is
     * under 1 km/h.
     */
    private static final float KICKSTAND_TOGGLE_SPEED_KMH = 1.0F;
    /**
     * Brake pressure rates per tick. A full squeeze reaches pressure 1.0 in 4 ticks (0.25 each),
     * and a release drops it from 1.0 to 0 in 3 ticks (0.4, 0.8, then clamped).
     */
    private static final float BRAKE_APPLY_RATE = 0.25F;
    private static final float BRAKE_RELEASE_RATE = 0.4F;

    /**
     * Scales the stepping probe lift, the drift particle offsets and the rider's wheelie offset,
     * so that these follow the enlarged model.
     */
    public static final float SIZE_FACTOR = 1.25F;
    public static final float MODEL_SCALE = 1.175F;
    /**
     * Wheel radius in blocks. updateWheelRotation divides the distance per tick by it to get
     * radians of wheel turn.
     */
    private static final double WHEEL_RADIUS = 0.26143748939037326D;
    /**
     * The rider's standing height above the entity origin. updatePassenger adds RIDER_WHEELIE_LIFT
     * times the wheelie amount on top of it.
     */
    public static final double RIDER_DECK_HEIGHT = 0.35874999999999996D;
    public static final double RIDER_WHEELIE_LIFT = 0.3225D;
    public static final double RIDER_FORWARD_OFFSET = -0.07D;
    /**
     * Hitbox of an upright scooter. updateSize switches to a flat 1.4 by 0.5 box while the scooter
     * has fallen.
     */
    private static final float WIDTH = 0.92F;
    private static final float HEIGHT = 1.56F;
    /**
     * Entity id that client rendering should outline as glowing, read by isGlowing. At its default
     * of -1 no scooter is highlighted.
     */
    public static volatile int clientWorkshopHighlight = -1;

    /**
     * Server-written values mirrored to clients. Client-side getters read these instead of the
     * server-only fields. Speeds are stored in km/h except DRIVE_MAX_SPEED and DRIVE_ACCELERATION,
     * which hold blocks-per-tick figures.
     */
    private static final DataParameter<Float> SPEED_KMH = EntityDataManager.createKey(ScooterEntity.class, DataSerializers.FLOAT);
    private static final DataParameter<Float> BATTERY_CHARGE = EntityDataManager.createKey(ScooterEntity.class, DataSerializers.FLOAT);
    private static final DataParameter<Float> BATTERY_CAPACITY = EntityDataManager.createKey(ScooterEntity.class, DataSerializers.FLOAT);
    private static final DataParameter<Float> CONDITION = EntityDataManager.createKey(ScooterEntity.class, DataSerializers.FLOAT);
    private static final DataParameter<Float> STEERING = EntityDataManager.createKey(ScooterEntity.class, DataSerializers.FLOAT);
    /**
     * Bit set of occupied part slots, one bit per PartSlot.mask(). hasPart reads it on both sides,
     * so a slot counts as present even when the part in it is worn out.
     */
    private static final DataParameter<Integer> PART_MASK = EntityDataManager.createKey(ScooterEntity.class, DataSerializers.VARINT);
    private static final DataParameter<Integer> MOTOR_WATTS = EntityDataManager.createKey(ScooterEntity.class, DataSerializers.VARINT);
    /**
     * driveMaxSpeedKmh multiplies this by 72 for display.
     */
    private static final DataParameter<Float> DRIVE_MAX_SPEED = EntityDataManager.createKey(ScooterEntity.class, DataSerializers.FLOAT);
    private static final DataParameter<Float> DRIVE_ACCELERATION = EntityDataManager.createKey(ScooterEntity.class, DataSerializers.FLOAT);
    private static final DataParameter<Boolean> LIGHT_ON = EntityDataManager.createKey(ScooterEntity.class, DataSerializers.BOOLEAN);
    private static final DataParameter<Float> DRIFT_ANGLE = EntityDataManager.createKey(ScooterEntity.class, DataSerializers.FLOAT);
    private static final DataParameter<Float> WHEELIE_AMOUNT = EntityDataManager.createKey(ScooterEntity.class, DataSerializers.FLOAT);
    private static final DataParameter<Float> STUNT_RISK = EntityDataManager.createKey(ScooterEntity.class, DataSerializers.FLOAT);
    private static final DataParameter<Boolean> LOCKED = EntityDataManager.createKey(ScooterEntity.class, DataSerializers.BOOLEAN);
    private static final DataParameter<Boolean> FOLDED = EntityDataManager.createKey(ScooterEntity.class, DataSerializers.BOOLEAN);
    /**
     * Enum values such as the indicator and drive modes are stored as ordinals and decoded with
     * byIndex when read.
     */
    private static final DataParameter<Integer> INDICATOR_MODE = EntityDataManager.createKey(ScooterEntity.class, DataSerializers.VARINT);
    private static final DataParameter<Boolean> BRAKE_LIGHT = EntityDataManager.createKey(ScooterEntity.class, DataSerializers.BOOLEAN);
    private static final DataParameter<Boolean> MOTOR_ON = EntityDataManager.createKey(ScooterEntity.class, DataSerializers.BOOLEAN);
    private static final DataParameter<Integer> DRIVE_MODE = EntityDataManager.createKey(ScooterEntity.class, DataSerializers.VARINT);
    private static final DataParameter<Boolean> CRUISE_CONTROL = EntityDataManager.createKey(ScooterEntity.class, DataSerializers.BOOLEAN);
    private static final DataParameter<Float> WHEELIE_BALANCE = EntityDataManager.createKey(ScooterEntity.class, DataSerializers.FLOAT);
    private static final DataParameter<Float> MOTOR_TEMPERATURE = EntityDataManager.createKey(ScooterEntity.class, DataSerializers.FLOAT);
    private static final DataParameter<Float> WATER_DAMAGE = EntityDataManager.createKey(ScooterEntity.class, DataSerializers.FLOAT);
    private static final DataParameter<Boolean> FALLEN = EntityDataManager.createKey(ScooterEntity.class, DataSerializers.BOOLEAN);
    /**
     * Only the sign matters: fallDirection() maps any negative value to -1 and every other value
     * to 1.
     */
    private static final DataParameter<Float> FALL_DIRECTION = EntityDataManager.createKey(ScooterEntity.class, DataSerializers.FLOAT);
    private static final DataParameter<Float> CURRENT_TRACTION = EntityDataManager.createKey(ScooterEntity.class, DataSerializers.FLOAT);
    private static final DataParameter<Float> CURRENT_STABILITY = EntityDataManager.createKey(ScooterEntity.class, DataSerializers.FLOAT);
    /**
     * Zero means the speed limiter is off. Any other value is a cap in km/h, applied through
     * SpeedLimiter.apply.
     */
    private static final DataParameter<Integer> SPEED_LIMITER_KMH = EntityDataManager.createKey(ScooterEntity.class, DataSerializers.VARINT);
    private static final DataParameter<Boolean> KICKSTAND_DOWN = EntityDataManager.createKey(ScooterEntity.class, DataSerializers.BOOLEAN);
    private static final DataParameter<Boolean> CHARGER_CONNECTED = EntityDataManager.createKey(ScooterEntity.class, DataSerializers.BOOLEAN);
    /**
     * The odometer in tenths of a kilometre, as an int. It is floored from odometerKm and capped
     * at Integer.MAX_VALUE.
     */
    private static final DataParameter<Integer> ODOMETER_TENTHS = EntityDataManager.createKey(ScooterEntity.class, DataSerializers.VARINT);

    /**
     * Selects the fall direction, the speed the scooter keeps and the impulse given to the rider
     * in throwRiderFromScooter.
     */
    private enum CrashCause {
        OBSTACLE, DRIFT_TIP, WHEELIE_TIP, BRAKE_TIP, HARD_LANDING, TIRE_FAILURE
    }

    /**
     * Last known copy of each slot. onPartChanged compares it with the new stack to tell a real
     * install or removal from an in-place update.
     */
    private final ItemStack[] partSnapshot = new ItemStack[PartSlot.COUNT];
    /**
     * Part storage, one item per slot, accepting only stacks that the slot's PartSlot accepts.
     * Every content change goes through onPartChanged.
     */
    private final ItemStackHandler parts = new ItemStackHandler(PartSlot.COUNT) {
        @Override
        public boolean isItemValid(int slot, ItemStack stack) {
            return PartSlot.byIndex(slot).accepts(stack);
        }

        @Override
        public int getSlotLimit(int slot) {
            return 1;
        }

        // setStackInSlot and extraction both end here, so workshop edits and setPart calls all
        // reach onPartChanged.
        @Override
        protected void onContentsChanged(int slot) {
            super.onContentsChanged(slot);
            onPartChanged(slot);
        }

        // Forge runs onLoad after deserializeNBT. Copying each loaded stack into the snapshot
        // means that restored parts are not later treated as freshly installed.
        @Override
        protected void onLoad() {
            super.onLoad();
            for (int slot = 0; slot < PartSlot.COUNT; slot++) {
                partSnapshot[slot] = getStackInSlot(slot).copy();
            }
        }
    };

    /**
     * Replaced by each accepted input packet. It falls back to IDLE on timeout, without a rider,
     * or after a crash.
     */
    private ScooterControlState controls = ScooterControlState.IDLE;
    /**
     * serialNumber is stamped into installed parts as their origin serial, and keys are bound to
     * it. A missing saved value is replaced with a new random one.
     */
    private UUID owner; private UUID serialNumber = UUID.randomUUID();
    /**
     * motorTemperature starts at 20 and never cools below 20. The four wear accumulators collect
     * fractional wear until a threshold converts it into item damage.
     */
    private int indicatorTicks; private double cruiseSpeed; private float wheelieBalance; private float motorTemperature = 20F; private float waterDamage; private double tireWearAccumulator; private double brakeWearAccumulator; private double batteryWearAccumulator; private double motorWearAccumulator;
    /**
     * Position of the headlight glow block this scooter placed, or null. lightsUp compares
     * positions against it.
     */
    private BlockPos temporaryLightPosition;
    /**
     * Together with packetTick and packetsThisTick, these allow at most two input packets per
     * world tick and let input expire after the configured timeout.
     */
    private long lastInputTick = Long.MIN_VALUE;
    private long packetTick = Long.MIN_VALUE;
    private int packetsThisTick;
    /**
     * Speed along the facing direction in blocks per tick. It is negative in reverse and
     * multiplied by 72 for km/h.
     */
    private double signedSpeed;
    private float chassisDamage;
    /**
     * The smoothed steering from the last tick. It is reused for the fall side in obstacle, brake
     * and landing crashes.
     */
    private float previousSteering;
    private float wheelRotation;
    private float previousWheelRotation;
    /**
     * blockedDriveTicks counts ticks of throttling into a wall. unsupportedTicks counts toward the
     * kickstand tip-over.
     */
    private int blockedDriveTicks;
    private int unsupportedTicks;
    /**
     * Starts far in the past, so a new scooter is not inside the 6-tick push window or the 10-tick
     * docking delay.
     */
    private long lastPushTick = -1000L;
    /**
     * The player who last stepped off. They are warned if the scooter tips over without its
     * kickstand.
     */
    private UUID lastRider;
    /**
     * A charging station holds this lease by renewing it every tick or two. CHARGER_CONNECTED
     * stays true only while the renewal is at most 2 ticks old.
     */
    @Nullable private BlockPos chargerClaim;
    @Nullable private EntityPlayer workshopUser;
    private long chargerClaimTick = Long.MIN_VALUE;
    /**
     * Kickstand animation from 0 (up) to 1 (down). It starts down, matching the synced default.
     */
    private float kickstandProgress = 1.0F;
    private float previousKickstandProgress = 1.0F;
    /**
     * Client-only render state. Each value keeps its previous copy so renderers can interpolate
     * with partialTick.
     */
    private float landingCompression; private float previousLandingCompression; private float visualPitch; private float previousVisualPitch; private float visualRoll; private float previousVisualRoll;
    private float driftAngle;
    private float previousDriftAngle;
    /**
     * Stunt risk accumulators, each kept between 0 and 1.2. A crash fires once the largest of them
     * reaches 1.
     */
    private float wheelieAmount; private float previousWheelieAmount; private float driftRisk; private float wheelieRisk; private float brakeRisk;
    /**
     * Brake force actually applied, between 0 and the demand. It ramps at BRAKE_APPLY_RATE or
     * BRAKE_RELEASE_RATE.
     */
    private float brakePressure;
    private double odometerKm;
    /**
     * The client's integer speed readout. It changes only by the hysteresis in
     * updateDisplayedSpeed.
     */
    private int displayedSpeed;
    /**
     * Target position and rotation from the last server update, plus the number of client ticks
     * left to reach them.
     */
    private int lerpSteps;
    private double lerpX;
    private double lerpY;
    private double lerpZ;
    private double lerpYRot;
    private double lerpXRot;

    /**
     * preventEntitySpawning keeps other entities from being placed inside the scooter's box.
     */
    public ScooterEntity(World world) {
        super(world);
        this.setSize(WIDTH, HEIGHT);
        this.stepHeight = MAX_STEP_HEIGHT;
        this.preventEntitySpawning = true;
    }

    /**
     * Registers every synced value with its starting state: full condition, motor on, kickstand
     * down, NORMAL mode, limiter off, and neutral traction and stability of 1.
     */
    @Override
    protected void entityInit() {
        this.dataManager.register(SPEED_KMH, 0.0F);
        this.dataManager.register(BATTERY_CHARGE, 0.0F);
        this.dataManager.register(BATTERY_CAPACITY, 0.0F);
        this.dataManager.register(CONDITION, 100.0F);
        this.dataManager.register(STEERING, 0.0F);
        this.dataManager.register(PART_MASK, 0);
        this.dataManager.register(MOTOR_WATTS, 0);
        this.dataManager.register(DRIVE_MAX_SPEED, 0.0F);
        this.dataManager.register(DRIVE_ACCELERATION, 0.0F);
        this.dataManager.register(LIGHT_ON, false);
        this.dataManager.register(DRIFT_ANGLE, 0.0F);
        this.dataManager.register(WHEELIE_AMOUNT, 0.0F);
        this.dataManager.register(STUNT_RISK, 0.0F);
        this.dataManager.register(LOCKED, false);
        this.dataManager.register(FOLDED, false);
        this.dataManager.register(INDICATOR_MODE, IndicatorMode.OFF.ordinal());
        this.dataManager.register(BRAKE_LIGHT, false);
        this.dataManager.register(MOTOR_ON, true);
        this.dataManager.register(DRIVE_MODE, DriveMode.NORMAL.ordinal());
        this.dataManager.register(CRUISE_CONTROL, false);
        this.dataManager.register(WHEELIE_BALANCE, 0.0F);
        this.dataManager.register(MOTOR_TEMPERATURE, 20.0F);
        this.dataManager.register(WATER_DAMAGE, 0.0F);
        this.dataManager.register(FALLEN, false);
        this.dataManager.register(FALL_DIRECTION, 1.0F);
        this.dataManager.register(CURRENT_TRACTION, 1.0F);
        this.dataManager.register(CURRENT_STABILITY, 1.0F);
        this.dataManager.register(SPEED_LIMITER_KMH, 0);
        this.dataManager.register(KICKSTAND_DOWN, true);
        this.dataManager.register(CHARGER_CONNECTED, false);
        this.dataManager.register(ODOMETER_TENTHS, 0);
    }

    /**
     * Called on both sides when FALLEN changes, so the hitbox matches the lying or standing pose.
     */
    private void updateSize() {
        if (this.fallen()) this.setSize(1.4F, 0.5F);
        else this.setSize(WIDTH, HEIGHT);
    }

    /**
     * Data parameter changes arrive here on clients too, which keeps the client's hitbox in step
     * with the server's FALLEN flag.
     */
    @Override
    public void notifyDataManagerChange(DataParameter<?> key) {
        super.notifyDataManagerChange(key);
        if (FALLEN.equals(key)) this.updateSize();
    }

    /**
     * Each setPart fires onPartChanged, which stamps the part with this scooter's serial. The
     * closing refresh publishes the final mask and drive figures.
     */
    public void installDefaultParts() {
        this.setPart(PartSlot.BATTERY, new ItemStack(ModRegistries.BATTERY_STANDARD));
        this.setPart(PartSlot.MOTOR, new ItemStack(ModRegistries.MOTOR_CITY_250W));
        this.setPart(PartSlot.CONTROLLER, new ItemStack(ModRegistries.CONTROLLER));
        this.setPart(PartSlot.FRONT_WHEEL, new ItemStack(ModRegistries.FRONT_WHEEL));
        this.setPart(PartSlot.REAR_WHEEL, new ItemStack(ModRegistries.REAR_WHEEL));
        this.setPart(PartSlot.BRAKES, new ItemStack(ModRegistries.BRAKE_SET));
        this.setPart(PartSlot.HANDLEBAR, new ItemStack(ModRegistries.HANDLEBAR));
        this.setPart(PartSlot.SUSPENSION, new ItemStack(ModRegistries.SUSPENSION));
        refreshSynchronizedState();
    }

    public void setOwner(@Nullable UUID owner) { this.owner = owner; }
    @Nullable public UUID owner() { return this.owner; }

    /**
     * The client tick only interpolates, while the server tick runs the full simulation. The
     * previous-value snapshots come first so that partial-tick rendering always spans exactly one
     * tick.
     */
    @Override
    public void onUpdate() {
        super.onUpdate();
        this.previousDriftAngle = this.driftAngle;
        this.previousWheelieAmount = this.wheelieAmount;
        this.previousKickstandProgress = this.kickstandProgress;
        // The kickstand moves a quarter of its travel per tick, so a full swing takes 4 ticks.
        this.kickstandProgress = Mth.approach(this.kickstandProgress, this.kickstandDown() ? 1F : 0F, 0.25F);
        this.tickLerp();

        if (this.world.isRemote) {
            // Eases 35% toward the synced value each tick. A drift angle that jumps from 0 to 20
            // shows as 7, then 11.55, and so on, instead of snapping.
            this.driftAngle = Mth.lerp(0.35F, this.driftAngle, this.dataManager.get(DRIFT_ANGLE));
            this.wheelieAmount = Mth.lerp(0.35F, this.wheelieAmount, this.dataManager.get(WHEELIE_AMOUNT));
            this.updateDisplayedSpeed();
            this.updateWheelRotation();
            this.updateVisualPhysics();
            return;
        }

        long now = this.world.getTotalWorldTime();
        // Without a fresh packet within the configured number of ticks, the throttle and brakes
        // drop to idle. A rider whose connection stalls therefore stops accelerating.
        if (now - this.lastInputTick > VoltRideConfig.INPUT_TIMEOUT.get()) {
            this.controls = ScooterControlState.IDLE;
        }
        // With no rider the controls are cleared every tick, which also lets a stored cruise state
        // cancel in simulateMovement.
        if (this.getControllingPassenger() == null) {
            this.controls = ScooterControlState.IDLE;
            this.blockedDriveTicks = 0;
        }
        // The lease is read before any tick step runs. A station that missed two renewals shows as
        // disconnected.
        this.dataManager.set(CHARGER_CONNECTED, this.chargerClaim != null && now - this.chargerClaimTick <= 2L);
        this.tickWorkshop();
        this.tickIndicators();
        this.tickWaterAndTemperature();
        // Movement runs after heat and water so it sees this tick's MOTOR_ON. The odometer and
        // kickstand checks follow so they see the position and speed after the move.
        this.simulateMovement();
        this.tickOdometer();
        this.tickKickstandSupport();
        this.updateWorldHeadlight();
        this.tickVehicleSounds();
        // Publishes the final speed, the battery state and any part damage from this tick in one
        // place.
        this.refreshSynchronizedState();
    }

    /**
     * Applies one control packet from the rider. Steering and throttle replace the stored
     * controls, and action bits toggle features. A packet is ignored when the sender is not the
     * controlling rider or is over the per-tick limit.
     */
    public void acceptInput(EntityPlayerMP player, ScooterControlState newControls, int actions) {
        long now = this.world.getTotalWorldTime();
        // The counter resets when the world tick changes. The third packet within one tick is
        // dropped.
        if (this.packetTick != now) { this.packetTick = now; this.packetsThisTick = 0; }
        if (++this.packetsThisTick > 2 || player.getRidingEntity() != this || this.getControllingPassenger() != player) return;
        this.controls = newControls;
        this.lastInputTick = now;
        // Any throttle beyond the deadzone lifts the kickstand automatically, so riding off does
        // not require a separate toggle.
        if (this.kickstandDown() && Math.abs(newControls.throttle()) > 0.05F) {
            this.setKickstandDown(false);
        }
        if ((actions & ScooterInputPayload.ACTION_KICKSTAND) != 0) {
            if (Math.abs(this.speedKmh()) >= KICKSTAND_TOGGLE_SPEED_KMH) {
                player.sendStatusMessage(new TextComponentTranslation("message.voltride.stop_before_kickstand"), true);
            } else this.toggleKickstand(player);
        }
        // Evaluated once, so every action bit in the same packet sees the same power state.
        boolean electronicsPowered = this.electronicsPowered();
        // The light, indicator and hazard actions all need power and a light part in working
        // condition. Without them the bit is silently ignored.
        if ((actions & ScooterInputPayload.ACTION_LIGHT) != 0 && electronicsPowered && this.hasWorkingPart(PartSlot.LIGHT)) this.dataManager.set(LIGHT_ON, !this.dataManager.get(LIGHT_ON));
        if ((actions & ScooterInputPayload.ACTION_INDICATOR_LEFT) != 0 && electronicsPowered && this.hasWorkingPart(PartSlot.LIGHT)) this.toggleIndicator(IndicatorMode.LEFT);
        if ((actions & ScooterInputPayload.ACTION_INDICATOR_RIGHT) != 0 && electronicsPowered && this.hasWorkingPart(PartSlot.LIGHT)) this.toggleIndicator(IndicatorMode.RIGHT);
        if ((actions & ScooterInputPayload.ACTION_HAZARD) != 0 && electronicsPowered && this.hasWorkingPart(PartSlot.LIGHT)) this.toggleIndicator(IndicatorMode.HAZARD);
        if ((actions & ScooterInputPayload.ACTION_HORN) != 0 && electronicsPowered && this.hasWorkingPart(PartSlot.HORN)) this.world.playSound(null, this.blockPosition(), SoundEvents.BLOCK_NOTE_BELL, SoundCategory.NEUTRAL, 1F, 0.72F);
        if ((actions & ScooterInputPayload.ACTION_MOTOR) != 0) {
            // Toggling can turn the motor off at any time, but turning it on also needs power and
            // a working motor. For example, with an empty battery a press leaves MOTOR_ON false.
            this.dataManager.set(MOTOR_ON, !this.motorOn() && electronicsPowered && this.hasWorkingPart(PartSlot.MOTOR));
            // Cruise control is dropped whenever the motor ends up off.
            if (!this.motorOn()) this.dataManager.set(CRUISE_CONTROL, false);
        }
        // Each press advances to the next drive mode and reports it with a translation key built
        // from the lower-case enum name.
        if ((actions & ScooterInputPayload.ACTION_MODE) != 0 && electronicsPowered) {
            DriveMode next = this.driveMode().next();
            this.dataManager.set(DRIVE_MODE, next.ordinal());
            player.sendStatusMessage(new TextComponentTranslation("message.voltride.drive_mode." + next.name().toLowerCase(Locale.ROOT)), true);
        }
        if ((actions & ScooterInputPayload.ACTION_SPEED_LIMIT) != 0 && electronicsPowered && this.hasWorkingPart(PartSlot.CONTROLLER)) {
            int nextLimit = SpeedLimiter.next(this.speedLimitKmh());
            this.dataManager.set(SPEED_LIMITER_KMH, nextLimit);
            // Dividing by 72 turns the km/h limit into blocks per tick. With a 20 km/h limit and a
            // cruise speed of 0.35, cruise is cut to 0.2778, and its sign is kept for reverse.
            if (this.cruiseControl() && nextLimit > 0 && Math.abs(this.cruiseSpeed) > nextLimit / 72D) {
                this.cruiseSpeed = Math.copySign(nextLimit / 72D, this.cruiseSpeed);
            }
            player.sendStatusMessage(nextLimit == 0
                ? new TextComponentTranslation("message.voltride.speed_limit_off")
                : new TextComponentTranslation("message.voltride.speed_limit_set", nextLimit), true);
        }
        if ((actions & ScooterInputPayload.ACTION_CRUISE) != 0) {
            // Pressing while cruise is on always turns it off. Turning it on needs at least 6
            // km/h, power, a working controller and a working display.
            boolean enable = !this.cruiseControl() && Math.abs(this.speedKmh()) >= 6F && electronicsPowered && this.hasWorkingPart(PartSlot.CONTROLLER) && this.hasWorkingPart(PartSlot.DISPLAY);
            this.dataManager.set(CRUISE_CONTROL, enable);
            // The current signed speed is latched as the speed cruise control will hold.
            this.cruiseSpeed = enable ? this.signedSpeed : 0;
            player.sendStatusMessage(new TextComponentTranslation(enable ? "message.voltride.cruise_enabled" : "message.voltride.cruise_disabled"), true);
        }
        // Dismounting goes through removePassenger, which records lastRider.
        if ((actions & ScooterInputPayload.ACTION_DISMOUNT) != 0) player.dismountRidingEntity();
    }

    /** Server-side actions of a player standing next to the scooter. */
    public void acceptOnFootAction(EntityPlayerMP player, int actions) {
        // Only kickstand, fold, push and pick up are allowed on foot.
        int safeActions = actions & ScooterInputPayload.ON_FOOT_ACTIONS;
        // Actions are refused when none are allowed, the player is riding anything, is more than 4
        // blocks away (16 squared), or the scooter has a passenger.
        if (safeActions == 0 || player.getRidingEntity() != null || player.getDistanceSq(this) > 16.0D || !this.getPassengers().isEmpty()) return;
        // Kickstand, fold and push are refused to strangers on a locked scooter.
        int handling = ScooterInputPayload.ACTION_KICKSTAND | ScooterInputPayload.ACTION_FOLD | ScooterInputPayload.ACTION_PUSH;
        // A locked scooter without an owner, its owner, and creative players are not strangers,
        // and all of them keep full handling.
        boolean stranger = this.locked() && this.owner != null && !this.owner.equals(player.getUniqueID()) && !player.capabilities.isCreativeMode;
        if (stranger && (safeActions & handling) != 0) {
            player.sendStatusMessage(new TextComponentTranslation("message.voltride.locked"), true);
            // Only the handling bits are cleared, so a stranger's pickup still proceeds, and
            // pickUp repeats its own lock check.
            safeActions &= ~handling;
        }
        if ((safeActions & ScooterInputPayload.ACTION_FOLD) != 0) {
            // Folding needs the scooter practically stopped, under 0.5 km/h. On success the speed
            // is zeroed so that no coasting remains.
            if (Math.abs(this.speedKmh()) >= 0.5F) {
                player.sendStatusMessage(new TextComponentTranslation("message.voltride.stop_before_folding"), true);
            } else {
                this.dataManager.set(FOLDED, !this.folded());
                this.signedSpeed = 0;
                player.sendStatusMessage(new TextComponentTranslation(this.folded() ? "message.voltride.folded" : "message.voltride.unfolded"), true);
                this.world.playSound(null, this.blockPosition(), SoundEvents.BLOCK_IRON_TRAPDOOR_CLOSE, SoundCategory.PLAYERS, 0.65F, this.folded() ? 0.8F : 1.2F);
            }
        }
        // A fallen scooter ignores the kickstand action. Standing it up goes through
        // processInitialInteract.
        if ((safeActions & ScooterInputPayload.ACTION_KICKSTAND) != 0 && !this.fallen()) this.toggleKickstand(player);
        // Pickup may remove the entity, so the method returns before the push branch could move
        // it.
        if ((safeActions & ScooterInputPayload.ACTION_PICKUP) != 0) {
            this.pickUp(player);
            return;
        }
        // A push turns the scooter to the player's yaw and gives it a fixed small speed.
        // lastPushTick then holds off the kickstand tip-over for 6 ticks and charger docking for
        // 10.
        if ((safeActions & ScooterInputPayload.ACTION_PUSH) != 0 && !this.folded()) {
            this.lastPushTick = this.world.getTotalWorldTime();
            float yaw = player.rotationYaw * ((float)Math.PI / 180F);
            this.rotationYaw = player.rotationYaw;
            this.signedSpeed = 0.059027777777777776D;
            // Forward on the platform is -sin(yaw) on X and cos(yaw) on Z. The same convention is
            // used by the headlight, drift and crash code.
            this.motionX = -Mth.sin(yaw) * this.signedSpeed;
            this.motionZ = Mth.cos(yaw) * this.signedSpeed;
        }
    }

    /**
     * Only a folded or fallen scooter can be carried, and the lock check matches
     * acceptOnFootAction. The entity data is stored into a new scooter item, which drops on the
     * ground if the inventory has no room.
     */
    private void pickUp(EntityPlayerMP player) {
        if (!this.folded() && !this.fallen()) {
            player.sendStatusMessage(new TextComponentTranslation("message.voltride.fold_before_pickup"), true);
            return;
        }
        if (this.locked() && this.owner != null && !this.owner.equals(player.getUniqueID()) && !player.capabilities.isCreativeMode) {
            player.sendStatusMessage(new TextComponentTranslation("message.voltride.locked"), true);
            return;
        }
        ItemStack carried = new ItemStack(ModRegistries.E_SCOOTER);
        ScooterItem.storeVehicle(carried, this);
        if (!player.inventory.addItemStackToInventory(carried)) this.entityDropItem(carried, 0);
        // setDead is overridden to remove the headlight glow block first.
        this.setDead();
    }

    /**
     * Flips the kickstand and reports the new state as an action bar message.
     */
    private void toggleKickstand(EntityPlayer player) {
        this.setKickstandDown(!this.kickstandDown());
        player.sendStatusMessage(new TextComponentTranslation(this.kickstandDown()
            ? "message.voltride.kickstand_down" : "message.voltride.kickstand_up"), true);
    }

    /**
     * Does nothing if the state is unchanged. Otherwise it resets unsupportedTicks so that a newly
     * raised stand starts the 8-tick countdown from zero.
     */
    private void setKickstandDown(boolean down) {
        if (this.kickstandDown() == down) return;
        this.dataManager.set(KICKSTAND_DOWN, down);
        this.unsupportedTicks = 0;
        this.world.playSound(null, this.blockPosition(), down
            ? SoundEvents.BLOCK_IRON_TRAPDOOR_CLOSE : SoundEvents.BLOCK_IRON_TRAPDOOR_OPEN,
            SoundCategory.NEUTRAL, 0.35F, down ? 1.65F : 1.85F);
    }

    /**
     * Tips over a riderless scooter left standing with its kickstand up. The scooter must be
     * grounded, slower than 3 km/h and not pushed in the last 6 ticks, for 8 ticks in a row. Any
     * disqualifying tick restarts the count.
     */
    private void tickKickstandSupport() {
        boolean pushed = this.world.getTotalWorldTime() - this.lastPushTick < 6L;
        // The box is shifted 0.1 down, so the scooter only counts as grounded when a collision box
        // is directly beneath it.
        boolean grounded = this.collides(this.getEntityBoundingBox().offset(0, -0.1D, 0));
        if (this.fallen() || this.kickstandDown() || !this.getPassengers().isEmpty()
            || pushed || !grounded || Math.abs(this.signedSpeed * 72D) >= KICKSTAND_TIP_SPEED_KMH) {
            this.unsupportedTicks = 0;
            return;
        }
        if (++this.unsupportedTicks < KICKSTAND_TIP_DELAY_TICKS) return;
        this.unsupportedTicks = 0;
        this.signedSpeed = 0D;
        this.cruiseSpeed = 0D;
        this.dataManager.set(CRUISE_CONTROL, false);
        // The side it falls to is random, since no rider input or drift angle decides it.
        this.dataManager.set(FALL_DIRECTION, this.rand.nextBoolean() ? -1F : 1F);
        this.dataManager.set(FALLEN, true);
        this.stopHorizontalMotion();
        this.world.playSound(null, this.posX, this.posY, this.posZ, SoundEvents.BLOCK_IRON_TRAPDOOR_CLOSE, SoundCategory.NEUTRAL, 0.7F, 0.85F);
        // The last rider is only told if they are still within 8 blocks (64 squared).
        EntityPlayer rider = this.lastRider == null ? null : this.world.getPlayerEntityByUUID(this.lastRider);
        if (rider != null && rider.getDistanceSq(this) < 64D) {
            rider.sendStatusMessage(new TextComponentTranslation("message.voltride.tipped_over_no_kickstand"), true);
        }
        // Cleared so that a later tip-over does not blame the same rider again.
        this.lastRider = null;
    }

    /**
     * Records the player's id on every dismount, including crashes and the dismount action, for
     * the kickstand warning.
     */
    @Override
    protected void removePassenger(Entity passenger) {
        super.removePassenger(passenger);
        if (passenger instanceof EntityPlayer) this.lastRider = passenger.getUniqueID();
    }

    /**
     * Requesting the mode already on switches the indicators off. Left and right get a timeout of
     * the configured seconds times 20 ticks, while hazard and off get 0, meaning no countdown.
     */
    private void toggleIndicator(IndicatorMode requested) {
        IndicatorMode next = this.indicatorMode() == requested ? IndicatorMode.OFF : requested;
        this.dataManager.set(INDICATOR_MODE, next.ordinal());
        this.indicatorTicks = next == IndicatorMode.HAZARD || next == IndicatorMode.OFF
            ? 0 : VoltRideConfig.INDICATOR_TIMEOUT_SECONDS.get() * 20;
        this.world.playSound(null, this.blockPosition(), SoundEvents.BLOCK_LEVER_CLICK, SoundCategory.NEUTRAL, 0.25F,
            next == IndicatorMode.OFF ? 0.9F : 1.4F);
    }

    /**
     * Counts down turn signals, kills lights without power, plays the ticking sound and drains
     * accessory power from the battery.
     */
    private void tickIndicators() {
        IndicatorMode indicators = this.indicatorMode();
        // The pre-decrement turns a signal off on the tick the counter reaches zero. A 10-second
        // timeout is 200 ticks. Hazard lights never time out here.
        if (indicators != IndicatorMode.OFF && indicators != IndicatorMode.HAZARD && this.indicatorTicks > 0
            && --this.indicatorTicks == 0) {
            this.dataManager.set(INDICATOR_MODE, IndicatorMode.OFF.ordinal());
        }
        if (!this.electronicsPowered() || !this.hasWorkingPart(PartSlot.LIGHT)) {
            // Without power or a working light, indicators and lights switch off.
            this.dataManager.set(INDICATOR_MODE, IndicatorMode.OFF.ordinal());
            this.dataManager.set(LIGHT_ON, false);
            return;
        }
        // The indicator click plays every 10 ticks, or twice a second.
        if (indicators != IndicatorMode.OFF && this.ticksExisted % 10 == 0) {
            this.world.playSound(null, this.blockPosition(), SoundEvents.BLOCK_LEVER_CLICK, SoundCategory.NEUTRAL, 0.11F, 1.55F);
        }
        ItemStack stack = this.batteryStack();
        if (!(stack.getItem() instanceof BatteryItem)) return;
        BatteryItem battery = (BatteryItem) stack.getItem();
        double accessoryWatts = 0;
        // Accessory draw in watts: headlight 13, hazard 7, one turn signal 3.5, and underglow 18
        // while the lights are on.
        if (this.lightOn() && this.hasWorkingPart(PartSlot.LIGHT)) accessoryWatts += 13;
        if (indicators != IndicatorMode.OFF) accessoryWatts += indicators == IndicatorMode.HAZARD ? 7 : 3.5;
        if (this.lightOn() && this.hasWorkingPart(PartSlot.UNDERGLOW)) accessoryWatts += 18;
        // A watt over one tick (1/20 s) is W/72000 Wh. For example, the 13 W headlight alone
        // removes about 0.00018 Wh per tick before the energy multiplier.
        if (accessoryWatts > 0) battery.setChargeWh(stack, battery.chargeWh(stack) - accessoryWatts / 72_000D * VoltRideConfig.ENERGY_MULTIPLIER.get());
    }

    /**
     * Returns part of the speed lost to braking to the battery. It needs a working controller, a
     * battery and a motor. The amount grows with motor wattage and the controller's performance
     * factor.
     */
    private void regenerateBrakingEnergy(double lostSpeedPerTick) {
        if (lostSpeedPerTick <= 0 || !this.hasWorkingPart(PartSlot.CONTROLLER)) return;
        ItemStack stack = this.batteryStack();
        if (!(stack.getItem() instanceof BatteryItem) || this.motor() == null) return;
        BatteryItem battery = (BatteryItem) stack.getItem();
        // For example, 0.01 blocks per tick lost with a 500 W motor gives 0.01 * 500 / 7200, about
        // 0.00069 Wh, before the config factor and the controller factor.
        double recovered = lostSpeedPerTick * this.motor().spec().watts() / 7_200D * VoltRideConfig.REGENERATIVE_BRAKING.get() * this.partPerformanceFactor(PartSlot.CONTROLLER);
        battery.setChargeWh(this.batteryStack(), battery.chargeWh(this.batteryStack()) + recovered);
    }

    /**
     * Combines the grip of the block under the scooter with the average grip of both tyres. Each
     * tyre's grip comes from its tyre type for wet, loose or road surfaces, scaled by quality and
     * by condition, and condition never counts below 0.35.
     */
    private double terrainTraction() {
        IBlockState state = this.world.getBlockState(this.blockPosition().down());
        Block block = state.getBlock();
        boolean loose = block == Blocks.SAND || block == Blocks.GRAVEL || block == Blocks.SOUL_SAND || block == Blocks.SNOW_LAYER || block == Blocks.SNOW;
        // Surface grip ladder: sand and soul sand 0.58, snow 0.62, gravel 0.7, grass, dirt and
        // paths 0.82, everything else 1.0.
        double surfaceGrip = block == Blocks.SAND || block == Blocks.SOUL_SAND ? 0.58
            : block == Blocks.SNOW_LAYER || block == Blocks.SNOW ? 0.62
            : block == Blocks.GRAVEL ? 0.7
            : block == Blocks.GRASS || block == Blocks.DIRT || block == Blocks.GRASS_PATH ? 0.82
            : 1.0;
        // Wet takes precedence over loose, so gravel in the rain uses the tyres' wet grip together
        // with the gravel surface factor.
        boolean wet = this.world.isRainingAt(this.blockPosition().up()) || this.isInWater();
        double tireGrip = 0;
        int tires = 0;
        for (PartSlot slot : new PartSlot[] {PartSlot.FRONT_WHEEL, PartSlot.REAR_WHEEL}) {
            ItemStack stack = this.part(slot);
            if (!(stack.getItem() instanceof WheelItem)) continue;
            WheelItem wheel = (WheelItem) stack.getItem();
            TireType type = wheel.tireType();
            double grip = wet ? type.wetGrip() : loose ? type.looseGrip() : type.roadGrip();
            grip *= wheel.quality(stack).stabilityFactor();
            grip *= Math.max(0.35, wheel.condition(stack));
            tireGrip += grip;
            tires++;
        }
        // With no wheels at all, traction is fixed at 0.35 and the surface is ignored.
        if (tires == 0) return 0.35;
        // For example, gravel at 0.7 with two tyres at grip 1.0 gives 0.7, times the config
        // multiplier, clamped to 0.30 to 1.20.
        return VoltMath.clamp(surfaceGrip * (tireGrip / tires) * VoltRideConfig.TERRAIN_GRIP_MULTIPLIER.get(), 0.30, 1.20);
    }

    /**
     * Estimates rider mass as 72 kg plus 0.65 kg per occupied inventory slot, so a heavier load
     * slows acceleration. Non-player riders, or no rider, give a neutral 1.0.
     */
    private double riderWeightFactor() {
        EntityLivingBase rider = this.getControllingPassenger();
        if (!(rider instanceof EntityPlayer)) return 1.0;
        EntityPlayer player = (EntityPlayer) rider;
        int occupiedSlots = 0;
        for (int slot = 0; slot < player.inventory.getSizeInventory(); slot++) {
            if (!player.inventory.getStackInSlot(slot).isEmpty()) occupiedSlots++;
        }
        double estimatedKilograms = 72.0D + occupiedSlots * 0.65D;
        // With an empty inventory the factor is 95 / 95 = 1.0. With 36 occupied slots it is 95 /
        // (95.4 + 23), about 0.80.
        return VoltMath.clamp(95D / (estimatedKilograms + 23D), 0.68, 1.05);
    }

    /**
     * The average of waterproofing times condition over the installed electronic parts, capped at
     * 0.98 so water is always slowed and never fully blocked. It is 0 when none are installed.
     */
    private double electronicsWaterproofing() {
        double total = 0;
        int count = 0;
        for (PartSlot slot : new PartSlot[] {PartSlot.BATTERY, PartSlot.MOTOR, PartSlot.CONTROLLER, PartSlot.DISPLAY, PartSlot.LIGHT}) {
            ItemStack stack = this.part(slot);
            if (!(stack.getItem() instanceof ScooterPartItem)) continue;
            ScooterPartItem partItem = (ScooterPartItem) stack.getItem();
            total += partItem.quality(stack).waterproofing() * partItem.condition(stack);
            count++;
        }
        return count == 0 ? 0 : VoltMath.clamp(total / count, 0, 0.98);
    }

    private BlockPos blockPosition() {
        return new BlockPos(this.posX, this.posY, this.posZ);
    }

    /**
     * Checks only the single block at the given height above the origin, which catches shallow
     * water the entity is not fully inside.
     */
    private boolean waterAbove(double depth) {
        return this.world.getBlockState(new BlockPos(this.posX, this.posY + depth, this.posZ)).getMaterial() == Material.WATER;
    }

    /**
     * Adds water damage from submersion, shallow water and rain, heats the motor under throttle
     * and cools it otherwise. Overheating, soaking and random shorts can switch the motor off or
     * damage electronic parts.
     */
    private void tickWaterAndTemperature() {
        double waterproofing = this.electronicsWaterproofing();
        // Fenders improve weather rejection, but do not help when fully submerged.
        double fenderProtection = this.hasWorkingPart(PartSlot.FENDER) ? 1.0 : 1.55;
        double addedWaterDamage = 0;
        if (VoltRideConfig.WATER_DAMAGE.get()) {
            // Full submersion adds 0.19 times (1 - waterproofing) per tick. At waterproofing 0.5
            // that is 0.095, so 100 is reached after about 1050 ticks at a multiplier of 1.
            if (this.isInsideOfMaterial(Material.WATER)) addedWaterDamage = 0.19 * (1.0 - waterproofing);
            else if (this.waterAbove(0.12)) addedWaterDamage = 0.045 * (1.0 - waterproofing) * fenderProtection;
        }
        // Rain only hurts parts whose average waterproofing is below 0.72, and the fender factor
        // applies here too.
        if (VoltRideConfig.RAIN_DAMAGE.get() && this.world.isRainingAt(this.blockPosition().up())) addedWaterDamage += 0.0025 * Math.max(0, 0.72 - waterproofing) * fenderProtection;
        this.waterDamage = VoltMath.clamp(this.waterDamage + (float) (addedWaterDamage * VoltRideConfig.WATER_DAMAGE_MULTIPLIER.get()), 0F, 100F);

        MotorItem installedMotor = this.motor();
        // The motor heats only while it is on and under throttle. In every other case it cools
        // toward 20.
        if (installedMotor != null && this.motorOn() && Math.abs(this.controls.throttle()) > 0.05F) {
            // Load grows with motor wattage over 1500 W, clamped to 0.30 to 3.50. Low traction
            // adds up to 30% (traction 0.3 gives 1.175). A better motor quality divides the heat
            // down.
            float load = Math.abs(this.controls.throttle()) * (float) VoltMath.clamp(installedMotor.spec().watts() / 1500.0, 0.30, 3.50);
            load *= (float) VoltMath.clamp(1.25 - this.terrainTraction() * 0.25, 0.9, 1.3);
            load *= (float) (VoltRideConfig.MOTOR_HEAT_MULTIPLIER.get() / installedMotor.quality(this.part(PartSlot.MOTOR)).performanceFactor());
            // At full throttle with 1500 W, traction 1 and neutral factors, the motor gains 0.055
            // degrees per tick. Climbing from 20 to the 126 cut-out takes about 1930 ticks.
            this.motorTemperature += 0.055F * load;
        } else {
            // Cooling rates per tick are 0.18 in water, 0.085 in rain and 0.045 in dry air.
            float cooling = this.isInWater() ? 0.18F : this.world.isRainingAt(this.blockPosition().up()) ? 0.085F : 0.045F;
            this.motorTemperature = Math.max(20F, this.motorTemperature - cooling);
        }
        // At 126 degrees the motor is forced off. The motor part loses 2 durability every 20 ticks
        // until it cools below that.
        if (this.motorTemperature >= 126F) {
            this.dataManager.set(MOTOR_ON, false);
            if (this.ticksExisted % 20 == 0) this.damageElectronicPart(PartSlot.MOTOR, 2);
        }
        if (this.waterDamage >= 100F) {
            this.dataManager.set(MOTOR_ON, false);
        }
        // Sparks fly every 15 ticks while soaked past 25 and still taking in water, or every 10
        // ticks above 105 degrees. On ticks divisible by 40 a random electronic part also takes 1
        // damage.
        if ((addedWaterDamage > 0 && this.waterDamage > 25F && this.ticksExisted % 15 == 0)
            || (this.motorTemperature > 105F && this.ticksExisted % 10 == 0)) {
            this.spawnElectricalFault();
            if (this.ticksExisted % 40 == 0) {
                PartSlot[] electronics = {PartSlot.BATTERY, PartSlot.MOTOR, PartSlot.CONTROLLER, PartSlot.DISPLAY, PartSlot.LIGHT};
                this.damageElectronicPart(electronics[this.rand.nextInt(electronics.length)], 1);
            }
        }
        // Every 40 ticks a motor soaked above 45 may cut out, with a chance of waterDamage/240. At
        // 60 that is a 25% chance each time.
        if (this.waterDamage > 45F && this.motorOn() && this.ticksExisted % 40 == 0 && this.rand.nextFloat() < this.waterDamage / 240F) {
            this.dataManager.set(MOTOR_ON, false);
            this.dataManager.set(CRUISE_CONTROL, false);
            this.spawnElectricalFault();
        }
        this.dataManager.set(MOTOR_TEMPERATURE, this.motorTemperature);
        this.dataManager.set(WATER_DAMAGE, this.waterDamage);
    }

    /**
     * Damages the stack in place, so onPartChanged does not run. The new condition reaches clients
     * through the refreshSynchronizedState call at the end of the tick.
     */
    private void damageElectronicPart(PartSlot slot, int amount) {
        ItemStack stack = this.part(slot);
        if (!stack.isEmpty() && stack.isItemStackDamageable()) {
            stack.setItemDamage(Math.min(stack.getMaxDamage(), stack.getItemDamage() + amount));
        }
    }

    private void spawnElectricalFault() {
        this.sendParticles(EnumParticleTypes.CRIT_MAGIC, this.posX, this.posY + 0.42, this.posZ, 4, 0.28, 0.18, 0.28, 0.045);
        this.world.playSound(null, this.blockPosition(), SoundEvents.BLOCK_REDSTONE_TORCH_BURNOUT, SoundCategory.NEUTRAL, 0.38F, 1.35F);
    }

    /**
     * Particles are only spawned through the server world, which sends them to nearby clients. On
     * a client this does nothing.
     */
    private void sendParticles(EnumParticleTypes type, double x, double y, double z, int count, double spreadX, double spreadY, double spreadZ, double speed) {
        if (this.world instanceof WorldServer) {
            ((WorldServer) this.world).spawnParticle(type, x, y, z, count, spreadX, spreadY, spreadZ, speed);
        }
    }

    /**
     * Places a light-emitting glow block 1.65 blocks ahead and 1.05 up while the headlight is on
     * and the battery has charge. The old block is removed when the target moves, and the target
     * is only claimed if it was air.
     */
    private void updateWorldHeadlight() {
        // The light block is only updated every other tick.
        if ((this.ticksExisted & 1) != 0) return;
        BlockPos next = null;
        if (this.lightOn() && this.hasWorkingPart(PartSlot.LIGHT) && this.batteryChargeWh() > 0) {
            float yaw = this.rotationYaw * ((float)Math.PI / 180F);
            next = new BlockPos(this.posX - Mth.sin(yaw) * 1.65D, this.posY + 1.05D, this.posZ + Mth.cos(yaw) * 1.65D);
        }
        if (next == null) {
            this.clearTemporaryLight();
            return;
        }
        BlockPos previous = this.temporaryLightPosition;
        IBlockState state = this.world.getBlockState(next);
        // Only air is replaced, with flag 3 so the change is sent to clients and neighbours
        // update.
        if (this.world.isAirBlock(next)) {
            this.world.setBlockState(next, ModRegistries.HEADLIGHT_GLOW.getDefaultState(), 3);
            this.temporaryLightPosition = next.toImmutable();
        } else if (state.getBlock() != ModRegistries.HEADLIGHT_GLOW || !next.equals(this.temporaryLightPosition)) {
            this.temporaryLightPosition = null;
        } else {
            this.temporaryLightPosition = next.toImmutable();
        }
        // The old glow is removed only after the new position has been settled, so a headlight
        // standing still keeps its block.
        if (previous != null && !previous.equals(this.temporaryLightPosition)) this.clearTemporaryLightAt(previous);
    }

    private void clearTemporaryLight() {
        if (this.temporaryLightPosition != null) this.clearTemporaryLightAt(this.temporaryLightPosition);
        this.temporaryLightPosition = null;
    }

    /**
     * Checks the block first, so a glow position that a player has since built over is left alone.
     */
    private void clearTemporaryLightAt(BlockPos position) {
        if (this.world.getBlockState(position).getBlock() == ModRegistries.HEADLIGHT_GLOW) {
            this.world.setBlockToAir(position);
        }
    }

    /**
     * True only for the exact position of this scooter's current glow block.
     */
    public boolean lightsUp(BlockPos position) { return position.equals(this.temporaryLightPosition); }

    /**
     * The motor hum plays every 12 ticks above 2 km/h. At 30 km/h its volume is 0.14 and its pitch
     * 0.97. Drift scrape and brake squeal have their own intervals.
     */
    private void tickVehicleSounds() {
        float speed = Math.abs(this.speedKmh());
        if (speed > 2F && this.motorOn() && this.ticksExisted % 12 == 0) {
            this.world.playSound(null, this.blockPosition(), SoundEvents.ENTITY_MINECART_RIDING, SoundCategory.NEUTRAL, VoltMath.clamp(0.08F + speed / 500F, 0.08F, 0.30F), VoltMath.clamp(0.72F + speed / 120F, 0.72F, 1.55F));
        }
        if (this.isDrifting() && this.ticksExisted % 8 == 0) this.world.playSound(null, this.blockPosition(), SoundEvents.BLOCK_GRAVEL_STEP, SoundCategory.NEUTRAL, 0.45F, 0.65F);
        // Squeal needs more than 7 km/h and any brake input above 0.35. Its pitch falls with
        // speed, 1.35 - speed/180, clamped to 0.75 to 1.30.
        if (speed > 7F && this.ticksExisted % 7 == 0 && Math.max(this.controls.brake(), Math.max(this.controls.frontBrake(), this.controls.rearBrake())) > 0.35F) {
            this.world.playSound(null, this.blockPosition(), SoundEvents.BLOCK_ANVIL_USE, SoundCategory.NEUTRAL, 0.08F, VoltMath.clamp(1.35F - speed / 180F, 0.75F, 1.30F));
        }
    }

    /**
     * The server's movement step. It computes the speed limit and acceleration, applies throttle
     * or coasting, then brakes, steering, drift and wheelie. It checks for a tip-over, turns and
     * moves the entity, then handles obstacles, landings, energy use and wear. An early return on
     * a crash skips the move and energy use for that tick.
     */
    private void simulateMovement() {
        MotorItem motor = this.motor();
        BatteryItem battery = this.battery();
        double maximumSpeed = this.calculateMaximumSpeed(motor);
        double acceleration = this.calculateAcceleration(motor);
        double traction = this.terrainTraction();
        double stability = this.averageStability();
        // Traction and stability are published before they are used, so the rider's HUD shows the
        // values driving this tick.
        this.dataManager.set(CURRENT_TRACTION, (float) traction);
        this.dataManager.set(CURRENT_STABILITY, (float) stability);
        acceleration *= traction * this.riderWeightFactor() * this.partPerformanceFactor(PartSlot.CONTROLLER);
        // Poor grip also lowers top speed. Traction 1.0 keeps the full limit and 0.5 gives 85%.
        maximumSpeed *= VoltMath.clamp(0.70 + traction * 0.30, 0.52, 1.08);
        // Above 92 degrees both figures derate linearly. At 127 degrees the factor is 1 - 35/70 =
        // 0.5, and it never drops below 0.35.
        if (this.motorTemperature() > 92F) {
            double heatDerating = VoltMath.clamp(1.0 - (this.motorTemperature() - 92.0) / 70.0, 0.35, 1.0);
            acceleration *= heatDerating; maximumSpeed *= heatDerating;
        }
        // Drive power needs the motor on, an upright unfolded scooter, water damage below 100,
        // every drive-critical part working and battery charge left. Otherwise throttle is treated
        // as zero.
        boolean canPower = this.motorOn() && !this.folded() && !this.fallen() && this.waterDamagePercent() < 100F && this.driveReady() && battery != null && battery.chargeWh(this.batteryStack()) > 0;
        double throttle = canPower ? this.controls.throttle() : 0;
        if (this.cruiseControl()) {
            // Losing drive power or the rider, or any brake or throttle input, cancels cruise
            // control.
            if (!canPower || this.getControllingPassenger() == null || this.controls.brake() > 0 || this.controls.frontBrake() > 0 || this.controls.rearBrake() > 0 || Math.abs(this.controls.throttle()) > 0.05F) {
                this.dataManager.set(CRUISE_CONTROL, false);
            } else if (Math.abs(this.signedSpeed) < Math.abs(this.cruiseSpeed)) {
                // Cruise control only supplies a 0.42 throttle while below the latched speed. At
                // or above it, throttle stays 0 and the scooter coasts down.
                throttle = Math.copySign(0.42, this.cruiseSpeed);
            }
        }
        if (throttle != 0 && acceleration > 0) {
            // Reverse is capped at 7/36 blocks per tick, which the factor of 72 shows as 14 km/h.
            // Forward targets the full maximum.
            double target = Math.copySign(throttle < 0 ? Math.min(maximumSpeed, 7.0 / 36.0) : maximumSpeed, throttle);
            // Speed moves toward the target by acceleration times throttle and never overshoots.
            // Half throttle reaches the same target at half the rate.
            this.signedSpeed = approach(this.signedSpeed, target, acceleration * Math.abs(throttle));
        } else {
            // With no drive, ScooterPhysics.coastSpeed sets the rolling loss from the current
            // speed, traction and whether both wheels are working.
            this.signedSpeed = ScooterPhysics.coastSpeed(this.signedSpeed, traction, this.hasBothWheels());
        }
        // With a speed limit set, speed above the maximum is eased down rather
        // than cut at once; a zero limit means the limiter is off.
        if (this.speedLimitKmh() > 0 && Math.abs(this.signedSpeed) > maximumSpeed) {
            // Easing is at least 0.0025 per tick, or 65% of acceleration if that is larger.
            this.signedSpeed = approach(this.signedSpeed, Math.copySign(maximumSpeed, this.signedSpeed), Math.max(0.0025, acceleration * 0.65));
        }
        // Demand is the combined lever or a weighted split, whichever is larger. The front lever
        // alone gives 0.62, and both split levers together give 1.10.
        float brakeDemand = Math.max(this.controls.brake(), this.controls.frontBrake() * 0.62F + this.controls.rearBrake() * 0.48F);
        // Brake pressure ramps towards the demand instead of jumping in one tick.
        this.brakePressure = Mth.approach(this.brakePressure, brakeDemand, brakeDemand > this.brakePressure ? BRAKE_APPLY_RATE : BRAKE_RELEASE_RATE);
        float combinedBrake = this.brakePressure;
        // Braking acts on the ramped pressure. The speed it removes is passed to regeneration so
        // that energy is only recovered for real slowdown.
        if (combinedBrake > 0 && this.signedSpeed != 0) {
            double deceleration = ScooterPhysics.brakeDeceleration(combinedBrake, this.hasPart(PartSlot.BRAKES), this.partPerformanceFactor(PartSlot.BRAKES), traction, this.signedSpeed);
            double beforeBrake = Math.abs(this.signedSpeed);
            this.signedSpeed = approach(this.signedSpeed, 0, deceleration);
            this.regenerateBrakingEnergy(beforeBrake - Math.abs(this.signedSpeed));
        }
        // Residual speed below 0.0008 is snapped to zero so the scooter comes to rest instead of
        // creeping.
        if (Math.abs(this.signedSpeed) < 0.0008) this.signedSpeed = 0;

        // Steering eases 28% toward the input each tick. Without a handlebar it decays to zero.
        float steering = Mth.lerp(0.28F, this.previousSteering, this.hasPart(PartSlot.HANDLEBAR) ? this.controls.steering() : 0F);
        this.previousSteering = steering;
        float absoluteSpeedKmh = (float) (Math.abs(this.signedSpeed) * 72.0);
        // Corner load is km/h times steering over grip. At 30 km/h with steering 0.6 and traction
        // times stability of 0.9 it is 20. Above 30, a grounded scooter slips into a drift without
        // the drift key.
        float cornerLoad = absoluteSpeedKmh * Math.abs(steering) / (float) Math.max(0.45, traction * stability);
        boolean naturalSlip = this.onGround && cornerLoad > 30F;
        // A drift needs forward motion on the ground at 14 km/h or more, steering beyond 0.15,
        // both wheels and no wheelie request.
        boolean drifting = (this.controls.drift() || naturalSlip) && !this.controls.wheelie() && this.onGround && this.signedSpeed > 0 && absoluteSpeedKmh >= 14F && Math.abs(steering) > 0.15F && this.hasBothWheels();
        // The drift angle target is clamped to 18 to 44 degrees before steering and config scale
        // it. At 30 km/h on full grip the base is 12 + 13.5 = 25.5.
        float driftTarget = drifting ? steering * Mth.clamp(12F + absoluteSpeedKmh * 0.45F + (float) ((1.0 - traction) * 14.0), 18F, 44F) * (float) VoltRideConfig.DRIFT_STRENGTH.get() : 0F;
        // The angle builds at 14% per tick but settles back at 24%, so drifts open slowly and
        // close quickly.
        this.driftAngle = Mth.lerp(drifting ? 0.14F : 0.24F, this.driftAngle, driftTarget);
        if (Math.abs(this.driftAngle) < 0.05F) this.driftAngle = 0F;

        int installedMotorWatts = motor == null ? 0 : motor.spec().watts();
        // Wheelies need the wheelie key, more than half throttle, forward speed from 8 to 70 km/h
        // on the ground, a drift angle under 6 degrees and both wheels.
        boolean wheelie = this.controls.wheelie() && !drifting && this.controls.throttle() > 0.5F && this.onGround && this.signedSpeed > 0 && absoluteSpeedKmh >= 8F && absoluteSpeedKmh <= 70F && Math.abs(this.driftAngle) < 6F && this.hasBothWheels();
        float wheelieTarget = wheelie ? ScooterPhysics.wheelieTarget(installedMotorWatts, absoluteSpeedKmh, this.controls.lean()) : 0f;
        // Stronger motors lift faster: 0.052 plus up to 0.026 at 5000 W. A 1000 W motor lifts at
        // 0.0572.
        float wheelieLiftRate = 0.052f + VoltMath.clamp(installedMotorWatts, 0, 5000) / 5000f * 0.026f;
        this.wheelieAmount = Mth.lerp(wheelie ? wheelieLiftRate : 0.14F, this.wheelieAmount, wheelieTarget);
        if (this.wheelieAmount < 0.005f) this.wheelieAmount = 0f;
        if (wheelie) {
            float qualityStability = (float) stability;
            float riderCorrection = this.controls.lean() * 0.009F / qualityStability;
            float rearwardTorque = Math.max(0F, this.wheelieAmount - 0.78F) * 0.010F * (float) VoltRideConfig.WHEELIE_DIFFICULTY.get();
            // Balance decays 1.2% per tick. Rider lean corrects it, less so on stable parts, and
            // lift beyond 0.78 adds rearward torque. The result stays between -1.2 and 1.2.
            this.wheelieBalance = Mth.clamp(this.wheelieBalance * 0.988F + riderCorrection + rearwardTorque, -1.20F, 1.20F);
        } else this.wheelieBalance = Mth.lerp(0.12F, this.wheelieBalance, 0F);
        // Drifting scrubs speed each tick by a factor of 0.99 + 0.006 * traction, clamped to 0.986
        // to 0.997. Full traction keeps 99.6% per tick.
        if (drifting) this.signedSpeed *= VoltMath.clamp(0.99 + traction * 0.006, 0.986, 0.997);
        if (this.wheelieAmount > 0.1F) this.signedSpeed *= 0.998;
        this.dataManager.set(STEERING, steering);
        this.dataManager.set(DRIFT_ANGLE, this.driftAngle);
        this.dataManager.set(WHEELIE_AMOUNT, this.wheelieAmount);
        this.dataManager.set(WHEELIE_BALANCE, this.wheelieBalance);
        boolean tippedOver = this.updateStuntRisk(drifting, wheelie, absoluteSpeedKmh, (float) traction, (float) stability, cornerLoad, combinedBrake);
        // On a tip-over the rider has already been thrown. The tick ends here without moving, so
        // the fallen scooter stays where it crashed.
        if (tippedOver) { this.stopHorizontalMotion(); return; }
        this.dataManager.set(BRAKE_LIGHT, combinedBrake > 0.05F && this.electronicsPowered() && this.hasWorkingPart(PartSlot.LIGHT));

        if (Math.abs(this.signedSpeed) > 0.005) {
            double speedRatio = maximumSpeed <= 0 ? 0 : Math.min(Math.abs(this.signedSpeed) / maximumSpeed, 1.0);
            // Turn rate in degrees per tick. At full steering, full speed and traction 1 it is 1.6
            // degrees, and it drops to 0.58 near standstill.
            float turn = (float) (steering * (0.58 + speedRatio * 1.02) * VoltMath.clamp(traction, 0.55, 1.08));
            if (drifting) turn *= 1.28F;
            turn *= 1.0F - this.wheelieAmount * 0.55F;
            // The turn is mirrored in reverse, so steering acts as it would on a real vehicle
            // backing up.
            this.rotationYaw += turn * (this.signedSpeed >= 0 ? 1F : -1F);
        }
        // Motion follows the facing minus the drift angle, so a drifting scooter slides at an
        // angle to its nose.
        float yaw = (this.rotationYaw - this.driftAngle) * ((float)Math.PI / 180F);
        double horizontalX = -Mth.sin(yaw) * this.signedSpeed;
        double horizontalZ = Mth.cos(yaw) * this.signedSpeed;
        double vertical = this.motionY;
        // Airborne gravity is 0.075 per tick with suspension and 0.085 without; on the ground the
        // scooter steps down 0.03, so the move keeps it grounded, unless a landing bounce lifts it.
        if (!this.onGround) vertical -= this.hasPart(PartSlot.SUSPENSION) ? 0.075 : 0.085;
        else vertical = vertical > 0 ? vertical : -0.03;
        // These are captured before the move. Collision damage, slope physics and the landing
        // check compare against them.
        double preCollisionSpeed = Math.abs(this.signedSpeed);
        double movementStartY = this.posY;
        boolean wasGrounded = this.onGround;

        // A scooter cannot climb what a walking entity could step onto: an
        // obstacle that stays blocked after a half-block lift stops it dead.
        if (wasGrounded && this.hasUnstepableLeadingObstacle(horizontalX, horizontalZ)) {
            // Hitting a wall too tall to climb stops the scooter dead. Without a rider there is no
            // damage and nothing is thrown.
            this.signedSpeed = 0;
            this.motionX = 0;
            this.motionY = Math.min(0, vertical);
            this.motionZ = 0;
            if (this.getControllingPassenger() != null) {
                // Damage is 1.5 plus 22 times the speed, capped at 9. At 0.2 blocks per tick that
                // is 5.9.
                if (VoltRideConfig.CRASH_DAMAGE.get()) this.damageScooter((float) Math.min(9.0, 1.5 + preCollisionSpeed * 22.0));
                this.throwRiderFromScooter(preCollisionSpeed, CrashCause.OBSTACLE);
            }
            return;
        }
        // The move resolves collisions and step-ups. Slope physics then reads how far it actually
        // rose or fell.
        this.move(MoverType.SELF, horizontalX, vertical, horizontalZ);
        double elevationChange = this.applySlopePhysics(movementStartY, wasGrounded, maximumSpeed);
        if (this.wheelieAmount > 0.1F && Math.abs(elevationChange) > 0.01) {
            // Slopes shift the wheelie balance with the height gained or lost.
            this.wheelieBalance = Mth.clamp(this.wheelieBalance + (float) (elevationChange * 0.12 * VoltRideConfig.WHEELIE_DIFFICULTY.get()), -1.20F, 1.20F);
            this.dataManager.set(WHEELIE_BALANCE, this.wheelieBalance);
        }

        if (this.collidedHorizontally) {
            // Counts consecutive ticks of throttling forward against a blocked path. Any other
            // state resets the count.
            boolean drivingIntoObstacle = this.controls.throttle() > 0.5F && this.signedSpeed >= 0;
            this.blockedDriveTicks = drivingIntoObstacle ? this.blockedDriveTicks + 1 : 0;
            // Wall damage is km/h times 0.12, capped at 15, and only applies above 0.12 blocks per
            // tick. At 0.2 blocks per tick (14.4 km/h) it is about 1.73.
            if (VoltRideConfig.CRASH_DAMAGE.get() && preCollisionSpeed > 0.12) this.damageScooter((float) Math.min(15.0, preCollisionSpeed * 72.0 * 0.12));
            // Above 0.22 blocks per tick the rider is thrown, and the blocked-drive count resets
            // after the crash.
            if (preCollisionSpeed > 0.22) {
                this.throwRiderFromScooter(preCollisionSpeed, CrashCause.OBSTACLE);
                this.blockedDriveTicks = 0;
            }
            this.signedSpeed = 0;
        } else {
            this.blockedDriveTicks = 0;
        }
        // Vertical motion keeps 98% while airborne. A hit on the ground or ceiling clears it.
        double nextVertical = this.collidedVertically ? 0 : vertical * 0.98;
        // A landing faster than 0.12 downward runs the impact handler, whose bounce becomes the
        // next vertical motion.
        if (this.collidedVertically && vertical < -0.12) nextVertical = this.handleLandingImpact(-vertical);
        this.motionX = this.collidedHorizontally ? 0 : horizontalX;
        this.motionY = nextVertical;
        this.motionZ = this.collidedHorizontally ? 0 : horizontalZ;

        // Energy is drawn only while powered and moving faster than 0.002. Each block travelled is
        // counted as one metre.
        if (canPower && motor != null && battery != null && Math.abs(this.signedSpeed) > 0.002) {
            double distanceKm = Math.abs(this.signedSpeed) / 1_000.0;
            // Consumption scales with the motor's Wh per km, battery discharge, drive mode,
            // tuning, config and climbing. Battery and controller quality divide it, each counted
            // at no less than 0.55.
            double used = motor.spec().consumptionWhPerKm() * distanceKm * battery.spec().dischargeFactor()
                * this.driveMode().energyFactor() * this.energyTuningFactor() * VoltRideConfig.ENERGY_MULTIPLIER.get() * ScooterPhysics.uphillEnergyFactor(elevationChange)
                / Math.max(0.55, battery.quality(this.batteryStack()).performanceFactor())
                / Math.max(0.55, this.partPerformanceFactor(PartSlot.CONTROLLER));
            battery.setChargeWh(this.batteryStack(), battery.chargeWh(this.batteryStack()) - used);
            this.accumulateBatteryWear(used, battery);
            this.accumulateMotorWear(motor);
        }
        this.accumulateRunningGearWear(Math.abs(this.signedSpeed), combinedBrake, traction);
        this.maybeBlowDamagedTire();
    }

    /**
     * Keeps any downward motion, so a stopped scooter still falls instead of hanging in the air.
     */
    private void stopHorizontalMotion() { this.motionX = 0; this.motionY = Math.min(0, this.motionY); this.motionZ = 0; }
    private boolean collides(AxisAlignedBB box) { return !this.world.getCollisionBoxes(this, box).isEmpty(); }

    /**
     * Adds horizontal distance since the last tick, one block counting as one metre. Distances of
     * 4 blocks or more in a tick are ignored, as is zero.
     */
    private void tickOdometer() {
        double travelled = Math.hypot(this.posX - this.prevPosX, this.posZ - this.prevPosZ);
        if (!(travelled > 0 && travelled < 4D)) return; // avoid catapult/teleport jumps
        this.odometerKm += travelled / 1_000D;
        this.dataManager.set(ODOMETER_TENTHS, (int)Math.min(Integer.MAX_VALUE, Math.floor(this.odometerKm * 10D)));
    }

    /**
     * Returns the height gained (positive) or lost, and lets ScooterPhysics adjust speed for it.
     * Moves while airborne before and after, blocked moves, near-zero speed, tiny changes and
     * jumps beyond 0.56 return 0 and leave speed untouched.
     */
    private double applySlopePhysics(double movementStartY, boolean wasGrounded, double maximumSpeed) {
        // Adjusts the speed for the height gained or lost on a grounded move.
        if (!wasGrounded && !this.onGround) return 0;
        if (this.collidedHorizontally || Math.abs(this.signedSpeed) < 0.001) return 0;
        double elevationChange = this.posY - movementStartY;
        if (Math.abs(elevationChange) < 0.001 || Math.abs(elevationChange) > 0.56) return 0;
        this.signedSpeed = ScooterPhysics.slopeAdjustedSpeed(this.signedSpeed, elevationChange, maximumSpeed);
        return elevationChange;
    }

    /**
     * Looks for a wall ahead that a half-block lift cannot clear. The probe is a 0.475-wide box
     * centred 0.675 plus up to 0.18 ahead of the centre, covering heights from just above the base
     * to just below the step height.
     */
    private boolean hasUnstepableLeadingObstacle(double movementX, double movementZ) {
        double movementLength = Math.sqrt(movementX * movementX + movementZ * movementZ);
        if (movementLength < 0.001) return false;
        double directionX = movementX / movementLength, directionZ = movementZ / movementLength;
        // Probe just ahead of the scooter in the direction of travel.
        double reach = 0.675D + Math.min(0.18D, movementLength);
        double centerX = this.posX + directionX * reach, centerZ = this.posZ + directionZ * reach;
        // A wheelie raises the probe by up to 0.125 at full lift, so a front wheel in the air
        // skips low edges.
        double wheelLift = this.wheelieAmount * 0.1D * SIZE_FACTOR;
        double halfWidth = 0.2375D;
        // Small clearances at the bottom and top avoid false hits from rounding.
        AxisAlignedBB leadingEdge = new AxisAlignedBB(centerX - halfWidth, this.posY + 0.025D + wheelLift, centerZ - halfWidth,
            centerX + halfWidth, this.posY + MAX_STEP_HEIGHT - 0.07D + wheelLift, centerZ + halfWidth);
        if (!this.collides(leadingEdge)) return false;
        // If the same footprint is also clear one vanilla maximum step higher,
        // the obstacle is really a step a wheel can climb; otherwise it is a wall.
        return this.collides(leadingEdge.offset(0, MAX_STEP_HEIGHT + 0.025D, 0));
    }

    /**
     * Raises each risk while its dangerous condition holds and lets it decay otherwise. The
     * largest risk is published as STUNT_RISK. The method returns true after throwing the rider
     * when that maximum reaches 1.
     */
    private boolean updateStuntRisk(boolean drifting, boolean wheelie, float absoluteSpeedKmh, float traction, float stability, float cornerLoad, float combinedBrake) {
        float riskMultiplier = (float) VoltRideConfig.CRASH_RISK_MULTIPLIER.get();
        // A drift only builds risk past 36 degrees, 58 km/h, corner load 46 or traction 0.68.
        // Milder drifts are free.
        boolean dangerousDrift = Math.abs(this.driftAngle) > 36F
            || absoluteSpeedKmh > 58F || cornerLoad > 46F || traction < 0.68F;
        if (drifting && dangerousDrift) {
            this.driftRisk = Math.min(1.2F, this.driftRisk + ScooterPhysics.driftRiskIncrement(
                this.driftAngle, absoluteSpeedKmh, cornerLoad, traction, stability, riskMultiplier));
        } else this.driftRisk = Math.max(0F, this.driftRisk - 0.026F);
        boolean dangerousWheelie = Math.abs(this.wheelieBalance) > 0.80F || this.wheelieAmount > 1.02F || absoluteSpeedKmh > 65F;
        if (wheelie && dangerousWheelie) {
            this.wheelieRisk = Math.min(1.2F, this.wheelieRisk + ScooterPhysics.wheelieRiskIncrement(
                this.wheelieBalance, this.wheelieAmount, absoluteSpeedKmh, stability,
                (float) VoltRideConfig.WHEELIE_DIFFICULTY.get(), riskMultiplier));
        } else this.wheelieRisk = Math.max(0F, this.wheelieRisk - 0.024F);
        // Front bias subtracts 70% of the rear lever from the front. Front 1 with rear 0 gives 1,
        // and front 1 with rear 0.5 gives 0.65.
        float frontBias = VoltMath.clamp(this.controls.frontBrake() - this.controls.rearBrake() * 0.7F, 0F, 1F);
        // Emergency brake risk needs hard braking (pressure above 0.72) that is mostly
        // front-heavy, above 24 km/h on the ground.
        if (this.onGround && combinedBrake > 0.72F && frontBias > 0.62F && absoluteSpeedKmh > 24F) {
            this.brakeRisk = Math.min(1.2F, this.brakeRisk + ScooterPhysics.emergencyBrakeRiskIncrement(
                absoluteSpeedKmh, combinedBrake, frontBias, stability, riskMultiplier));
        } else this.brakeRisk = Math.max(0F, this.brakeRisk - 0.050F);
        float currentRisk = Math.min(1F, Math.max(this.brakeRisk, Math.max(this.driftRisk, this.wheelieRisk)));
        this.dataManager.set(STUNT_RISK, currentRisk);

        if (drifting && this.ticksExisted % 3 == 0) {
            float yaw = this.rotationYaw * ((float)Math.PI / 180F);
            this.sendParticles(EnumParticleTypes.CLOUD, this.posX + Mth.sin(yaw) * 0.42D * SIZE_FACTOR,
                this.posY + 0.08D, this.posZ - Mth.cos(yaw) * 0.42D * SIZE_FACTOR, currentRisk > 0.65F ? 4 : 2, 0.16D, 0.025D, 0.16D, 0.008D);
            double rearX = this.posX + Mth.sin(yaw) * 0.40D * SIZE_FACTOR;
            double rearZ = this.posZ - Mth.cos(yaw) * 0.40D * SIZE_FACTOR;
            double sideX = Mth.cos(yaw) * 0.20D * SIZE_FACTOR;
            double sideZ = Mth.sin(yaw) * 0.20D * SIZE_FACTOR;
            this.sendParticles(EnumParticleTypes.SMOKE_NORMAL, rearX + sideX, this.posY + 0.025D, rearZ + sideZ, 2, 0.035D, 0.005D, 0.035D, 0.001D);
            this.sendParticles(EnumParticleTypes.SMOKE_NORMAL, rearX - sideX, this.posY + 0.025D, rearZ - sideZ, 2, 0.035D, 0.005D, 0.035D, 0.001D);
        }

        // Without a rider the risk can reach 1 but no crash follows.
        if (currentRisk < 1F || this.getControllingPassenger() == null) return false;
        if (VoltRideConfig.CRASH_DAMAGE.get()) this.damageScooter(4F + absoluteSpeedKmh * 0.035F);
        this.sendParticles(EnumParticleTypes.CLOUD, this.posX, this.posY + 0.18D, this.posZ, 12, 0.38D, 0.12D, 0.38D, 0.04D);
        // The largest risk names the cause. Ties go to drift first, then wheelie.
        CrashCause cause = this.driftRisk >= this.wheelieRisk && this.driftRisk >= this.brakeRisk
            ? CrashCause.DRIFT_TIP : this.wheelieRisk >= this.brakeRisk ? CrashCause.WHEELIE_TIP : CrashCause.BRAKE_TIP;
        this.throwRiderFromScooter(Math.abs(this.signedSpeed), cause);
        return true;
    }

    /**
     * Handles a landing faster than 0.12 downward. It compresses the visual suspension, cuts
     * speed, damages the scooter past a safe impact and may throw the rider. It returns the upward
     * bounce for the next tick.
     */
    private double handleLandingImpact(double impactSpeed) {
        boolean hasSuspension = this.hasPart(PartSlot.SUSPENSION);
        double suspensionEffectiveness = hasSuspension ? this.partPerformanceFactor(PartSlot.SUSPENSION) : 0;
        this.landingCompression = (float) VoltMath.clamp(impactSpeed * (hasSuspension ? 1.0 + suspensionEffectiveness * 0.15 : 0.70), 0, 1);
        // Without suspension a landing keeps 72% of speed. With suspension it keeps 84% to 93%,
        // growing with the part's performance.
        this.signedSpeed *= hasSuspension ? VoltMath.clamp(0.84 + suspensionEffectiveness * 0.06, 0.84, 0.93) : 0.72;
        // Suspension at performance 1 is safe up to 0.48. An impact of 0.7 then deals (0.7 - 0.48)
        // * 24 = 5.28, and suspension scales that by 0.55 to about 2.9.
        double safeImpact = hasSuspension ? 0.38 + suspensionEffectiveness * 0.10 : 0.34;
        if (impactSpeed > safeImpact) {
            float damage = (float)((impactSpeed - safeImpact) * 24.0);
            this.damageScooter(Math.min(hasSuspension ? damage * 0.55F : damage, 18F));
        }
        this.world.setEntityState(this, EVENT_HARD_LANDING);
        this.sendParticles(EnumParticleTypes.CLOUD, this.posX, this.posY + 0.08D, this.posZ,
            VoltMath.clamp(Mth.ceil(impactSpeed * 8D), 3, 10), 0.22D, 0.03D, 0.22D, 0.015D);
        if (impactSpeed > 0.48D) {
            this.sendParticles(EnumParticleTypes.CRIT_MAGIC, this.posX, this.posY + 0.06D, this.posZ,
                VoltMath.clamp(Mth.ceil(impactSpeed * 5D), 2, 7), 0.26D, 0.025D, 0.26D, 0.03D);
        }
        this.world.playSound(null, this.posX, this.posY, this.posZ, SoundEvents.BLOCK_ANVIL_LAND, SoundCategory.NEUTRAL,
            (float) VoltMath.clamp(impactSpeed, 0.25D, 0.85D), hasSuspension ? 1.45F : 1.15F);
        // Suspension quality raises the impact at which the rider is thrown off.
        double throwThreshold = hasSuspension ? 0.78 + suspensionEffectiveness * 0.15 : 0.68;
        // Without suspension the rider is thrown at 0.68. Suspension at performance 1 raises that
        // to 0.93.
        if (impactSpeed >= throwThreshold) this.throwRiderFromScooter(Math.max(Math.abs(this.signedSpeed), impactSpeed / 2D), CrashCause.HARD_LANDING);
        // The bounce is a fraction of the impact, and anything under 0.035 is dropped. Without
        // suspension an impact of 0.5 bounces 0.075, and the bounce never exceeds 0.16.
        double bounce = impactSpeed * (hasSuspension ? VoltMath.clamp(0.10 - suspensionEffectiveness * 0.03, 0.055, 0.085) : 0.15);
        return bounce < 0.035 ? 0 : Math.min(bounce, 0.16);
    }

    /**
     * Throws the controlling rider off on the server. It sets the scooter to fallen, clears every
     * stunt figure, and gives the rider an impulse and damage suited to the cause.
     */
    private void throwRiderFromScooter(double impactSpeed, CrashCause cause) {
        EntityLivingBase rider = this.getControllingPassenger();
        if (rider == null || this.world.isRemote) return;
        // Drift angle and balance are copied first because they are zeroed below but still decide
        // the fall side and the impulse.
        float crashWheelieBalance = this.wheelieBalance, crashDriftAngle = this.driftAngle;
        float fallDirection = switch (cause) {
            case DRIFT_TIP -> crashDriftAngle < 0F ? -1F : 1F;
            case WHEELIE_TIP -> crashWheelieBalance < 0F ? -1F : 1F;
            case TIRE_FAILURE -> this.rand.nextBoolean() ? -1F : 1F;
            case OBSTACLE, BRAKE_TIP, HARD_LANDING -> this.previousSteering < 0F ? -1F : 1F;
        };
        // Clients receive this status byte and start the crash animation and suspension squash.
        this.world.setEntityState(this, EVENT_RIDER_CRASH);
        rider.dismountRidingEntity();
        this.controls = ScooterControlState.IDLE;
        this.driftRisk = 0F; this.wheelieRisk = 0F; this.brakeRisk = 0F;
        this.driftAngle = 0F; this.wheelieAmount = 0F; this.wheelieBalance = 0F;
        this.dataManager.set(DRIFT_ANGLE, 0F);
        this.dataManager.set(WHEELIE_AMOUNT, 0F);
        this.dataManager.set(WHEELIE_BALANCE, 0F);
        this.dataManager.set(STUNT_RISK, 0F);
        this.dataManager.set(FALLEN, true);
        this.dataManager.set(FALL_DIRECTION, fallDirection);
        // Tipping over stops the scooter; impacts, hard landings and tyre
        // failures keep a small remnant of its speed.
        this.signedSpeed = switch (cause) {
            // Tip-over crashes stop dead. The others keep 5%.
            case DRIFT_TIP, WHEELIE_TIP, BRAKE_TIP -> 0D;
            case OBSTACLE, HARD_LANDING, TIRE_FAILURE -> this.signedSpeed * 0.05D;
        };
        this.stopHorizontalMotion();
        float yaw = this.rotationYaw * ((float)Math.PI / 180F);
        // Forward and right unit vectors on the ground plane, derived from yaw with the same sign
        // convention as movement.
        double forwardX = -Mth.sin(yaw), forwardZ = Mth.cos(yaw);
        double rightX = Mth.cos(yaw), rightZ = Mth.sin(yaw);
        // Each crash cause throws the rider in its own direction.
        double impulseX, impulseZ; double impulseY;
        switch (cause) {
            case DRIFT_TIP -> {
                // Drift tips throw the rider sideways toward the drift angle, or to the right if
                // it is exactly zero.
                double side = Math.copySign(ScooterPhysics.driftTipImpulse(impactSpeed), crashDriftAngle == 0 ? 1 : crashDriftAngle);
                impulseX = rightX * side; impulseZ = rightZ * side;
                impulseY = 0.12D;
            }
            case WHEELIE_TIP -> {
                // A positive balance means the scooter tipped back, so the rider goes backward
                // along the facing.
                double direction = crashWheelieBalance >= 0 ? -1 : 1;
                double impulse = ScooterPhysics.wheelieTipImpulse(impactSpeed);
                impulseX = forwardX * impulse * direction;
                impulseZ = forwardZ * impulse * direction;
                impulseY = 0.16D;
            }
            case TIRE_FAILURE -> {
                double side = fallDirection * 0.13D;
                impulseX = rightX * side;
                impulseZ = rightZ * side;
                impulseY = 0.14D;
            }
            case OBSTACLE -> {
                double impulse = ScooterPhysics.obstacleTipImpulse(impactSpeed);
                impulseX = forwardX * impulse;
                impulseZ = forwardZ * impulse;
                impulseY = 0.18D;
            }
            case BRAKE_TIP -> {
                double impulse = VoltMath.clamp(impactSpeed * 0.20D, 0.08D, 0.20D);
                impulseX = forwardX * impulse;
                impulseZ = forwardZ * impulse;
                impulseY = 0.17D;
            }
            case HARD_LANDING -> {
                impulseX = 0; impulseZ = 0;
                impulseY = 0.10D;
            }
            default -> throw new IllegalStateException("Unexpected crash cause: " + cause);
        }
        // velocityChanged makes the server send the new motion to the rider's client. The fall
        // distance is reset so the throw itself adds no fall damage.
        rider.motionX = impulseX; rider.motionY = impulseY; rider.motionZ = impulseZ;
        rider.velocityChanged = true;
        rider.fallDistance = 0;
        // Crash damage grows with impact speed; a safety helmet reduces it.
        if (impactSpeed > 0.11D) {
            boolean helmet = rider.getItemStackFromSlot(EntityEquipmentSlot.HEAD).getItem() == ModRegistries.SAFETY_HELMET;
            // Damage is (km/h - 8) / 7.5, clamped to 0 to 12. At 0.5 blocks per tick (36 km/h) it
            // is about 3.73, and a safety helmet scales it by 0.42 to about 1.57.
            float crashDamage = (float) VoltMath.clamp((impactSpeed * 72D - 8D) / 7.5D, 0D, 12D);
            rider.attackEntityFrom(DamageSource.FLY_INTO_WALL, helmet ? crashDamage * 0.42F : crashDamage);
        }
        this.world.playSound(null, this.posX, this.posY, this.posZ, SoundEvents.BLOCK_IRON_TRAPDOOR_CLOSE, SoundCategory.NEUTRAL, 0.8F, 0.8F);
    }

    /**
     * The top speed in blocks per tick. The motor rating, capped by the config limit, is scaled by
     * worst part condition, drive mode, motor quality, missing suspension, mismatched motor and
     * battery, and the stability module, and the rider's limiter is applied last.
     */
    private double calculateMaximumSpeed(@Nullable MotorItem motor) {
        if (motor == null) return 0.0;
        // The config limit is a ceiling, not an amplifier: installed hardware may cap below it.
        double maximumSpeed = Math.min(motor.spec().topSpeedKmh(), VoltRideConfig.SPEED_LIMIT.get()) / 72.0D;
        maximumSpeed *= this.driveConditionFactor();
        maximumSpeed *= this.driveMode().speedFactor();
        // For example, a 25 km/h motor under a 30 km/h config gives 25/72 = 0.347. Without
        // suspension that falls to 0.25, or 18 km/h, with other factors at 1.
        maximumSpeed *= motor.quality(this.part(PartSlot.MOTOR)).speedFactor();
        if (!this.hasPart(PartSlot.SUSPENSION)) maximumSpeed *= 0.72D;
        // PartCompatibility.throttled flags a motor and battery pairing that costs 30% of top
        // speed.
        if (PartCompatibility.throttled(this.part(PartSlot.MOTOR), this.batteryStack())) maximumSpeed *= 0.70D;
        if (this.tuningModule() == TuningModuleType.STABILITY) maximumSpeed *= 0.96D;
        return SpeedLimiter.apply(maximumSpeed, this.speedLimitKmh());
    }

    /**
     * Acceleration in blocks per tick per tick. A missing motor yields 0, which simulateMovement
     * treats as no drive. The torque module adds 18%.
     */
    private double calculateAcceleration(@Nullable MotorItem motor) {
        return motor == null ? 0.0 : motor.spec().accelerationPerTick() * this.driveConditionFactor()
            * VoltRideConfig.ACCELERATION_MULTIPLIER.get() * this.driveMode().accelerationFactor()
            * motor.quality(this.part(PartSlot.MOTOR)).performanceFactor()
            * (this.tuningModule() == TuningModuleType.TORQUE ? 1.18D : 1.0D);
    }

    /**
     * Client only. Each tick moves 1/n of the remaining way to the last server position, so the
     * entity arrives exactly when the steps run out.
     */
    private void tickLerp() {
        if (!this.world.isRemote) return;
        if (this.lerpSteps > 0) {
            double step = 1.0 / this.lerpSteps;
            this.setPosition(Mth.lerp(step, this.posX, this.lerpX), Mth.lerp(step, this.posY, this.lerpY), Mth.lerp(step, this.posZ, this.lerpZ));
            this.setRotation(Mth.rotLerp((float) step, this.rotationYaw, (float) this.lerpYRot), (float) Mth.lerp(step, this.rotationPitch, this.lerpXRot));
            this.lerpSteps--;
        }
    }

    /**
     * Client-only visual spin derived from the synced speed. The sign of the speed turns the
     * wheels backward in reverse.
     */
    private void updateWheelRotation() {
        this.previousWheelRotation = this.wheelRotation;
        double distance = this.speedKmh() / 72.0D;
        this.wheelRotation += (float) (distance / WHEEL_RADIUS);
    }

    /**
     * Client-only. It picks a pitch from the wheelie, the airborne motion or the landing squash,
     * and a roll from steering at speed and the drift angle, then eases both toward their targets.
     */
    private void updateVisualPhysics() {
        this.previousLandingCompression = this.landingCompression;
        this.previousVisualPitch = this.visualPitch;
        this.previousVisualRoll = this.visualRoll;
        float pitchTarget;
        if (this.wheelieAmount > 0.02F) pitchTarget = ScooterPhysics.wheeliePitchDegrees(this.wheelieAmount);
        else if (!this.onGround) pitchTarget = Mth.clamp((float) (-this.motionY * 12.0), -8F, 11F);
        else pitchTarget = -this.landingCompression * 5.5F;
        float speedFactor = Math.min(Math.abs(this.speedKmh()) / 35F, 1F);
        // Roll reaches 4.5 degrees at full steering from 35 km/h up, plus 10 degrees per 38
        // degrees of drift angle.
        float rollTarget = -this.steering() * speedFactor * 4.5F - this.driftAngle / 38F * 10F;
        this.visualPitch = Mth.lerp(this.onGround ? 0.28F : 0.14F, this.visualPitch, pitchTarget);
        this.visualRoll = Mth.lerp(0.2F, this.visualRoll, rollTarget);
        // The landing squash loses 32% per tick and is snapped to zero below 0.01.
        this.landingCompression *= 0.68F;
        if (this.landingCompression < 0.01F) this.landingCompression = 0F;
    }

    /**
     * The worst condition among the installed drive-critical parts, never below 0.20. Empty slots
     * are skipped, so the result is 1.0 when none are installed.
     */
    private double driveConditionFactor() {
        double factor = 1.0D;
        for (PartSlot slot : PartSlot.values()) {
            if (!slot.driveCritical()) continue;
            ItemStack stack = this.part(slot);
            if (!(stack.getItem() instanceof ScooterPartItem)) continue;
            ScooterPartItem item = (ScooterPartItem) stack.getItem();
            factor = Math.min(factor, Math.max(0.20D, item.condition(stack)));
        }
        return factor;
    }

    /**
     * The average of quality stability times condition over the wheels, handlebar, suspension and
     * controller. The floor is 0.55, 0.70 with none fitted, and the stability module multiplies it
     * by 1.22.
     */
    private double averageStability() {
        double total = 0;
        int count = 0;
        for (PartSlot slot : new PartSlot[] {PartSlot.FRONT_WHEEL, PartSlot.REAR_WHEEL, PartSlot.HANDLEBAR, PartSlot.SUSPENSION, PartSlot.CONTROLLER}) {
            ItemStack stack = this.part(slot);
            if (!(stack.getItem() instanceof ScooterPartItem)) continue;
            ScooterPartItem partItem = (ScooterPartItem) stack.getItem();
            total += partItem.quality(stack).stabilityFactor() * partItem.condition(stack);
            count++;
        }
        double stability = count == 0 ? 0.70 : Math.max(0.55, total / count);
        return this.tuningModule() == TuningModuleType.STABILITY ? stability * 1.22 : stability;
    }

    /**
     * Returns null when the tuning slot is empty or holds something other than a tuning module.
     */
    @Nullable
    private TuningModuleType tuningModule() {
        ItemStack stack = this.part(PartSlot.TUNING_MODULE);
        return stack.getItem() instanceof TuningModuleItem ? ((TuningModuleItem) stack.getItem()).moduleType() : null;
    }

    /**
     * The range module cuts consumption to 80%, and the torque module raises it to 112%.
     */
    private double energyTuningFactor() {
        return this.tuningModule() == TuningModuleType.RANGE ? 0.80D : this.tuningModule() == TuningModuleType.TORQUE ? 1.12D : 1.0D;
    }

    /**
     * On the server this is quality performance times condition, with condition counted at least
     * 0.20. An empty slot gives 0.
     */
    private double partPerformanceFactor(PartSlot slot) {
        ItemStack stack = this.part(slot);
        if (stack.getItem() instanceof ScooterPartItem) {
            ScooterPartItem item = (ScooterPartItem) stack.getItem();
            return item.quality(stack).performanceFactor() * Math.max(0.20D, item.condition(stack));
        }
        // Client-side arithmetic cannot know every part implementation. Let other
        // calculations use a neutral factor, but never treat a missing performance
        // part as a working controller or brake system.
        return this.world.isRemote && this.hasPart(slot) ? 1D : 0D;
    }
    /**
     * Steps value toward target by amount without passing it. With value 0.3, target 0 and amount
     * 0.05, the result is 0.25.
     */
    private static double approach(double value, double target, double amount) {
        return value < target ? Math.min(value + amount, target) : Math.max(value - amount, target);
    }

    /**
     * Converts distance and braking into accumulated wear. Every 4500 units damages both tyres by
     * one step, and every 1600 units damages the brakes. Nothing accumulates when part wear is
     * disabled in the config.
     */
    private void accumulateRunningGearWear(double distanceBlocks, float braking, double traction) {
        if (!VoltRideConfig.PART_WEAR.get()) return;
        double multiplier = VoltRideConfig.WEAR_MULTIPLIER.get();
        // Low grip wears tyres faster: the factor is 1.75 - 0.65 * traction, clamped to 0.8 to
        // 1.6. Full traction gives 1.1.
        this.tireWearAccumulator += distanceBlocks * VoltMath.clamp(1.75 - traction * 0.65, 0.8, 1.6) * multiplier;
        while (this.tireWearAccumulator >= 4500) {
            this.wearPart(PartSlot.FRONT_WHEEL, 1); this.wearPart(PartSlot.REAR_WHEEL, 1); this.tireWearAccumulator -= 4500;
        }
        // Brake wear grows with pressure times km/h. Full braking at 36 km/h adds 36 units per
        // tick.
        this.brakeWearAccumulator += braking * Math.abs(this.signedSpeed) * 72.0 * multiplier;
        while (this.brakeWearAccumulator >= 1600) { this.wearPart(PartSlot.BRAKES, 1); this.brakeWearAccumulator -= 1600; }
    }

    /**
     * Each Wh drawn, scaled by battery quality, adds wear. One wear step is taken per 2.5 times
     * the nominal capacity, so a 500 Wh pack wears once per 1250 scaled Wh.
     */
    private void accumulateBatteryWear(double wattHours, BatteryItem battery) {
        if (!VoltRideConfig.PART_WEAR.get()) return;
        ItemStack stack = this.batteryStack();
        double wearFactor = battery.quality(stack).wearFactor() * VoltRideConfig.WEAR_MULTIPLIER.get();
        this.batteryWearAccumulator += wattHours * wearFactor;
        double threshold = Math.max(1.0, battery.nominalCapacityWh() * 2.5);
        while (this.batteryWearAccumulator >= threshold) {
            this.wearPart(PartSlot.BATTERY, 1); this.batteryWearAccumulator -= threshold;
        }
    }

    /**
     * Every second tick above 15 km/h, a tyre under condition 0.18 may burst. The chance is (0.18
     * - condition) * 0.00075, so 0.08 gives 0.000075 per check.
     */
    private void maybeBlowDamagedTire() {
        if (Math.abs(this.speedKmh()) < 15F || this.ticksExisted % 2 != 0) return;
        for (PartSlot slot : new PartSlot[] {PartSlot.FRONT_WHEEL, PartSlot.REAR_WHEEL}) {
            ItemStack stack = this.part(slot);
            if (!(stack.getItem() instanceof WheelItem)) continue;
            WheelItem wheel = (WheelItem) stack.getItem();
            double condition = wheel.condition(stack);
            double chance = Math.max(0, 0.18 - condition) * 0.00075;
            if (chance > 0 && this.rand.nextDouble() < chance) {
                // Bursting applies full max damage through wearPart, which plays the blowout and
                // throws the rider.
                this.wearPart(slot, stack.getMaxDamage());
                return;
            }
        }
    }

    /**
     * Motor wear adds throttle times kilowatts each tick, scaled by quality wear, heat and config.
     * Above 90 degrees, every 25 degrees adds another full share. One wear step is taken per 7500
     * units.
     */
    private void accumulateMotorWear(MotorItem motor) {
        if (!VoltRideConfig.PART_WEAR.get()) return;
        ItemStack stack = this.part(PartSlot.MOTOR);
        double heatFactor = this.motorTemperature > 90F ? 1.0 + (this.motorTemperature - 90F) / 25.0 : 1.0;
        this.motorWearAccumulator += Math.abs(this.controls.throttle()) * motor.spec().watts() / 1_000D
            * motor.quality(stack).wearFactor() * heatFactor * VoltRideConfig.WEAR_MULTIPLIER.get();
        while (this.motorWearAccumulator >= 7500) {
            this.wearPart(PartSlot.MOTOR, 1); this.motorWearAccumulator -= 7500;
        }
    }

    /**
     * Applies wear scaled by part quality, at least 1. A tyre that first reaches max damage here
     * bursts, and above 15 km/h that throws the rider.
     */
    private void wearPart(PartSlot slot, int baseAmount) {
        ItemStack stack = this.part(slot);
        if (!(stack.getItem() instanceof ScooterPartItem) || !stack.isItemStackDamageable()) return;
        ScooterPartItem item = (ScooterPartItem) stack.getItem();
        int before = stack.getItemDamage();
        int amount = Math.max(1, Mth.ceil(baseAmount * item.quality(stack).wearFactor()));
        stack.setItemDamage(Math.min(stack.getMaxDamage(), stack.getItemDamage() + amount));
        if (before < stack.getMaxDamage() && stack.getItemDamage() >= stack.getMaxDamage()
            && (slot == PartSlot.FRONT_WHEEL || slot == PartSlot.REAR_WHEEL)) {
            this.world.playSound(null, this.blockPosition(), SoundEvents.ENTITY_GENERIC_EXPLODE, SoundCategory.NEUTRAL, 0.45F, 1.7F);
            this.sendParticles(EnumParticleTypes.CLOUD, this.posX, this.posY + 0.15D, this.posZ, 9, 0.25D, 0.06D, 0.25D, 0.025D);
            if (Math.abs(this.speedKmh()) > 15F) this.throwRiderFromScooter(Math.abs(this.signedSpeed), CrashCause.TIRE_FAILURE);
        }
    }

    /**
     * Adds to chassis damage, capped at 100, and gives each damageable part a 35% chance of
     * ceil(amount/3) damage, at least 1. For example, 9 damage hits chosen parts for 3 each.
     */
    private void damageScooter(float amount) {
        this.chassisDamage = VoltMath.clamp(this.chassisDamage + amount, 0F, 100F);
        for (PartSlot slot : PartSlot.values()) {
            ItemStack stack = this.part(slot);
            if (stack.isEmpty() || !stack.isItemStackDamageable() || this.rand.nextFloat() >= 0.35F) continue;
            stack.setItemDamage(Math.min(stack.getMaxDamage(), stack.getItemDamage() + Math.max(1, Mth.ceil(amount / 3F))));
        }
        this.refreshSynchronizedState();
    }

    /**
     * Adds non-negative watt-hours to the battery. It returns true only if the charge actually
     * rose, so a full pack reports false.
     */
    public boolean charge(double wattHours) {
        ItemStack stack = this.batteryStack();
        if (!(stack.getItem() instanceof BatteryItem)) return false;
        BatteryItem battery = (BatteryItem) stack.getItem();
        double before = battery.chargeWh(stack);
        battery.setChargeWh(stack, before + Math.max(0, wattHours));
        this.refreshSynchronizedState();
        return battery.chargeWh(stack) > before;
    }

    /**
     * Docking needs a living, riderless, upright scooter at practically zero speed, not pushed in
     * the last 10 ticks.
     */
    public boolean canDockForCharging() {
        return this.isEntityAlive()
            && this.getPassengers().isEmpty()
            && !this.fallen()
            && Math.abs(this.speedKmh()) < 0.5F
            && this.world.getTotalWorldTime() - this.lastPushTick > 10L;
    }

    /** A station holds a short renewable lease so only one charger visually feeds a scooter. */
    public boolean claimCharger(BlockPos station) {
        // Another station's lease blocks this one only while it is no more than 2 ticks old. After
        // that, any station can take over.
        long now = this.world.getTotalWorldTime();
        if (this.chargerClaim != null && !this.chargerClaim.equals(station) && now - this.chargerClaimTick <= 2L) return false;
        this.chargerClaim = station.toImmutable();
        this.chargerClaimTick = now;
        return true;
    }

    /**
     * Only the station holding the lease can release it.
     */
    public void releaseCharger(BlockPos station) {
        if (station.equals(this.chargerClaim)) this.chargerClaim = null;
    }

    public boolean chargerConnected() { return this.dataManager.get(CHARGER_CONNECTED); }

    /** Eases the scooter towards its charging port without pushing it into walls. */
    public void dockTowards(Vec3d target, float targetYaw) {
        // Moves up to 0.07 blocks per call toward the target, and skips the step if it would
        // collide. Yaw turns up to 12 degrees per call. Speed and cruise are cleared and the
        // kickstand is lowered.
        double dx = target.x - this.posX, dz = target.z - this.posZ;
        double distance = Math.sqrt(dx * dx + dz * dz);
        if (distance > 0.01D) {
            double step = Math.min(distance, 0.07D);
            double moveX = dx / distance * step, moveZ = dz / distance * step;
            if (!this.collides(this.getEntityBoundingBox().offset(moveX, 0, moveZ))) this.setPosition(this.posX + moveX, this.posY, this.posZ + moveZ);
        }
        float yawDelta = Mth.wrapDegrees(targetYaw - this.rotationYaw);
        if (Math.abs(yawDelta) > 0.25F) this.rotationYaw += Mth.clamp(yawDelta, -12F, 12F);
        this.signedSpeed = 0;
        this.cruiseSpeed = 0;
        this.dataManager.set(CRUISE_CONTROL, false);
        if (!this.kickstandDown()) this.setKickstandDown(true);
    }

    /**
     * Recomputes every derived synced value from the parts and fields. Condition averages the
     * chassis (1 - damage/100) with each part's condition. With 20 chassis damage and two parts at
     * 1.0 and 0.7, it is 2.5/3, about 83.3%.
     */
    private void refreshSynchronizedState() {
        if (this.dataManager == null) return;
        int mask = 0;
        double conditionTotal = Math.max(0, 1.0 - this.chassisDamage / 100.0);
        int conditionComponents = 1;
        for (PartSlot slot : PartSlot.values()) {
            ItemStack stack = this.parts.getStackInSlot(slot.index());
            if (stack.isEmpty()) continue;
            mask |= slot.mask();
            if (stack.getItem() instanceof ScooterPartItem) {
                ScooterPartItem item = (ScooterPartItem) stack.getItem();
                conditionTotal += item.condition(stack);
                conditionComponents++;
            }
        }
        this.dataManager.set(PART_MASK, mask);
        this.dataManager.set(CONDITION, (float)(conditionTotal / conditionComponents * 100.0));
        this.dataManager.set(SPEED_KMH, (float)(this.signedSpeed * 72.0));
        ItemStack batteryStack = this.batteryStack();
        if (batteryStack.getItem() instanceof BatteryItem) {
            BatteryItem battery = (BatteryItem) batteryStack.getItem();
            this.dataManager.set(BATTERY_CHARGE, (float) battery.chargeWh(batteryStack));
            this.dataManager.set(BATTERY_CAPACITY, (float) battery.capacityWh(batteryStack));
        } else {
            this.dataManager.set(BATTERY_CHARGE, 0F);
            this.dataManager.set(BATTERY_CAPACITY, 0F);
        }
        MotorItem motor = this.motor();
        this.dataManager.set(MOTOR_WATTS, motor == null ? 0 : motor.spec().watts());
        this.dataManager.set(DRIVE_MAX_SPEED, (float) this.calculateMaximumSpeed(motor));
        this.dataManager.set(DRIVE_ACCELERATION, (float) this.calculateAcceleration(motor));
        if (!this.hasPart(PartSlot.LIGHT)) { this.dataManager.set(LIGHT_ON, false); this.dataManager.set(INDICATOR_MODE, IndicatorMode.OFF.ordinal()); }
    }

    /**
     * The server requires every drive-critical slot to hold a working part. The client can only
     * check the synced part mask and a positive battery charge.
     */
    public boolean driveReady() {
        if (this.world.isRemote) {
            // The client only knows the synchronized part mask and charge.
            int requiredMask = 0;
            for (PartSlot slot : PartSlot.values()) if (slot.driveCritical()) requiredMask |= slot.mask();
            return (this.partMask() & requiredMask) == requiredMask && this.batteryChargeWh() > 0F;
        }
        for (PartSlot slot : PartSlot.values()) {
            if (slot.driveCritical() && !this.hasWorkingPart(slot)) return false;
        }
        return true;
    }

    /** A zero-condition part remains seated for repair, but can no longer transmit tractive effort. */
    private boolean hasWorkingPart(PartSlot slot) {
        // Items in a slot that are not ScooterPartItem count as working, since they carry no
        // condition.
        ItemStack stack = this.part(slot);
        if (stack.isEmpty()) return false;
        if (!(stack.getItem() instanceof ScooterPartItem)) return true;
        return ((ScooterPartItem) stack.getItem()).condition(stack) > 0;
    }

    /**
     * The client uses the synced presence bits and charge. The server also requires working parts
     * and a positive charge read from the battery stack itself.
     */
    public boolean electronicsPowered() {
        if (this.world.isRemote) return this.hasPart(PartSlot.BATTERY) && this.hasPart(PartSlot.CONTROLLER) && this.batteryChargeWh() > 0F;
        ItemStack stack = this.batteryStack();
        return this.hasWorkingPart(PartSlot.BATTERY) && this.hasWorkingPart(PartSlot.CONTROLLER)
            && stack.getItem() instanceof BatteryItem
            && ((BatteryItem) stack.getItem()).chargeWh(stack) > 0;
    }

    /**
     * Like the other checks, the server requires condition above zero while the client only sees
     * presence.
     */
    private boolean hasBothWheels() {
        if (this.world.isRemote) return this.hasPart(PartSlot.FRONT_WHEEL) && this.hasPart(PartSlot.REAR_WHEEL);
        return this.hasWorkingPart(PartSlot.FRONT_WHEEL) && this.hasWorkingPart(PartSlot.REAR_WHEEL);
    }

    public ItemStack part(PartSlot slot) { return this.parts.getStackInSlot(slot.index()); }
    public void setPart(PartSlot slot, ItemStack stack) { this.parts.setStackInSlot(slot.index(), stack); }
    public ItemStackHandler parts() { return this.parts; }
    private ItemStack batteryStack() { return this.part(PartSlot.BATTERY); }
    @Nullable private BatteryItem battery() { return this.batteryStack().getItem() instanceof BatteryItem ? (BatteryItem) this.batteryStack().getItem() : null; }
    @Nullable private MotorItem motor() { return this.part(PartSlot.MOTOR).getItem() instanceof MotorItem ? (MotorItem) this.part(PartSlot.MOTOR).getItem() : null; }
    /**
     * Reads the synced mask on both sides, so a worn-out part still counts as present.
     */
    public boolean hasPart(PartSlot slot) { return (this.partMask() & slot.mask()) != 0; }
    public int partMask() { return this.dataManager.get(PART_MASK); }
    /**
     * The server reads live speed, while clients read the last synced value, which
     * refreshSynchronizedState updates once per tick.
     */
    public float speedKmh() { return this.world.isRemote ? this.dataManager.get(SPEED_KMH) : (float)(this.signedSpeed * 72.0); }
    public float batteryChargeWh() { return this.dataManager.get(BATTERY_CHARGE); }
    public float batteryCapacityWh() { return this.dataManager.get(BATTERY_CAPACITY); }
    /**
     * Returns 0 without a battery, avoiding division by a zero capacity.
     */
    public float batteryPercent() { float capacity = this.batteryCapacityWh(); return capacity <= 0F ? 0F : this.batteryChargeWh() / capacity * 100F; }
    public float conditionPercent() { return this.dataManager.get(CONDITION); }
    public float steering() { return this.dataManager.get(STEERING); }
    public int motorWatts() { return this.dataManager.get(MOTOR_WATTS); }
    public int displayedSpeedKmh() { return this.world.isRemote ? this.displayedSpeed : Math.round(Math.abs(this.speedKmh())); }

    /**
     * The readout changes only when actual speed differs from it by 0.65 or more. This stops
     * flicker between two whole numbers, and it shows 0 below 0.5 km/h.
     */
    private void updateDisplayedSpeed() {
        float actual = Math.abs(this.speedKmh());
        if (actual < 0.5F) this.displayedSpeed = 0;
        else if (Math.abs(actual - this.displayedSpeed) >= 0.65F) this.displayedSpeed = Math.round(actual);
    }
    public float odometerKm() { return this.dataManager.get(ODOMETER_TENTHS) / 10F; }
    public float driveMaxSpeedKmh() { return this.dataManager.get(DRIVE_MAX_SPEED) * 72F; }
    public boolean lightOn() { return this.dataManager.get(LIGHT_ON); }
    public IndicatorMode indicatorMode() { return IndicatorMode.byIndex(this.dataManager.get(INDICATOR_MODE)); }
    public boolean brakeLightOn() { return this.dataManager.get(BRAKE_LIGHT); }
    public boolean motorOn() { return this.dataManager.get(MOTOR_ON); }
    public DriveMode driveMode() { return DriveMode.byIndex(this.dataManager.get(DRIVE_MODE)); }
    public boolean cruiseControl() { return this.dataManager.get(CRUISE_CONTROL); }
    public int speedLimitKmh() { return this.dataManager.get(SPEED_LIMITER_KMH); }
    public float wheelieBalance() { return this.dataManager.get(WHEELIE_BALANCE); }
    public float motorTemperature() { return this.dataManager.get(MOTOR_TEMPERATURE); }
    public float waterDamagePercent() { return this.dataManager.get(WATER_DAMAGE); }
    public UUID serialNumber() { return this.serialNumber; }
    public boolean locked() { return this.dataManager.get(LOCKED); }
    public boolean folded() { return this.dataManager.get(FOLDED); }
    public boolean fallen() { return this.dataManager.get(FALLEN); }
    public boolean kickstandDown() { return this.dataManager.get(KICKSTAND_DOWN); }
    public float kickstandProgress(float partialTick) { return Mth.lerp(partialTick, this.previousKickstandProgress, this.kickstandProgress); }
    /**
     * Collapses the synced float to a strict -1 or 1.
     */
    public float fallDirection() { return this.dataManager.get(FALL_DIRECTION) < 0 ? -1F : 1F; }

    /**
     * Routes a precise hit by the held item. Part items install into their own slot, the wrench
     * opens the workshop, and kits repair or upgrade the part under the cursor. A repair kit on
     * the central deck repairs the frame, and keys pair or toggle the lock.
     */
    @Override
    public EnumActionResult applyPlayerInteraction(EntityPlayer player, Vec3d hitPosition, EnumHand hand) {
        ItemStack held = player.getHeldItem(hand);
        // Hits are turned into scooter-relative coordinates and scaled by 0.8 so they line up with
        // the thresholds in partAt and isFrameHit.
        Vec3d localHit = this.toModelHit(hitPosition).scale(0.8D);
        PartSlot target = partAt(localHit);
        // The target slot comes from the part item, not from where the player clicked.
        if (held.getItem() instanceof ScooterPartItem) return this.installPart(player, hand, (ScooterPartItem) held.getItem());
        if (held.getItem() == ModRegistries.SCOOTER_WRENCH) {
            if (!this.world.isRemote && player instanceof EntityPlayerMP) this.openWorkshop((EntityPlayerMP) player);
            return EnumActionResult.SUCCESS;
        }
        if (held.getItem() == ModRegistries.REPAIR_KIT) return isFrameHit(localHit) ? this.repairFrame(player, hand) : this.repairPart(player, hand, target);
        if (held.getItem() == ModRegistries.QUALITY_UPGRADE_KIT) return this.upgradePart(player, hand, target);
        if (held.getItem() instanceof ScooterKeyItem) return this.useKey(player, held, (ScooterKeyItem) held.getItem());
        return super.applyPlayerInteraction(player, hitPosition, hand);
    }

    /**
     * Handles the general right-click. It opens the workshop with a wrench, shows status while
     * sneaking, stands a fallen scooter back up, and otherwise mounts the player.
     */
    @Override
    public boolean processInitialInteract(EntityPlayer player, EnumHand hand) {
        if (player.getHeldItem(hand).getItem() == ModRegistries.SCOOTER_WRENCH) {
            if (!this.world.isRemote && player instanceof EntityPlayerMP) this.openWorkshop((EntityPlayerMP) player);
            return true;
        }
        // Sneaking shows a short status message instead of mounting.
        if (player.isSneaking()) {
            // The status line shows the first 8 characters of the serial in upper case, plus
            // rounded speed, battery and condition.
            if (!this.world.isRemote) player.sendStatusMessage(new TextComponentTranslation(
                "message.voltride.immersive_status",
                this.serialNumber.toString().substring(0, 8).toUpperCase(Locale.ROOT),
                Math.round(Math.abs(this.speedKmh())),
                Math.round(this.batteryPercent()),
                Math.round(this.conditionPercent())
            ), false);
            return true;
        }
        // A fallen scooter is stood back up on its kickstand instead of mounted.
        if (this.fallen()) {
            // Standing up only works below 0.5 km/h. It always lowers the kickstand, so the
            // scooter does not tip again at once.
            if (!this.world.isRemote && Math.abs(this.speedKmh()) < 0.5F) {
                this.dataManager.set(FALLEN, false);
                this.dataManager.set(KICKSTAND_DOWN, true);
                this.unsupportedTicks = 0;
                player.swingArm(hand);
                this.world.playSound(null, this.blockPosition(), SoundEvents.BLOCK_IRON_TRAPDOOR_OPEN, SoundCategory.PLAYERS, 0.65F, 1.0F);
            }
            return true;
        }
        if (!this.world.isRemote && !player.isRiding()) {
            // The first player to mount an ownerless scooter becomes its owner, even if it is
            // locked and the mount is then refused.
            if (this.owner == null) this.owner = player.getUniqueID();
            if (this.locked() && !player.capabilities.isCreativeMode) {
                player.sendStatusMessage(new TextComponentTranslation("message.voltride.locked"), true);
                return true;
            }
            player.startRiding(this);
        }
        return true;
    }

    /**
     * The client stops after the occupied check. The server checks compatibility, installs a
     * single copy, and consumes one item unless the player is in creative mode.
     */
    private EnumActionResult installPart(EntityPlayer player, EnumHand hand, ScooterPartItem partItem) {
        if (!this.canService(player) || !this.canModifyParts(player)) return EnumActionResult.SUCCESS;
        PartSlot slot = partItem.slot();
        if (!this.part(slot).isEmpty()) {
            if (!this.world.isRemote) player.sendStatusMessage(new TextComponentTranslation("message.voltride.part_occupied", slot.displayName()), true);
            return EnumActionResult.SUCCESS;
        }
        if (this.world.isRemote) return EnumActionResult.SUCCESS;
        ItemStack held = player.getHeldItem(hand);
        ITextComponent problem = this.installProblem(slot, held);
        if (problem != null) { player.sendStatusMessage(problem, true); return EnumActionResult.SUCCESS; }
        // setPart triggers onPartChanged, which stamps the origin serial and plays the install
        // sound.
        this.setPart(slot, single(held));
        if (!player.capabilities.isCreativeMode) held.shrink(1);
        player.swingArm(hand);
        player.sendStatusMessage(new TextComponentTranslation("message.voltride.part_installed", slot.displayName()), true);
        return EnumActionResult.SUCCESS;
    }

    /**
     * Copies the stack and sets the count to 1, since each slot holds one item.
     */
    private static ItemStack single(ItemStack stack) {
        ItemStack copy = stack.copy(); copy.setCount(1); return copy;
    }

    /**
     * Compares the slot's previous snapshot with its new content. A real install of a part that
     * came from elsewhere resets motor heat for a new motor or cuts water damage by 30 for
     * electronics. The part is stamped with this serial, workshop edits cost wrench durability,
     * and a sound plays.
     */
    private void onPartChanged(int index) {
        // The snapshot may still be null before onLoad has run, so it falls back to an empty
        // stack.
        ItemStack before = this.partSnapshot[index] == null ? ItemStack.EMPTY : this.partSnapshot[index];
        ItemStack now = this.parts.getStackInSlot(index);
        this.partSnapshot[index] = now.copy();
        // The client, or a call before the world and data manager exist, only refreshes derived
        // state.
        if (this.dataManager == null || this.world == null || this.world.isRemote) { this.refreshSynchronizedState(); return; }
        PartSlot slot = PartSlot.byIndex(index);
        // Swapping one part for another of the same item but a different origin serial counts as
        // both installed and removed.
        boolean samePart = samePart(before, now);
        boolean installed = !now.isEmpty() && !samePart;
        boolean removed = !before.isEmpty() && !samePart;
        if (installed && now.getItem() instanceof ScooterPartItem) {
            ScooterPartItem partItem = (ScooterPartItem) now.getItem();
            // A part already stamped with this scooter's serial, such as one taken out and
            // refitted, is not fresh and gives no heat or water reset.
            boolean freshPart = !this.serialNumber.equals(partItem.originSerial(now));
            if (freshPart && slot == PartSlot.MOTOR) { this.motorTemperature = 20F; this.dataManager.set(MOTOR_TEMPERATURE, this.motorTemperature); }
            if (freshPart && isElectronicSlot(slot) && this.waterDamage > 0F) { this.waterDamage = Math.max(0F, this.waterDamage - 30F); this.dataManager.set(WATER_DAMAGE, this.waterDamage); }
            // The snapshot is taken again because stamping the serial changed the stack after the
            // first copy.
            partItem.setOriginSerial(now, this.serialNumber); this.partSnapshot[index] = now.copy();
        }
        if ((installed || removed) && this.workshopUser != null) this.damageWorkshopWrench(this.workshopUser);
        // Sounds are skipped before the first tick, so installing the default parts on spawn is
        // silent.
        if ((installed || removed) && this.ticksExisted > 0) this.world.playSound(null, this.blockPosition(), installed ? SoundEvents.BLOCK_IRON_TRAPDOOR_CLOSE : SoundEvents.BLOCK_METAL_HIT, SoundCategory.PLAYERS, 0.55F, installed ? 1.35F : 1.15F);
        this.refreshSynchronizedState();
    }

    /**
     * Two stacks are the same part when the item matches and, for scooter parts, the origin
     * serials match. Either stack being empty is never the same.
     */
    private static boolean samePart(ItemStack first, ItemStack second) {
        if (first.isEmpty() || second.isEmpty() || first.getItem() != second.getItem()) return false;
        if (first.getItem() instanceof ScooterPartItem) {
            ScooterPartItem item = (ScooterPartItem) first.getItem();
            if (!Objects.equals(item.originSerial(first), item.originSerial(second))) return false;
        }
        return true;
    }

    /**
     * Unowned scooters, the owner, creative players and players with command permission level 2
     * may change parts. Others get a message on the server.
     */
    public boolean canModifyParts(EntityPlayer player) {
        boolean allowed = this.owner == null || this.owner.equals(player.getUniqueID()) || player.capabilities.isCreativeMode || player.canUseCommand(2, "");
        if (!allowed && !this.world.isRemote) player.sendStatusMessage(new TextComponentTranslation("message.voltride.not_owner_parts"), true);
        return allowed;
    }

    /**
     * Checks both hands, because the workshop may be opened with the wrench in either one.
     */
    public static boolean holdsWrench(EntityPlayer player) {
        return player.getHeldItemMainhand().getItem() == ModRegistries.SCOOTER_WRENCH
            || player.getHeldItemOffhand().getItem() == ModRegistries.SCOOTER_WRENCH;
    }

    /**
     * A scooter has at most one workshop user. A second player is refused until closeWorkshop or
     * tickWorkshop clears the first.
     */
    public boolean beginWorkshop(EntityPlayer player) {
        if (!holdsWrench(player) || !this.canService(player) || !this.canModifyParts(player)) return false;
        if (this.workshopUser != null && this.workshopUser != player) {
            player.sendStatusMessage(new TextComponentTranslation("message.voltride.workshop_busy"), true);
            return false;
        }
        this.workshopUser = player;
        return true;
    }

    public void openWorkshop(EntityPlayerMP player) {
        if (!beginWorkshop(player)) return;
        // The GUI opens only after all checks above have passed.
        player.openGui(VoltRide.instance, VoltRideGuiHandler.WORKSHOP, this.world, this.getEntityId(), 0, 0);
        this.world.playSound(null, this.blockPosition(), SoundEvents.ITEM_ARMOR_EQUIP_IRON, SoundCategory.PLAYERS, 0.6F, 1.2F);
    }

    /**
     * Only the current user can release the workshop.
     */
    public void closeWorkshop(EntityPlayer player) { if (this.workshopUser == player) this.workshopUser = null; }

    /**
     * The workshop menu stays open while the scooter lives, the same user still holds the wrench
     * within about 4.5 blocks (20 squared), nobody rides, it is stopped, and it is unlocked unless
     * the player is in creative mode.
     */
    public boolean workshopValid(EntityPlayer player) {
        return this.isEntityAlive() && this.workshopUser == player && holdsWrench(player)
            && player.getDistanceSq(this) <= 20D && this.getPassengers().isEmpty()
            && Math.abs(this.speedKmh()) < 0.5F && (!this.locked() || player.capabilities.isCreativeMode);
    }

    /**
     * Delegates to PartCompatibility, passing this::part so the check can look at the other
     * installed slots. It returns null when the install is allowed.
     */
    @Nullable
    public ITextComponent installProblem(PartSlot slot, ItemStack stack) {
        return PartCompatibility.problem(slot, stack, this::part);
    }

    /**
     * Frees the workshop when its user has died or no longer has this scooter's workshop container
     * open.
     */
    private void tickWorkshop() {
        if (this.workshopUser == null) return;
        if (this.workshopUser.isDead || !(this.workshopUser.openContainer instanceof ScooterWorkshopMenu
            && ((ScooterWorkshopMenu) this.workshopUser.openContainer).scooter() == this)) {
            this.workshopUser = null;
        }
    }

    /**
     * Creative players' wrenches take no damage. The main hand is preferred when both hands hold
     * one.
     */
    private void damageWorkshopWrench(EntityPlayer player) {
        if (player.capabilities.isCreativeMode) return;
        boolean mainHand = player.getHeldItemMainhand().getItem() == ModRegistries.SCOOTER_WRENCH;
        ItemStack wrench = mainHand ? player.getHeldItemMainhand() : player.getHeldItemOffhand();
        if (!wrench.isEmpty()) wrench.damageItem(1, player);
    }

    /**
     * A repair kit removes up to 35 damage, cools a motor by 30 and removes 22 water damage for
     * electronic slots. It is refused when the part is empty, or when there is neither wear nor
     * water damage to fix.
     */
    private EnumActionResult repairPart(EntityPlayer player, EnumHand hand, PartSlot slot) {
        if (!this.canService(player)) return EnumActionResult.SUCCESS;
        ItemStack target = this.part(slot);
        boolean repairsWater = isElectronicSlot(slot) && this.waterDamage > 0F;
        boolean repairsWear = !target.isEmpty() && target.isItemStackDamageable() && target.isItemDamaged();
        if (target.isEmpty() || (!repairsWear && !repairsWater)) {
            if (!this.world.isRemote) player.sendStatusMessage(new TextComponentTranslation("message.voltride.part_not_damaged", slot.displayName()), true);
            return EnumActionResult.SUCCESS;
        }
        if (this.world.isRemote) return EnumActionResult.SUCCESS;
        if (repairsWear) target.setItemDamage(Math.max(0, target.getItemDamage() - 35));
        if (slot == PartSlot.MOTOR) { this.motorTemperature = Math.max(20F, this.motorTemperature - 30F); this.dataManager.set(MOTOR_TEMPERATURE, this.motorTemperature); }
        if (repairsWater) { this.waterDamage = Math.max(0F, this.waterDamage - 22F); this.dataManager.set(WATER_DAMAGE, this.waterDamage); }
        if (!player.capabilities.isCreativeMode) player.getHeldItem(hand).shrink(1);
        this.refreshSynchronizedState();
        this.world.playSound(null, this.blockPosition(), SoundEvents.BLOCK_ANVIL_USE, SoundCategory.PLAYERS, 0.55F, 1.4F);
        player.sendStatusMessage(new TextComponentTranslation("message.voltride.part_repaired", slot.displayName()), true);
        return EnumActionResult.SUCCESS;
    }

    /**
     * Each kit removes up to 35 chassis damage. An undamaged chassis refuses it without consuming
     * the kit.
     */
    private EnumActionResult repairFrame(EntityPlayer player, EnumHand hand) {
        if (!this.canService(player)) return EnumActionResult.SUCCESS;
        if (this.chassisDamage <= 0) {
            if (!this.world.isRemote) player.sendStatusMessage(new TextComponentTranslation("message.voltride.part_not_damaged", new TextComponentTranslation("item.voltride.scooter_frame.name")), true);
            return EnumActionResult.SUCCESS;
        }
        if (this.world.isRemote) return EnumActionResult.SUCCESS;
        this.chassisDamage = Math.max(0F, this.chassisDamage - 35F);
        if (!player.capabilities.isCreativeMode) player.getHeldItem(hand).shrink(1);
        this.refreshSynchronizedState();
        this.world.playSound(null, this.blockPosition(), SoundEvents.BLOCK_ANVIL_USE, SoundCategory.PLAYERS, 0.55F, 1.25F);
        player.sendStatusMessage(new TextComponentTranslation("message.voltride.part_repaired", new TextComponentTranslation("item.voltride.scooter_frame.name")), true);
        return EnumActionResult.SUCCESS;
    }

    /**
     * partItem.upgrade returns false at maximum quality, and then no kit is consumed.
     */
    private EnumActionResult upgradePart(EntityPlayer player, EnumHand hand, PartSlot slot) {
        if (!this.canService(player)) return EnumActionResult.SUCCESS;
        ItemStack target = this.part(slot);
        if (!(target.getItem() instanceof ScooterPartItem)) return EnumActionResult.SUCCESS;
        ScooterPartItem partItem = (ScooterPartItem) target.getItem();
        if (this.world.isRemote) return EnumActionResult.SUCCESS;
        if (!partItem.upgrade(target)) {
            player.sendStatusMessage(new TextComponentTranslation("message.voltride.part_max_quality", slot.displayName()), true);
            return EnumActionResult.SUCCESS;
        }
        if (!player.capabilities.isCreativeMode) player.getHeldItem(hand).shrink(1);
        this.refreshSynchronizedState();
        player.sendStatusMessage(new TextComponentTranslation("message.voltride.part_upgraded", slot.displayName(), partItem.quality(target).displayName()), true);
        return EnumActionResult.SUCCESS;
    }

    /**
     * An unbound key pairs with this scooter for its owner, a creative player or anyone if the
     * scooter is unowned, and an unowned scooter becomes theirs. A bound key only toggles the lock
     * when it matches the serial.
     */
    private EnumActionResult useKey(EntityPlayer player, ItemStack stack, ScooterKeyItem key) {
        if (this.world.isRemote) return EnumActionResult.SUCCESS;
        UUID keySerial = key.serial(stack);
        if (keySerial == null) {
            if (this.owner != null && !this.owner.equals(player.getUniqueID()) && !player.capabilities.isCreativeMode) {
                player.sendStatusMessage(new TextComponentTranslation("message.voltride.not_owner"), true);
                return EnumActionResult.SUCCESS;
            }
            if (this.owner == null) this.owner = player.getUniqueID();
            key.bind(stack, this.serialNumber); player.sendStatusMessage(new TextComponentTranslation("message.voltride.key_paired"), true);
            return EnumActionResult.SUCCESS;
        }
        if (!key.matches(stack, this.serialNumber)) {
            player.sendStatusMessage(new TextComponentTranslation("message.voltride.wrong_key"), true);
            return EnumActionResult.SUCCESS;
        }
        this.dataManager.set(LOCKED, !this.locked());
        player.sendStatusMessage(new TextComponentTranslation(this.locked() ? "message.voltride.lock_enabled" : "message.voltride.lock_disabled"), true);
        this.world.playSound(null, this.blockPosition(), SoundEvents.BLOCK_LEVER_CLICK, SoundCategory.PLAYERS, 0.6F, this.locked() ? 0.75F : 1.25F);
        return EnumActionResult.SUCCESS;
    }

    /**
     * Service needs the scooter stopped and riderless, the player within 4 blocks (16 squared),
     * and the scooter unlocked unless the player is in creative mode.
     */
    private boolean canService(EntityPlayer player) {
        boolean valid = Math.abs(this.speedKmh()) < 0.5F && this.getPassengers().isEmpty()
            && player.getDistanceSq(this) <= 16D && (!this.locked() || player.capabilities.isCreativeMode);
        if (!valid && !this.world.isRemote) player.sendStatusMessage(new TextComponentTranslation(this.locked() ? "message.voltride.unlock_before_tuning" : "message.voltride.stop_before_tuning"), true);
        return valid;
    }

    /**
     * Maps a model-space hit to a slot by height bands, checked in order: wheels, low motor,
     * handlebar and display, light and horn, controller and battery, then the deck region.
     * Negative z is the front, so a hit at x 0.1, y 0.6, z 0.3 lands on BATTERY.
     */
    private static PartSlot partAt(Vec3d hit) {
        if (hit.y < 0.18D) return hit.z < 0 ? PartSlot.FRONT_WHEEL : PartSlot.REAR_WHEEL;
        if (hit.y < 0.34D) return hit.z >= 0 ? PartSlot.MOTOR : PartSlot.FRONT_WHEEL;
        if (hit.y > 1.08D) return Math.abs(hit.x) < 0.18D && hit.z < -0.12D ? PartSlot.DISPLAY : PartSlot.HANDLEBAR;
        if (hit.y > 0.77D) return hit.z < 0 ? PartSlot.LIGHT : PartSlot.HORN;
        if (hit.y > 0.52D) return hit.z < 0 ? PartSlot.CONTROLLER : PartSlot.BATTERY;
        // Within the deck band, the outer sides are brakes, the front end is the fender, the rear
        // end is suspension, and the centre splits into the low motor, underglow and tuning
        // module.
        if (Math.abs(hit.x) > 0.28D) return PartSlot.BRAKES;
        if (hit.z < -0.25D) return PartSlot.FENDER;
        if (hit.z > 0.25D) return PartSlot.SUSPENSION;
        if (hit.y < 0.43D) return PartSlot.MOTOR;
        return hit.x < 0 ? PartSlot.UNDERGLOW : PartSlot.TUNING_MODULE;
    }

    /**
     * Projects a world-relative hit onto the scooter's forward and right axes, using the same yaw
     * convention as movement.
     */
    private Vec3d toModelHit(Vec3d worldRelativeHit) {
        float yaw = this.rotationYaw * ((float)Math.PI / 180F);
        double forward = -Mth.sin(yaw) * worldRelativeHit.x + Mth.cos(yaw) * worldRelativeHit.z;
        double right = Mth.cos(yaw) * worldRelativeHit.x + Mth.sin(yaw) * worldRelativeHit.z;
        // Model +X is screen right, while Minecraft world yaw increases clockwise.
        return new Vec3d(right, worldRelativeHit.y, -forward);
    }

    /**
     * Shares its height band with the deck area of partAt. A repair kit on this box fixes the
     * frame instead of a part.
     */
    private static boolean isFrameHit(Vec3d hit) {
        // Central deck volume between the wheels.
        return hit.y >= 0.34D && hit.y <= 0.58D && Math.abs(hit.x) <= 0.24D && Math.abs(hit.z) <= 0.24D;
    }

    /**
     * Slots whose repair or fresh install can reduce water damage.
     */
    private static boolean isElectronicSlot(PartSlot slot) {
        return slot == PartSlot.BATTERY || slot == PartSlot.MOTOR || slot == PartSlot.CONTROLLER
            || slot == PartSlot.DISPLAY || slot == PartSlot.LIGHT || slot == PartSlot.UNDERGLOW;
    }

    /**
     * Seats one rider, and only while the scooter is unfolded and upright.
     */
    @Override
    protected boolean canFitPassenger(Entity passenger) {
        return this.getPassengers().isEmpty() && !this.folded() && !this.fallen();
    }

    /**
     * Only the first passenger controls the scooter, and only if it is a living entity.
     */
    @Nullable @Override
    public EntityLivingBase getControllingPassenger() {
        Entity passenger = this.getPassengers().isEmpty() ? null : this.getPassengers().get(0);
        return passenger instanceof EntityLivingBase ? (EntityLivingBase) passenger : null;
    }

    /**
     * The rider stands on the deck rather than sitting.
     */
    public boolean shouldRiderSit() { return false; }

    /**
     * Places the rider on the deck, raised and shifted with the wheelie and rotated to the
     * scooter's yaw. At full wheelie the offset is 0.68125 up and -0.00125 along the scooter's
     * local Z.
     */
    @Override
    public void updatePassenger(Entity passenger) {
        if (!this.isPassenger(passenger)) return;
        Vec3d offset = new Vec3d(0, RIDER_DECK_HEIGHT + this.wheelieAmount * RIDER_WHEELIE_LIFT,
            RIDER_FORWARD_OFFSET + this.wheelieAmount * 0.055D * SIZE_FACTOR)
            .rotateYaw(-this.rotationYaw * ((float)Math.PI / 180F));
        passenger.setPosition(this.posX + offset.x, this.posY + offset.y, this.posZ + offset.z);
        if (passenger instanceof EntityLivingBase) {
            EntityLivingBase living = (EntityLivingBase) passenger;
            // The rider's body turns with the scooter, so the model faces the direction of travel.
            living.renderYawOffset = this.rotationYaw;
            living.prevRenderYawOffset = this.prevRotationYaw;
        }
    }

    /**
     * Steering belongs to the server, which simulates from received input. Clients only
     * interpolate.
     */
    public boolean canPassengerSteer() { return !this.world.isRemote; }

    private boolean riddenByLocalPlayer() {
        EntityLivingBase controllingPassenger = this.getControllingPassenger();
        return controllingPassenger instanceof EntityPlayer && ((EntityPlayer) controllingPassenger).isUser();
    }

    /**
     * Stores the server target for tickLerp. The local rider uses 2 steps, and everyone else uses
     * at least 3.
     */
    @SideOnly(Side.CLIENT)
    @Override
    public void setPositionAndRotationDirect(double x, double y, double z, float yRot, float xRot, int steps, boolean teleport) {
        this.lerpX = x; this.lerpY = y; this.lerpZ = z;
        this.lerpYRot = yRot; this.lerpXRot = xRot;
        // The local rider only needs a very short smoothing window.
        this.lerpSteps = riddenByLocalPlayer() ? 2 : Math.max(3, steps);
    }
    /**
     * Renderers and HUDs can read where the scooter is heading during interpolation, or its
     * current pose once it has arrived.
     */
    public double lerpTargetX() { return this.lerpSteps > 0 ? this.lerpX : this.posX; }
    public double lerpTargetY() { return this.lerpSteps > 0 ? this.lerpY : this.posY; }
    public double lerpTargetZ() { return this.lerpSteps > 0 ? this.lerpZ : this.posZ; }
    public float lerpTargetXRot() { return this.lerpSteps > 0 ? (float) this.lerpXRot : this.rotationPitch; }
    public float lerpTargetYRot() { return this.lerpSteps > 0 ? (float) this.lerpYRot : this.rotationYaw; }
    /**
     * These partial-tick getters blend the previous and current tick values for smooth rendering
     * between ticks.
     */
    public float wheelRotation(float partialTick) { return Mth.lerp(partialTick, this.previousWheelRotation, this.wheelRotation); }
    public float driftAngle(float partialTick) { return Mth.lerp(partialTick, this.previousDriftAngle, this.driftAngle); }
    public float wheelieAmount(float partialTick) { return Mth.lerp(partialTick, this.previousWheelieAmount, this.wheelieAmount); }
    /**
     * Counts as drifting past 4 degrees, from synced data on clients and the live angle on the
     * server.
     */
    public boolean isDrifting() { float angle = this.world.isRemote ? this.dataManager.get(DRIFT_ANGLE) : this.driftAngle; return Math.abs(angle) > 4F; }
    public float stuntRisk() { return this.dataManager.get(STUNT_RISK); }
    public float visualPitch(float partialTick) { return Mth.lerp(partialTick, this.previousVisualPitch, this.visualPitch); }
    public float visualRoll(float partialTick) { return Mth.lerp(partialTick, this.previousVisualRoll, this.visualRoll); }
    public float landingCompression(float partialTick) { return Mth.lerp(partialTick, this.previousLandingCompression, this.landingCompression); }

    /**
     * Crash events squash the suspension to at least 0.65 and animate the rider if still attached.
     * Hard landings squash it fully. Other ids go to the default handler.
     */
    @Override
    @SideOnly(Side.CLIENT)
    public void handleStatusUpdate(byte eventId) {
        if (eventId == EVENT_RIDER_CRASH) {
            EntityLivingBase passenger = this.getControllingPassenger();
            if (passenger != null) ScooterRiderAnimation.startCrash(passenger);
            this.landingCompression = Math.max(this.landingCompression, 0.65F);
            return;
        }
        if (eventId == EVENT_HARD_LANDING) { this.landingCompression = 1F; return; }
        super.handleStatusUpdate(eventId);
    }

    /**
     * Glows when the platform says so, or on the client when this entity is the workshop
     * highlight.
     */
    @Override public boolean isGlowing() {
        return super.isGlowing() || this.world.isRemote && this.getEntityId() == clientWorkshopHighlight;
    }

    @Override public boolean canBeCollidedWith() { return !this.isDead; }
    /**
     * Returning its own box makes the scooter solid for other entities.
     */
    @Nullable @Override public AxisAlignedBB getCollisionBoundingBox() { return this.getEntityBoundingBox(); }

    /**
     * Strangers cannot hurt a locked scooter, and creative players remove it at once. Other hits
     * add four times the damage to the chassis, and at 100 the scooter breaks into its parts and
     * frame.
     */
    @Override
    public boolean attackEntityFrom(DamageSource source, float amount) {
        if (this.isEntityInvulnerable(source) || this.world.isRemote || this.isDead) return false;
        Entity attacker = source.getTrueSource();
        if (attacker instanceof EntityPlayer && this.locked() && this.owner != null
            && !this.owner.equals(attacker.getUniqueID()) && !((EntityPlayer) attacker).capabilities.isCreativeMode) {
            ((EntityPlayer) attacker).sendStatusMessage(new TextComponentTranslation("message.voltride.locked"), true); return false;
        }
        if (attacker instanceof EntityPlayer && ((EntityPlayer) attacker).capabilities.isCreativeMode) { this.setDead(); return true; }
        // A 5-point hit adds 20 chassis damage and may also damage individual parts.
        this.damageScooter(amount * 4F);
        this.markVelocityChanged();
        if (this.chassisDamage >= 100F) {
            this.removePassengers(); this.dropAllParts(); this.entityDropItem(new ItemStack(ModRegistries.SCOOTER_FRAME), 0); this.setDead();
        }
        return true;
    }

    /**
     * Drops a copy of each part, then empties the slot so that onPartChanged records the removal.
     */
    private void dropAllParts() {
        for (int slot = 0; slot < PartSlot.COUNT; slot++) {
            ItemStack stack = this.parts.getStackInSlot(slot);
            if (stack.isEmpty()) continue;
            this.entityDropItem(stack.copy(), 0); this.parts.setStackInSlot(slot, ItemStack.EMPTY);
        }
    }

    /**
     * Saves parts, motion, wear progress and synced toggles. Derived values such as the part mask
     * and condition are left out, since reading recomputes them.
     */
    @Override
    protected void writeEntityToNBT(NBTTagCompound tag) {
        tag.setTag("Parts", this.parts.serializeNBT());
        tag.setDouble("SignedSpeed", this.signedSpeed);
        tag.setFloat("ChassisDamage", this.chassisDamage);
        tag.setBoolean("LightOn", this.lightOn());
        tag.setUniqueId("SerialNumber", this.serialNumber);
        tag.setBoolean("Locked", this.locked());
        tag.setBoolean("Folded", this.folded());
        tag.setBoolean("Fallen", this.fallen());
        tag.setBoolean("KickstandDown", this.kickstandDown());
        tag.setFloat("FallDirection", this.fallDirection());
        tag.setInteger("IndicatorMode", this.indicatorMode().ordinal());
        tag.setInteger("IndicatorTicks", this.indicatorTicks);
        tag.setBoolean("MotorOn", this.motorOn());
        tag.setInteger("DriveMode", this.driveMode().ordinal());
        tag.setInteger("SpeedLimiterKmh", this.speedLimitKmh());
        tag.setFloat("MotorTemperature", this.motorTemperature);
        tag.setFloat("WaterDamage", this.waterDamage);
        tag.setDouble("TireWearProgress", this.tireWearAccumulator);
        tag.setDouble("BrakeWearProgress", this.brakeWearAccumulator);
        tag.setDouble("BatteryWearProgress", this.batteryWearAccumulator);
        tag.setDouble("MotorWearProgress", this.motorWearAccumulator);
        tag.setDouble("OdometerKm", this.odometerKm);
        if (this.owner != null) tag.setUniqueId("Owner", this.owner);
    }

    /**
     * Every value is clamped or sanitized, and missing keys fall back to defaults: kickstand down,
     * motor on, NORMAL mode, 20 degrees and no owner. Derived state is then refreshed.
     */
    @Override
    protected void readEntityFromNBT(NBTTagCompound tag) {
        if (tag.hasKey("Parts")) this.parts.deserializeNBT(tag.getCompoundTag("Parts"));
        this.signedSpeed = VoltMath.clamp(tag.getDouble("SignedSpeed"), -1.0, 1.0);
        this.chassisDamage = VoltMath.clamp(tag.getFloat("ChassisDamage"), 0F, 100F);
        this.dataManager.set(LIGHT_ON, tag.getBoolean("LightOn"));
        this.serialNumber = tag.hasUniqueId("SerialNumber") ? tag.getUniqueId("SerialNumber") : UUID.randomUUID();
        this.dataManager.set(LOCKED, tag.getBoolean("Locked"));
        this.dataManager.set(FOLDED, tag.getBoolean("Folded"));
        // Kickstand progress jumps straight to the saved pose, so a loaded scooter does not
        // animate its stand.
        this.dataManager.set(FALLEN, tag.getBoolean("Fallen")); boolean kickstand = !tag.hasKey("KickstandDown") || tag.getBoolean("KickstandDown"); this.dataManager.set(KICKSTAND_DOWN, kickstand); this.kickstandProgress = kickstand ? 1F : 0F; this.previousKickstandProgress = this.kickstandProgress; this.dataManager.set(FALL_DIRECTION, tag.hasKey("FallDirection") && tag.getFloat("FallDirection") < 0 ? -1F : 1F);
        this.dataManager.set(INDICATOR_MODE, IndicatorMode.byIndex(tag.getInteger("IndicatorMode")).ordinal());
        this.indicatorTicks = Math.max(0, tag.getInteger("IndicatorTicks"));
        this.dataManager.set(MOTOR_ON, !tag.hasKey("MotorOn") || tag.getBoolean("MotorOn"));
        this.dataManager.set(DRIVE_MODE, DriveMode.byIndex(tag.hasKey("DriveMode") ? tag.getInteger("DriveMode") : DriveMode.NORMAL.ordinal()).ordinal());
        this.dataManager.set(SPEED_LIMITER_KMH, SpeedLimiter.sanitize(tag.getInteger("SpeedLimiterKmh")));
        this.motorTemperature = tag.hasKey("MotorTemperature") ? VoltMath.clamp(tag.getFloat("MotorTemperature"), -20F, 180F) : 20F;
        this.waterDamage = VoltMath.clamp(tag.getFloat("WaterDamage"), 0F, 100F);
        this.dataManager.set(MOTOR_TEMPERATURE, this.motorTemperature);
        this.dataManager.set(WATER_DAMAGE, this.waterDamage);
        this.tireWearAccumulator = Math.max(0, tag.getDouble("TireWearProgress"));
        this.brakeWearAccumulator = Math.max(0, tag.getDouble("BrakeWearProgress"));
        this.batteryWearAccumulator = Math.max(0, tag.getDouble("BatteryWearProgress"));
        this.motorWearAccumulator = Math.max(0, tag.getDouble("MotorWearProgress"));
        this.odometerKm = VoltMath.clamp(tag.getDouble("OdometerKm"), 0, 100_000_000D);
        this.dataManager.set(ODOMETER_TENTHS, (int)Math.floor(this.odometerKm * 10D));
        this.owner = tag.hasUniqueId("Owner") ? tag.getUniqueId("Owner") : null;
        this.refreshSynchronizedState();
    }

    /** Entity data for carrying the scooter as an item: stored at rest with the kickstand down. */
    public NBTTagCompound writePortableData() {
        // Uses the regular save data, then forces zero speed and the kickstand down for the
        // carried form.
        NBTTagCompound tag = new NBTTagCompound();
        this.writeEntityToNBT(tag);
        tag.setDouble("SignedSpeed", 0D);
        tag.setBoolean("KickstandDown", true);
        return tag;
    }

    /**
     * Reads from a copy of the tag.
     */
    public void readPortableData(NBTTagCompound tag) { this.readEntityFromNBT(tag.copy()); }

    /**
     * On the server, the headlight glow block is removed before the entity goes, so no light is
     * left behind.
     */
    @Override
    public void setDead() {
        if (!this.world.isRemote) this.clearTemporaryLight();
        super.setDead();
    }
}
