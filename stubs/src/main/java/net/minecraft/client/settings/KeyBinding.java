// Stand-in for Minecraft 1.12.2's KeyBinding (with Forge's conflict context): a control bound to a key code,
// held while its key is down and counting presses until they are read. Mouse buttons are bound as button - 100.
// Minecraft feeds all bindings through the static setKeyBindState and onTick as its input events arrive.
package net.minecraft.client.settings;

import java.util.ArrayList;
import java.util.List;

import net.minecraftforge.client.settings.IKeyConflictContext;

public class KeyBinding {
    /** Every binding made, for the key events to reach. */
    private static final List<KeyBinding> ALL = new ArrayList<>();

    private final String keyDescription;
    private final IKeyConflictContext keyConflictContext;
    private final String keyCategory;
    private final int keyCode;
    private boolean pressed;
    private int pressTime;

    public KeyBinding(String description, IKeyConflictContext keyConflictContext, int keyCode, String category) {
        this.keyDescription = description;
        this.keyConflictContext = keyConflictContext;
        this.keyCode = keyCode;
        this.keyCategory = category;
        synchronized (ALL) {
            ALL.add(this);
        }
    }

    /** Host: the key went down or up; every binding on it follows. */
    public static void setKeyBindState(int keyCode, boolean pressed) {
        if (keyCode == 0) return;
        for (KeyBinding binding : bindings()) {
            if (binding.keyCode == keyCode) binding.pressed = pressed;
        }
    }

    /** Host: one press of the key, queued on every binding on it. */
    public static void onTick(int keyCode) {
        if (keyCode == 0) return;
        for (KeyBinding binding : bindings()) {
            if (binding.keyCode == keyCode) binding.pressTime++;
        }
    }

    /** Host: releases every binding and drops their queued presses, as when a screen opens. */
    public static void unPressAllKeys() {
        for (KeyBinding binding : bindings()) {
            binding.pressed = false;
            binding.pressTime = 0;
        }
    }

    private static List<KeyBinding> bindings() {
        synchronized (ALL) {
            return new ArrayList<>(ALL);
        }
    }

    /** Held, and its conflict context is active. */
    public boolean isKeyDown() { return pressed && keyConflictContext.isActive(); }

    /** Consumes one queued press; false when none is left. */
    public boolean isPressed() {
        if (pressTime == 0) return false;
        pressTime--;
        return true;
    }

    public boolean isActiveAndMatches(int keyCode) {
        return keyCode != 0 && keyCode == this.keyCode && keyConflictContext.isActive();
    }

    public String getKeyCategory() { return keyCategory; }
    public int getKeyCode() { return keyCode; }

    @Override
    public String toString() { return keyDescription + "=" + keyCode; }
}
