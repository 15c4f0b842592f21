/*
 * Draws the handlebar display on the scooter model: the housing mesh first, then, only while the
 * electronics are powered, every lit element as coloured quads cut from one icon atlas. Those
 * quads are queued into a single tessellator buffer and flushed with one draw, and the text labels
 * follow on top. Positions are given in display units; quad() and text() divide them by 16 and
 * negate x to reach model space, so both must keep the same mapping. The LAYER constants set each
 * quad's depth plane, and polygon offset lifts the text above them.
 */
package de.brilarel.voltride.client.render;

import de.brilarel.voltride.scooter.control.DriveMode;
import de.brilarel.voltride.scooter.entity.ScooterEntity;
import de.brilarel.voltride.scooter.part.PartSlot;
import de.brilarel.voltride.util.Mth;

import java.util.Locale;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.FontRenderer;
import net.minecraft.client.renderer.BufferBuilder;
import net.minecraft.client.renderer.GlStateManager;
import net.minecraft.client.renderer.Tessellator;
import net.minecraft.client.renderer.vertex.DefaultVertexFormats;
import net.minecraft.client.resources.I18n;
import net.minecraft.util.ResourceLocation;

import org.lwjgl.opengl.GL11;

/**
 * Draws the scooter's handlebar display.
 *
 * The screen has two modes. Without a display part it only shows a seven-segment
 * speedometer and the battery strip. A Display part opens the fuller layout,
 * including indicators, cruise, light, warning and limiter icons, the drive mode,
 * the speed limit, the odometer or the wheelie balance meter, and button labels.
 */
final class ScooterDisplayRenderer {
    private static final ObjMesh HOUSING = new ObjMesh(new ResourceLocation(
            "voltride",
            "models/display/scooter_display.obj"));
    private static final ResourceLocation HOUSING_TEXTURE = new ResourceLocation(
            "voltride",
            "textures/block/scooter_display_shell.png");
    private static final ResourceLocation ICONS = new ResourceLocation(
            "voltride",
            "textures/entity/scooter_display_icons.png");

    /**
     * Each icon index selects one eighth of the atlas width in quad(): index i maps u to i*16/128
     * through (i+1)*16/128. ICON_SOLID is the plain cell that solid() tints.
     */
    private static final int ICON_CRUISE = 0;
    private static final int ICON_LIGHT = 1;
    private static final int ICON_WARNING = 2;
    private static final int ICON_LIMITER = 3;
    private static final int ICON_BOLT = 4;
    private static final int ICON_CORNER = 5;
    private static final int ICON_SOLID = 6;

    /**
     * Colours are packed as 0xAARRGGBB and unpacked by vertex().
     */
    private static final int OFF = 0xFF262829;
    private static final int GHOST = 0xFF151718;
    private static final int WHITE = 0xFFF2F2F2;
    private static final int GREY = 0xFF9A9EA2;
    private static final int ORANGE = 0xFFF07A1E;
    private static final int RED = 0xFFFF4B43;
    private static final int GREEN = 0xFF4FD07A;
    private static final int CYAN = 0xFF58E8F0;

    /**
     * Each layer is 0.012 further from zero than the one before, so ghost digits, lit elements,
     * overlays and text each sit on their own plane. text() repeats LAYER_TEXT as a literal.
     */
    private static final float LAYER_GHOST = -0.20699999F;
    private static final float LAYER_LIT = -0.219F;
    private static final float LAYER_TOP = -0.23099999F;
    private static final float LAYER_TEXT = -0.243F;
    // Segment bit masks for the digits 0-9 (bit 0 = top, bit 6 = middle).
    private static final int[] DIGITS = {63, 6, 91, 79, 102, 109, 125, 7, 127, 111};

    private ScooterDisplayRenderer() {
    }

