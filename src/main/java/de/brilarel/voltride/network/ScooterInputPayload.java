/*
 * Carries one update of a rider's scooter input from client to server as a Forge message: an
 * entity id, six analog axes, two flags and a bitmask of one-shot actions. The public constructor
 * passes every value through sanitize and masks the action bits, and fromBytes builds its result
 * through that same constructor. As a result a decoded instance never holds NaN, infinity, an
 * out-of-range axis or an unknown action bit. toBytes and fromBytes must agree on field order: a
 * varint id, six floats, two booleans, then a varint action mask.
 */
package de.brilarel.voltride.network;

import de.brilarel.voltride.util.VoltMath;

import io.netty.buffer.ByteBuf;

import java.util.Arrays;

import net.minecraft.network.PacketBuffer;
import net.minecraftforge.fml.common.network.simpleimpl.IMessage;

public final class ScooterInputPayload implements IMessage {
    /**
     * Each action occupies its own bit, so several can travel together in one mask; for example
     * light plus horn is 1 | 32 = 33.
     */
    public static final int ACTION_LIGHT = 1;
    public static final int ACTION_DISMOUNT = 1 << 1;
    public static final int ACTION_INDICATOR_LEFT = 1 << 2;
    public static final int ACTION_INDICATOR_RIGHT = 1 << 3;
    public static final int ACTION_HAZARD = 1 << 4;
    public static final int ACTION_HORN = 1 << 5;
    public static final int ACTION_CRUISE = 1 << 6;
    public static final int ACTION_MOTOR = 1 << 7;
    public static final int ACTION_MODE = 1 << 8;
    public static final int ACTION_PICKUP = 1 << 9;
    public static final int ACTION_PUSH = 1 << 10;
    public static final int ACTION_FOLD = 1 << 11;
    public static final int ACTION_SPEED_LIMIT = 1 << 12;
    public static final int ACTION_KICKSTAND = 1 << 13;

    /**
     * Actions accepted from a rider; ACTION_KICKSTAND appears both here and in ON_FOOT_ACTIONS.
     */
    public static final int MOUNTED_ACTIONS = ACTION_LIGHT
            | ACTION_DISMOUNT
            | ACTION_INDICATOR_LEFT
            | ACTION_INDICATOR_RIGHT
            | ACTION_HAZARD
            | ACTION_HORN
            | ACTION_CRUISE
            | ACTION_MOTOR
            | ACTION_MODE
            | ACTION_SPEED_LIMIT
            | ACTION_KICKSTAND;
    public static final int ON_FOOT_ACTIONS = ACTION_PICKUP
            | ACTION_PUSH
            | ACTION_FOLD
            | ACTION_KICKSTAND;

    /**
     * The constructor ANDs the incoming mask with this union, so bits 14 and above are dropped;
     * for example 1 | (1 << 20) is stored as 1.
     */
    private static final int ALL_ACTIONS = MOUNTED_ACTIONS | ON_FOOT_ACTIONS;

    private int entityId;
    private float throttle;
    private float steering;
    private float brake;
    private float frontBrake;
    private float rearBrake;
    private float lean;
    private boolean drift;
    private boolean wheelie;
    private int actions;

    /**
     * Forge's SimpleNetworkWrapper creates the message through this no-argument constructor and
     * then calls fromBytes to fill it.
     */
    public ScooterInputPayload() {}

    public ScooterInputPayload(int entityId, float throttle, float steering, float brake,
                               float frontBrake, float rearBrake, float lean,
                               boolean drift, boolean wheelie, int actions) {
        this.entityId = entityId;
        // Throttle, steering and lean are signed in [-1, 1], while the three brake values are
        // limited to [0, 1]; a brake of -0.5 is therefore stored as 0.
        this.throttle = sanitize(throttle, -1.0F, 1.0F);
        this.steering = sanitize(steering, -1.0F, 1.0F);
        this.brake = sanitize(brake, 0.0F, 1.0F);
        this.frontBrake = sanitize(frontBrake, 0.0F, 1.0F);
        this.rearBrake = sanitize(rearBrake, 0.0F, 1.0F);
        this.lean = sanitize(lean, -1.0F, 1.0F);
        this.drift = drift;
        this.wheelie = wheelie;
        this.actions = actions & ALL_ACTIONS;
    }

    @Override
    public void toBytes(ByteBuf buf) {
        PacketBuffer bytes = new PacketBuffer(buf);
        // The write order here must match the read order in fromBytes exactly, or every later
        // field is decoded from the wrong bytes.
        bytes.writeVarInt(entityId);
        bytes.writeFloat(throttle);
        bytes.writeFloat(steering);
        bytes.writeFloat(brake);
        bytes.writeFloat(frontBrake);
        bytes.writeFloat(rearBrake);
        bytes.writeFloat(lean);
        bytes.writeBoolean(drift);
        bytes.writeBoolean(wheelie);
        bytes.writeVarInt(actions);
    }

    @Override
    public void fromBytes(ByteBuf buf) {
        PacketBuffer bytes = new PacketBuffer(buf);
        entityId = bytes.readVarInt();
        // Java evaluates constructor arguments left to right, so these reads consume the buffer in
        // the order toBytes wrote it. Routing them through the constructor applies the same
        // clamping and masking to received data as to locally built payloads.
        ScooterInputPayload decoded = new ScooterInputPayload(
                entityId,
                bytes.readFloat(),
                bytes.readFloat(),
                bytes.readFloat(),
                bytes.readFloat(),
                bytes.readFloat(),
                bytes.readFloat(),
                bytes.readBoolean(),
                bytes.readBoolean(),
                bytes.readVarInt()
        );
        this.throttle = decoded.throttle;
        this.steering = decoded.steering;
        this.brake = decoded.brake;
        this.frontBrake = decoded.frontBrake;
        this.rearBrake = decoded.rearBrake;
        this.lean = decoded.lean;
        this.drift = decoded.drift;
        this.wheelie = decoded.wheelie;
        this.actions = decoded.actions;
    }

    public int entityId() {
        return entityId;
    }

    public float throttle() {
        return throttle;
    }

    public float steering() {
        return steering;
    }

    public float brake() {
        return brake;
    }

    public float frontBrake() {
        return frontBrake;
    }

    public float rearBrake() {
        return rearBrake;
    }

    public float lean() {
        return lean;
    }

    public boolean drift() {
        return drift;
    }

    public boolean wheelie() {
        return wheelie;
    }

    public int actions() {
        return actions;
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof ScooterInputPayload)) {
            return false;
        }
        ScooterInputPayload payload = (ScooterInputPayload) other;
        return entityId == payload.entityId
                && Float.compare(throttle, payload.throttle) == 0
                && Float.compare(steering, payload.steering) == 0
                && Float.compare(brake, payload.brake) == 0
                && Float.compare(frontBrake, payload.frontBrake) == 0
                && Float.compare(rearBrake, payload.rearBrake) == 0
                && Float.compare(lean, payload.lean) == 0
                && drift == payload.drift
                && wheelie == payload.wheelie
                && actions == payload.actions;
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(new Object[]{
                entityId,
                throttle,
                steering,
                brake,
                frontBrake,
                rearBrake,
                lean,
                drift,
                wheelie,
                actions
        });
    }

    /**
     * Non-finite input becomes 0 instead of being clamped, so sanitize(+Infinity, -1, 1) returns
     * 0, not 1, and NaN never reaches VoltMath.clamp.
     */
    private static float sanitize(float value, float minimum, float maximum) {
        if (!Float.isFinite(value)) {
            return 0.0F;
        }
        return VoltMath.clamp(value, minimum, maximum);
    }
}
