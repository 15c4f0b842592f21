/*
 * Pins FramePaint.adjust: mode 0 takes FACTORY to 14440767 and turns 2698802 and unknown colours
 * back to FACTORY; modes 1, 3 and 5 lower red, green or blue by one, 8 raises red by 0x10, and 13
 * changes nothing.
 */
package de.brilarel.voltride.workshop;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class FramePaintTest {

    @Test
    void cyclesPaletteAndResetsUnknownColours() {
        assertEquals(14440767, FramePaint.adjust(FramePaint.FACTORY, 0));
        assertEquals(FramePaint.FACTORY, FramePaint.adjust(2698802, 0));
        assertEquals(FramePaint.FACTORY, FramePaint.adjust(0x123456, 0));
    }

    @Test
    void stepsOneChannelAndClamps() {
        assertEquals(0x0F2030, FramePaint.adjust(0x102030, 1));
        assertEquals(0x101F30, FramePaint.adjust(0x102030, 3));
        assertEquals(0x10202F, FramePaint.adjust(0x102030, 5));
        assertEquals(0x202030, FramePaint.adjust(0x102030, 8));
        // Red already at 0xFF stays there rather than spilling into the other bits.
        assertEquals(0xFF0000, FramePaint.adjust(0xFF0000, 8));
        assertEquals(0x102030, FramePaint.adjust(0x102030, 13));
    }
}
