// Stand-in for LWJGL 2's Keyboard: the keyboard as a device with an event queue. The host feeds it with
// queueEvent(key, pressed), as the window system would; the game reads it with next() and the event getters.
// Key codes are LWJGL 2's.
package org.lwjgl.input;

import java.util.ArrayDeque;
import java.util.Deque;

public final class Keyboard {
    public static final int KEY_W = 17;
    public static final int KEY_R = 19;
    public static final int KEY_P = 25;
    public static final int KEY_A = 30;
    public static final int KEY_S = 31;
    public static final int KEY_D = 32;
    public static final int KEY_F = 33;
    public static final int KEY_G = 34;
    public static final int KEY_H = 35;
    public static final int KEY_K = 37;
    public static final int KEY_L = 38;
    public static final int KEY_LSHIFT = 42;
    public static final int KEY_Z = 44;
    public static final int KEY_X = 45;
    public static final int KEY_C = 46;
    public static final int KEY_V = 47;
    public static final int KEY_B = 48;
    public static final int KEY_N = 49;
    public static final int KEY_M = 50;
    public static final int KEY_LMENU = 56;
    public static final int KEY_SPACE = 57;
    public static final int KEY_UP = 200;
    public static final int KEY_LEFT = 203;
    public static final int KEY_RIGHT = 205;
    public static final int KEY_DOWN = 208;

    private static final int KEYBOARD_SIZE = 256;
    private static final boolean[] DOWN = new boolean[KEYBOARD_SIZE];
    private static final Deque<int[]> QUEUE = new ArrayDeque<>();
    private static int eventKey;
    private static boolean eventKeyState;

    private Keyboard() {
    }

    /**
     * Host: the key was pressed or released. The key's held state changes at once, as a polled device's
     * does; the event waits in the queue until the game reads it.
     */
    public static synchronized void queueEvent(int key, boolean pressed) {
        if (key < 0 || key >= KEYBOARD_SIZE) throw new IllegalArgumentException("No key " + key);
        DOWN[key] = pressed;
        QUEUE.add(new int[] {key, pressed ? 1 : 0});
    }

    /** Moves to the next queued event; false when there is none. */
    public static synchronized boolean next() {
        int[] event = QUEUE.poll();
        if (event == null) return false;
        eventKey = event[0];
        eventKeyState = event[1] != 0;
        return true;
    }

    public static synchronized int getEventKey() { return eventKey; }
    public static synchronized boolean getEventKeyState() { return eventKeyState; }
    public static synchronized boolean isKeyDown(int key) { return key >= 0 && key < KEYBOARD_SIZE && DOWN[key]; }
}