    /**
     * Expects the model's transform to be current. Every path that pushes the matrix pops it again
     * before returning.
     */
    static void render(ScooterEntity scooter, ScooterModel model, FontRenderer font) {
        if (!model.displayVisible()) {
            return;
        }

        GlStateManager.pushMatrix();
        model.translateToDisplay();
        renderHousing();
        // Unpowered, only the dark housing is drawn.
        if (!scooter.electronicsPowered()) {
            GlStateManager.popMatrix();
            return;
        }

        // Every return after this point ends the glow state before popping the matrix.
        ScooterRenderer.GlowState glow = ScooterRenderer.GlowState.begin();
        Minecraft.getMinecraft().getTextureManager().bindTexture(ICONS);
        BufferBuilder icons = Tessellator.getInstance().getBuffer();
        // Every icon in this pass is queued into this one buffer and flushed with a single draw
        // before any text.
        icons.begin(GL11.GL_QUADS, DefaultVertexFormats.POSITION_TEX_COLOR);
        // Toggles every 5 ticks: ticks 0-4 give 0, ticks 5-9 give 1, and so on. This drives the
        // charge pulse and the flashing stunt warning.
        int blink = (scooter.ticksExisted / 5) & 1;
        boolean full = scooter.hasPart(PartSlot.DISPLAY);

        if (!full) {
            renderSpeed(icons, scooter);
            renderBattery(icons, scooter, blink);
            // The icon buffer must be flushed while the atlas is still bound, because the font
            // renderer binds its own texture.
            Tessellator.getInstance().draw();
            beginText();
            text(font, "km/h", 1.07F, -0.12F, 0.13F, WHITE, false);
            endText();
            glow.end();
            GlStateManager.popMatrix();
            return;
        }

        // The right corner reuses the same icon with u swapped, so it shows mirrored.
        quad(icons, -1.7F, -0.68F, -1.48F, -0.46F, LAYER_LIT, ICON_CORNER, false,
                model.leftIndicatorLit() ? ORANGE : OFF);
        quad(icons, 1.48F, -0.68F, 1.7F, -0.46F, LAYER_LIT, ICON_CORNER, true,
                model.rightIndicatorLit() ? ORANGE : OFF);

        // && binds tighter than ||, so a stunt risk of 0.65 or more only counts during blink phase
        // 0 and flashes. A failed drive check stays red steadily, and red wins over the orange
        // caution state.
        boolean critical = !scooter.driveReady()
                || scooter.stuntRisk() >= 0.65F && blink == 0;
        boolean caution = scooter.motorTemperature() > 92.0F
                || scooter.waterDamagePercent() > 45.0F
                || scooter.batteryPercent() <= 10.0F;
        quad(icons, -1.40F, -0.64F, -1.16F, -0.40F, LAYER_LIT, ICON_CRUISE, false,
                scooter.cruiseControl() ? WHITE : OFF);
        quad(icons, -1.08F, -0.64F, -0.84F, -0.40F, LAYER_LIT, ICON_LIGHT, false,
                scooter.lightOn() ? GREEN : OFF);
        quad(icons, -1.40F, -0.34F, -1.16F, -0.10F, LAYER_LIT, ICON_WARNING, false,
                critical ? RED : caution ? ORANGE : OFF);
        quad(icons, -1.08F, -0.34F, -0.84F, -0.10F, LAYER_LIT, ICON_LIMITER, false,
                scooter.speedLimitKmh() > 0 ? ORANGE : OFF);

        DriveMode mode = scooter.driveMode();
        // A failed drive check overrides the mode colour. Any mode other than SPORT or ECO gets
        // the grey.
        int modeColor = !scooter.driveReady() ? RED
                : mode == DriveMode.SPORT ? ORANGE
                : mode == DriveMode.ECO ? 0xFF2FA35A : 0xFF59616A;
        solid(icons, -1.02F, 0.02F, -0.40F, 0.20F, LAYER_LIT,
                modeColor);

        renderSpeed(icons, scooter);
        renderBattery(icons, scooter, blink);

        // The 0.08 threshold must match the check that hides the "km" label below; otherwise the
        // label would overlap the balance meter.
        if (scooter.wheelieAmount(1.0F) > 0.08F) {
            float balance = Mth.clamp(scooter.wheelieBalance(), -1.0F, 1.0F);
            solid(icons, -0.26F, 0.42F, 0.40F, 0.50F, LAYER_LIT, RED);
            solid(icons, -0.10F, 0.42F, 0.24F, 0.50F, LAYER_TOP, GREEN);
            // The marker maps balance -1..1 onto the red bar. At -1 it is 0.07-0.33 = -0.26, the
            // bar's left end; at +1 it is 0.40, the right end; at 0 it is 0.07, the centre of the
            // green band -0.10..0.24.
            float marker = 0.07F + balance * 0.33F;
            solid(icons, marker - 0.02F, 0.38F, marker + 0.02F, 0.54F,
                    LAYER_TEXT, WHITE);
        } else {
            // Digits run right to left: position 0 is the ones digit at x1 = 0.22, and each next
            // one sits 0.135 further left. For 1234 the loop emits 4, 3, 2, 1. Unlike the speed,
            // leading zeros are lit, and an unlit 8 is drawn behind every digit.
            int odometer = Mth.clamp((int) scooter.odometerKm(), 0, 9999);
            int divisor = 1;
            for (int position = 0; position < 4; position++) {
                float x1 = 0.22F - position * 0.135F;
                int value = (odometer / divisor) % 10;
                divisor *= 10;
                sevenSegment(icons, x1 - 0.10F, 0.36F, 0.10F, 0.20F,
                        0.026F, DIGITS[8], LAYER_GHOST, GHOST);
                sevenSegment(icons, x1 - 0.10F, 0.36F, 0.10F, 0.20F,
                        0.026F, DIGITS[value], LAYER_LIT, WHITE);
            }
        }

        // Outlines for the three button labels drawn at the bottom. The light button's outline
        // turns orange while the light is on.
        pill(icons, 0.46F, 0.85F, scooter.lightOn() ? ORANGE : WHITE);
        pill(icons, 0.91F, 1.29F, WHITE);
        pill(icons, 1.35F, 1.70F, WHITE);
        Tessellator.getInstance().draw();

        beginText();
        text(font, "km/h", 1.07F, -0.12F, 0.13F, WHITE, false);
        if (scooter.speedLimitKmh() > 0) {
            text(font, "L" + scooter.speedLimitKmh(), 1.07F, 0.06F, 0.12F,
                    ORANGE, false);
        }
        text(font, "mode", -1.62F, 0.05F, 0.12F, ORANGE, false);
        // The translation key is lower-cased with Locale.ROOT so it does not change with the
        // user's locale. "ERR" replaces the mode name when the drive check fails.
        String modeName = scooter.driveReady() ? I18n.format(
                "drive_mode.voltride." + mode.name().toLowerCase(Locale.ROOT)) : "ERR";
        text(font, modeName, -0.71F, 0.05F, 0.11F, WHITE, true);
        if (scooter.wheelieAmount(1.0F) <= 0.08F) {
            text(font, "km", 0.25F, 0.40F, 0.11F, WHITE, false);
        }
        text(font, "light", 0.655F, 0.395F, 0.12F, WHITE, true);
        text(font, "mode", 1.100F, 0.395F, 0.12F, WHITE, true);
        text(font, "set", 1.525F, 0.395F, 0.12F, WHITE, true);
        endText();
        glow.end();
        GlStateManager.popMatrix();
    }

