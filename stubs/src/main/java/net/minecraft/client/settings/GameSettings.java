// Stand-in for Minecraft 1.12.2's GameSettings: the options the mod reads, and the registered key bindings.
package net.minecraft.client.settings;

public class GameSettings {
    public KeyBinding[] keyBindings = new KeyBinding[0];
    /** 0 first person, 1 third person from behind, 2 third person from the front. */
    public int thirdPersonView;
    public boolean hideGUI;
}
