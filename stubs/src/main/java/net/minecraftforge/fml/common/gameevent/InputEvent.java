// Stand-in for Forge 1.12.2's InputEvent: fired for each keyboard or mouse event the game takes in, while the
// device's current event can still be read.
package net.minecraftforge.fml.common.gameevent;

import net.minecraftforge.fml.common.eventhandler.Event;

public class InputEvent extends Event {
    public static class KeyInputEvent extends InputEvent {
    }

    public static class MouseInputEvent extends InputEvent {
    }
}