    /**
     * Draws three digits right to left, spaced 0.56 apart, with the speed clamped to 0..199. For
     * 57: position 0 shows 7, position 1 shows 5, and position 2 shows only the ghost 8 because 57
     * < 100.
     */
    private static void renderSpeed(BufferBuilder icons, ScooterEntity scooter) {
        int speed = Mth.clamp(scooter.displayedSpeedKmh(), 0, 199);
        float digitWidth = 0.44F;
        float digitHeight = 0.86F;
        float right = 0.96F;
        for (int position = 0; position < 3; position++) {
            float x1 = right - position * (digitWidth + 0.12F);
            float x0 = x1 - digitWidth;
            int value = position == 0 ? speed % 10 :
                    position == 1 ? (speed / 10) % 10 : speed / 100;
            boolean shown = position == 0 || position == 1 && speed >= 10 ||
                    position == 2 && speed >= 100;
            sevenSegment(icons, x0, -0.64F, digitWidth, digitHeight,
                    0.095F, DIGITS[8], LAYER_GHOST, GHOST);
            if (shown) {
                sevenSegment(icons, x0, -0.64F, digitWidth, digitHeight,
                        0.095F, DIGITS[value], LAYER_LIT, speedColor(scooter));
            }
        }
    }

    private static void renderBattery(BufferBuilder icons, ScooterEntity scooter,
            int blink) {
        float battery = Mth.clamp(scooter.batteryPercent(), 0.0F, 100.0F);
        solid(icons, -1.70F, 0.36F, -1.50F, 0.56F, LAYER_LIT, ORANGE);
        quad(icons, -1.68F, 0.38F, -1.52F, 0.54F, LAYER_TOP, ICON_BOLT, false,
                0xFF101010);

        // Rounds up so any charge lights at least one segment: 34% gives ceil(3.4) = 4 segments,
        // 0.5% gives 1, and exactly 0 gives none.
        int lit = battery <= 0.0F ? 0 :
                Mth.clamp(Mth.ceil(battery / 10.0F), 1, 10);
        boolean charging = scooter.chargerConnected() && battery < 100.0F;
        // While charging and in blink phase 0, the first unlit segment (index lit) flashes cyan.
        // At 91-99% lit is 10, no segment has that index, and nothing pulses.
        int pulse = charging && blink == 0 ? lit : -1;
        int barColor = battery <= 10.0F ? RED :
                battery <= 20.0F ? ORANGE : WHITE;
        for (int segment = 0; segment < 10; segment++) {
            float x0 = -1.44F + segment * 0.11F;
            // The first lit segment is always orange. The others turn red at 10% or less and
            // orange at 20% or less.
            int color = segment < lit
                    ? segment == 0 ? ORANGE : barColor
                    : segment == pulse ? CYAN : OFF;
            solid(icons, x0, 0.38F, x0 + 0.085F, 0.54F, LAYER_LIT, color);
        }
    }

