/*
 * Immutable snapshot of one tick of rider input. The constructor cleans every analog value, so
 * throttle, steering and lean stay within -1..1 and the three brake values within 0..1. IDLE is
 * the fully neutral state with both flags off.
 */
package de.brilarel.voltride.scooter.control;

import de.brilarel.voltride.util.VoltMath;

public final class ScooterControlState {
    public static final ScooterControlState IDLE = new ScooterControlState(0f, 0f, 0f, 0f, 0f, 0f, false, false);

    private final float throttle;
    private final float steering;
    private final float brake;
    private final float frontBrake;
    private final float rearBrake;
    private final float lean;
    private final boolean drift;
    private final boolean wheelie;

    public ScooterControlState(float throttle, float steering, float brake, float frontBrake, float rearBrake,
                               float lean, boolean drift, boolean wheelie) {
        // Throttle keeps a signed range, while each brake below starts at 0; a NaN or infinite
        // input becomes 0 instead of being clamped.
        this.throttle = sanitize(throttle, -1f, 1f);
        this.steering = sanitize(steering, -1f, 1f);
        this.brake = sanitize(brake, 0f, 1f);
        this.frontBrake = sanitize(frontBrake, 0f, 1f);
        this.rearBrake = sanitize(rearBrake, 0f, 1f);
        this.lean = sanitize(lean, -1f, 1f);
        this.drift = drift;
        this.wheelie = wheelie;
    }

    public static float digitalSteering(boolean left, boolean right) {
        // Maps two key states to -1, 0 or 1, so holding both keys cancels out to 0.
        return (right ? 1f : 0f) - (left ? 1f : 0f);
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

    private static float sanitize(float value, float minimum, float maximum) {
        // A non-finite value goes to neutral 0 rather than to either bound of the range.
        if (!Float.isFinite(value)) {
            return 0f;
        }
        return VoltMath.clamp(value, minimum, maximum);
    }
}
