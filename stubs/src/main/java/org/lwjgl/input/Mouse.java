// Stand-in for LWJGL 2's Mouse: the mouse as a device with an event queue. The host feeds it with
// queueEvent(button, pressed) for button presses and setCursorPosition(x, y) for moves, as the window system
// would; the game reads it with next() and the event getters. Positions are display pixels from the bottom
// left, button -1 marks a move.
package org.lwjgl.input;

import java.util.ArrayDeque;
import java.util.Deque;

public final class Mouse {
    private static final int BUTTON_COUNT = 16;
    private static final Deque<int[]> QUEUE = new ArrayDeque<>();
    private static int x;
    private static int y;
    private static int eventButton = -1;
    private static boolean eventButtonState;
    private static int eventX;
    private static int eventY;

    private Mouse() {
    }

    /** Host: the button was pressed or released at the current cursor position. */
    public static synchronized void queueEvent(int button, boolean pressed) {
        if (button < 0 || button >= BUTTON_COUNT) throw new IllegalArgumentException("No mouse button " + button);
        QUEUE.add(new int[] {button, pressed ? 1 : 0, x, y});
    }

    /** Moves the cursor, which queues a move event. */
    public static synchronized void setCursorPosition(int newX, int newY) {
        x = newX;
        y = newY;
        QUEUE.add(new int[] {-1, 0, x, y});
    }

    /** Moves to the next queued event; false when there is none. */
    public static synchronized boolean next() {
        int[] event = QUEUE.poll();
        if (event == null) return false;
        eventButton = event[0];
        eventButtonState = event[1] != 0;
        eventX = event[2];
        eventY = event[3];
        return true;
    }

    public static synchronized int getEventButton() { return eventButton; }
    public static synchronized boolean getEventButtonState() { return eventButtonState; }
    public static synchronized int getEventX() { return eventX; }
    public static synchronized int getEventY() { return eventY; }
    public static synchronized int getX() { return x; }
    public static synchronized int getY() { return y; }
}