    private static void renderHousing() {
        Minecraft.getMinecraft().getTextureManager()
                .bindTexture(HOUSING_TEXTURE);
        GlStateManager.color(1.0F, 1.0F, 1.0F, 1.0F);
        HOUSING.render();
    }

    /**
     * Stunt risk takes priority over drifting or wheelie. The wheelie threshold here, 0.12, is
     * higher than the display's 0.08.
     */
    private static int speedColor(ScooterEntity scooter) {
        if (scooter.stuntRisk() >= 0.65F) {
            return RED;
        }
        return scooter.isDrifting()
                || scooter.wheelieAmount(1.0F) > 0.12F ? ORANGE : WHITE;
    }

    /**
     * Four strips of thickness t form the outline. Each stops t short of the corners, leaving the
     * corner squares empty.
     */
    private static void pill(BufferBuilder icons, float x0, float x1, int color) {
        float y0 = 0.35F;
        float y1 = 0.56F;
        float t = 0.016F;
        solid(icons, x0 + t, y0, x1 - t, y0 + t, LAYER_LIT, color);
        solid(icons, x0 + t, y1 - t, x1 - t, y1, LAYER_LIT, color);
        solid(icons, x0, y0 + t, x0 + t, y1 - t, LAYER_LIT, color);
        solid(icons, x1 - t, y0 + t, x1, y1 - t, LAYER_LIT, color);
    }

