// Stand-in for Minecraft 1.12.2's FontRenderer: measures and draws text. Nothing is drawn; instead each string
// drawn since the host's last beginFrame() is kept with its position and colour, so a run can read what the HUD,
// the screens and the world show. Every character is 6 pixels wide; section-sign formatting codes take no width.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

public class FontRenderer {
    private static final int CHAR_WIDTH = 6;

    public int FONT_HEIGHT = 9;
    /** The strings drawn in the current frame, in drawing order. */
    public final List<DrawnString> drawnStrings = new ArrayList<>();

    /** One drawn string: its text as given (formatting codes included), where and how it was drawn. */
    public record DrawnString(String text, float x, float y, int color, boolean shadow) {
    }

    /** Host: a new frame starts; the strings of the last one are dropped. */
    public void beginFrame() { drawnStrings.clear(); }

    public int drawString(String text, int x, int y, int color) {
        return drawString(text, (float) x, (float) y, color, false);
    }

    /** Returns the x where the text ends. */
    public int drawString(String text, float x, float y, int color, boolean dropShadow) {
        if (text == null) return 0;
        drawnStrings.add(new DrawnString(text, x, y, color, dropShadow));
        return (int) x + getStringWidth(text);
    }

    public int getStringWidth(String text) {
        if (text == null) return 0;
        int width = 0;
        for (int i = 0; i < text.length(); i++) {
            if (text.charAt(i) == '\u00a7' && i + 1 < text.length()) i++;
            else width += CHAR_WIDTH;
        }
        return width;
    }

    /**
     * Breaks the text at line breaks and then at spaces so no line is wider than wrapWidth; a word wider than
     * that is split between characters. The formatting in force at a break carries on to the next line.
     */
    public List<String> listFormattedStringToWidth(String text, int wrapWidth) {
        List<String> lines = new ArrayList<>();
        String carried = "";
        for (String paragraph : text.split("\n", -1)) {
            StringBuilder line = new StringBuilder(carried);
            boolean lineHasWord = false;
            for (String word : paragraph.split(" ", -1)) {
                String candidate = lineHasWord ? line + " " + word : line + word;
                if (!lineHasWord || getStringWidth(candidate) <= wrapWidth) {
                    line = new StringBuilder(candidate);
                    lineHasWord = true;
                } else {
                    lines.add(line.toString());
                    carried = formatting(carried, line.toString());
                    line = new StringBuilder(carried).append(word);
                }
                while (getStringWidth(line.toString()) > wrapWidth && getStringWidth(line.toString()) > CHAR_WIDTH) {
                    int cut = fittingLength(line.toString(), wrapWidth);
                    lines.add(line.substring(0, cut));
                    carried = formatting(carried, line.substring(0, cut));
                    line = new StringBuilder(carried).append(line.substring(cut));
                }
            }
            lines.add(line.toString());
            carried = formatting(carried, line.toString());
        }
        return lines;
    }

    /** How many characters of the text fit the width (at least one visible character). */
    private int fittingLength(String text, int width) {
        int used = 0;
        for (int i = 0; i < text.length(); i++) {
            if (text.charAt(i) == '\u00a7' && i + 1 < text.length()) {
                i++;
                continue;
            }
            if (used > 0 && used + CHAR_WIDTH > width) return i;
            used += CHAR_WIDTH;
        }
        return text.length();
    }

    /** The formatting codes in force after the text: a colour or reset clears the styles before it. */
    private static String formatting(String before, String text) {
        String codes = before;
        for (int i = 0; i + 1 < text.length(); i++) {
            if (text.charAt(i) != '\u00a7') continue;
            char code = Character.toLowerCase(text.charAt(++i));
            if (code == 'r') codes = "";
            else if ("0123456789abcdef".indexOf(code) >= 0) codes = "\u00a7" + code;
            else codes += "\u00a7" + code;
        }
        return codes;
    }
}
