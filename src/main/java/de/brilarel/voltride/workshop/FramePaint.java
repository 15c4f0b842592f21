/*
 * Steps a workshop frame colour: button 0 cycles a fixed palette, buttons 1 to 12 nudge one RGB
 * channel.
 */
package de.brilarel.voltride.workshop;

/** Frame colour steps for the workshop: palette cycling and per-channel adjustment. */
public final class FramePaint {
    public static final int FACTORY = 0x6E7573;
    private static final int[] PALETTE = {FACTORY, 0xDC593F, 0x367AC4, 0x55A468,
        0xF1C647, 0xE5E9E6, 0x292E32};

    private FramePaint() {
    }

    public static int adjust(int colour, int button) {
        if (button == 0) {
            for (int index = 0; index < PALETTE.length; index++) {
                if (colour == PALETTE[index]) {
                    return PALETTE[(index + 1) % PALETTE.length];
                }
            }
            return FACTORY;
        }
        if (button < 1 || button > 12) {
            return colour;
        }
        // Odd buttons lower and even buttons raise red (1-2), green (3-4) or blue (5-6) by 1; 7-12
        // repeat this by 16, e.g. 9 lowers green by 16.
        int step = (button - 1) % 6;
        int shift = (2 - step / 2) * 8;
        int amount = button <= 6 ? 1 : 16;
        int value = colour >> shift & 0xFF;
        // Clamping to 0-255 keeps the change from spilling into a neighbouring channel.
        value = Math.max(0, Math.min(255, value + (step % 2 == 0 ? -amount : amount)));
        return colour & ~(0xFF << shift) | value << shift;
    }
}