    private static void sevenSegment(BufferBuilder icons, float x, float y,
            float width, float height, float thickness, int mask, float layer,
            int color) {
        // Every segment is shortened by this gap at both ends along its length so neighbours don't
        // touch. The segment array order is top, upper right, lower right, bottom, lower left,
        // upper left, middle, matching the DIGITS bits.
        float gap = thickness * 0.30F;
        float middle = y + height / 2.0F;
        float[][] segments = {
                {x + thickness, y, x + width - thickness, y + thickness},
                {x + width - thickness, y + thickness, x + width, middle},
                {x + width - thickness, middle, x + width,
                        y + height - thickness},
                {x + thickness, y + height - thickness,
                        x + width - thickness, y + height},
                {x, middle, x + thickness, y + height - thickness},
                {x, y + thickness, x + thickness, middle},
                {x + thickness, middle - thickness / 2.0F,
                        x + width - thickness, middle + thickness / 2.0F}
        };
        for (int segment = 0; segment < 7; segment++) {
            if ((mask & 1 << segment) != 0) {
                float[] r = segments[segment];
                boolean horizontal = segment == 0 || segment == 3 ||
                        segment == 6;
                solid(icons,
                        r[0] + (horizontal ? gap : 0.0F),
                        r[1] + (horizontal ? 0.0F : gap),
                        r[2] - (horizontal ? gap : 0.0F),
                        r[3] - (horizontal ? 0.0F : gap),
                        layer, color);
            }
        }
    }

    private static void solid(BufferBuilder icons, float su0, float sv0,
            float su1, float sv1, float layer, int color) {
        quad(icons, su0, sv0, su1, sv1, layer, ICON_SOLID, false, color);
    }

    /**
     * Builds one atlas-textured rectangle between two display-space corners on the given layer.
     * The v coordinate always spans the full atlas height.
     */
    private static void quad(BufferBuilder icons, float su0, float sv0,
            float su1, float sv1, float layer, int icon, boolean mirrored,
            int color) {
        float u0 = icon * 16.0F / 128.0F;
        float u1 = (icon * 16.0F + 16.0F) / 128.0F;
        if (mirrored) {
            float swap = u0;
            u0 = u1;
            u1 = swap;
        }

        float x0 = -su0 / 16.0F;
        float x1 = -su1 / 16.0F;
        float z0 = sv0 / 16.0F;
        float z1 = sv1 / 16.0F;
        float y = layer / 16.0F;
        // Each rectangle is emitted twice with opposite winding, so it stays visible from either
        // side when back-face culling is on.
        vertex(icons, x0, y, z0, u0, 0.0F, color);
        vertex(icons, x0, y, z1, u0, 1.0F, color);
        vertex(icons, x1, y, z1, u1, 1.0F, color);
        vertex(icons, x1, y, z0, u1, 0.0F, color);
        vertex(icons, x1, y, z0, u1, 0.0F, color);
        vertex(icons, x1, y, z1, u1, 1.0F, color);
        vertex(icons, x0, y, z1, u0, 1.0F, color);
        vertex(icons, x0, y, z0, u0, 0.0F, color);
    }

    private static void vertex(BufferBuilder icons, float x, float y, float z,
            float u, float v, int color) {
        // Uses >>> for alpha so a set top bit yields 0..255 rather than a negative value.
        icons.pos(x, y, z).tex(u, v)
                .color(color >> 16 & 0xFF, color >> 8 & 0xFF, color & 0xFF,
                        color >>> 24).endVertex();
    }

    private static void beginText() {
        // A negative offset draws the text in front of quads on nearly the same plane, so it is
        // not hidden by depth testing.
        GlStateManager.enablePolygonOffset();
        GlStateManager.doPolygonOffset(-1.0F, -10.0F);
    }

    private static void endText() {
        GlStateManager.disablePolygonOffset();
    }

    private static void text(FontRenderer font, String text, float su, float sv,
            float height, int color, boolean centered) {
        // Converts the requested height in display units into font-pixel scale. The same /16 as
        // quad() brings it into model space.
        float scale = height / 7.0F / 16.0F;
        float width = font.getStringWidth(text);
        GlStateManager.pushMatrix();
        GlStateManager.translate(-su / 16.0F, -0.243F / 16.0F, sv / 16.0F);
        // Rotating about x lays the text flat on the display plane, and negative x scale mirrors
        // it to match quad()'s negated x. Centring shifts the string left by half its unscaled
        // width.
        GlStateManager.rotate(90.0F, 1.0F, 0.0F, 0.0F);
        GlStateManager.scale(-scale, scale, scale);
        font.drawString(text, centered ? -width / 2.0F : 0.0F, 0.0F, color, false);
        GlStateManager.popMatrix();
    }

}
