/*
 * Draws the workshop container screen: a textured backdrop, a clipped and turnable 3D preview of
 * the scooter, per-slot washes and ghost icons, and a column of stat lines. All of it is read
 * fresh each frame from the menu: scooter() feeds the preview and the live values, installed(slot)
 * feeds the stat lines, and problem(slot, stack) decides the slot washes and tooltips. The mouse
 * handlers share previewYaw, draggingPreview, manuallyRotated and lastDragX with renderPreview. A
 * left press inside the preview starts a drag, moves turn the model, and the left release ends it.
 * updateScreen closes the screen once the wrench is no longer held.
 */
package de.brilarel.voltride.client.gui;

import de.brilarel.voltride.registry.ModRegistries;
import de.brilarel.voltride.scooter.entity.ScooterEntity;
import de.brilarel.voltride.scooter.part.BatteryItem;
import de.brilarel.voltride.scooter.part.MotorItem;
import de.brilarel.voltride.scooter.part.PartCompatibility;
import de.brilarel.voltride.scooter.part.PartSlot;
import de.brilarel.voltride.scooter.part.ScooterPartItem;
import de.brilarel.voltride.util.Mth;
import de.brilarel.voltride.workshop.ScooterWorkshopMenu;

import java.io.IOException;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.gui.ScaledResolution;
import net.minecraft.client.gui.inventory.GuiContainer;
import net.minecraft.client.renderer.GlStateManager;
import net.minecraft.client.renderer.OpenGlHelper;
import net.minecraft.client.renderer.RenderHelper;
import net.minecraft.client.renderer.entity.RenderManager;
import net.minecraft.client.resources.I18n;
import net.minecraft.inventory.Slot;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.util.text.TextComponentTranslation;
import net.minecraft.util.text.TextFormatting;

import org.lwjgl.opengl.GL11;

/**
 * The workshop GUI: a turning preview of the scooter, the part slots, and a column of stat and
 * warning lines computed from the installed parts.
 */
public final class ScooterWorkshopScreen extends GuiContainer {
    private static final ResourceLocation TEXTURE =
            new ResourceLocation("voltride", "textures/gui/workshop.png");
    /**
     * Preview box in GUI-relative pixels; insidePreview treats the right and bottom edges as
     * exclusive, and the stat column also stops short of PREVIEW_BOTTOM.
     */
    private static final int PREVIEW_LEFT = 29;
    private static final int PREVIEW_TOP = 17;
    private static final int PREVIEW_RIGHT = 147;
    private static final int PREVIEW_BOTTOM = 145;
    private static final int STATS_LEFT = 187;
    private static final int STATS_TOP = 19;
    /**
     * Wrap width for each stat line, in font pixels.
     */
    private static final int STATS_WIDTH = 104;
    private static final int TEXT = 0xFFE8F3F5;
    private static final int MUTED = 0xFF8FA9B1;
    private static final int GOOD = 0xFF68E48B;
    private static final int WARN = 0xFFFFB21C;
    private static final int BAD = 0xFFFF5C58;
    private static final int TITLE_X = 8;
    private static final int TITLE_Y = 6;

    /**
     * Kept as the concrete menu type, since the slot views, problem checks and installed stacks
     * all come from it.
     */
    private final ScooterWorkshopMenu menu;
    /** Ghost icons in the empty part slots, keyed by part slot. */
    private final Map<PartSlot, ItemStack> ghosts = new EnumMap<>(PartSlot.class);
    /**
     * Base yaw in degrees handed to the renderer; the idle spin is added on top until the first
     * drag folds it in.
     */
    private float previewYaw = 215.0F;
    /**
     * True only between a left press inside the preview and the next left release.
     */
    private boolean draggingPreview;
    /** First drag turns off the idle spin, then the player owns the camera angle. */
    private boolean manuallyRotated;
    /**
     * Mouse x at the previous drag event, so each move turns the model by the delta alone.
     */
    private int lastDragX;

    /**
     * The 300x246 size matches the region drawn from the texture sheet. Every part slot gets a
     * ghost stack here, because the background loop looks one up for each empty part slot and gets
     * null for any slot that is not listed.
     */
    public ScooterWorkshopScreen(ScooterWorkshopMenu menu) {
        super(menu);
        this.menu = menu;
        this.xSize = 300;
        this.ySize = 246;
        ghost(PartSlot.BATTERY, ModRegistries.BATTERY_STANDARD);
        ghost(PartSlot.MOTOR, ModRegistries.MOTOR_CITY_250W);
        ghost(PartSlot.CONTROLLER, ModRegistries.CONTROLLER);
        ghost(PartSlot.FRONT_WHEEL, ModRegistries.FRONT_WHEEL);
        ghost(PartSlot.REAR_WHEEL, ModRegistries.REAR_WHEEL);
        ghost(PartSlot.BRAKES, ModRegistries.BRAKE_SET);
        ghost(PartSlot.HANDLEBAR, ModRegistries.HANDLEBAR);
        ghost(PartSlot.LIGHT, ModRegistries.HEADLIGHT);
        ghost(PartSlot.DISPLAY, ModRegistries.DISPLAY);
        ghost(PartSlot.SUSPENSION, ModRegistries.SUSPENSION);
        ghost(PartSlot.FENDER, ModRegistries.FENDER);
        ghost(PartSlot.HORN, ModRegistries.HORN);
        ghost(PartSlot.UNDERGLOW, ModRegistries.UNDERGLOW);
        ghost(PartSlot.TUNING_MODULE, ModRegistries.TORQUE_MODULE);
    }

    private void ghost(PartSlot slot, Item item) {
        ghosts.put(slot, new ItemStack(item));
    }

    @Override
    public void updateScreen() {
        // Runs once per client tick, so the wrench check below runs at the same rate.
        super.updateScreen();
        // Close the screen as soon as the wrench leaves the player's hand.
        if (mc != null && mc.player != null && !ScooterEntity.holdsWrench(mc.player)) {
            mc.player.closeScreen();
        }
    }

    @Override
    public void drawScreen(int mouseX, int mouseY, float partialTicks) {
        // Order matters: dim the world first, let the container draw its layers and slots, then
        // draw tooltips last so they sit on top.
        drawDefaultBackground();
        super.drawScreen(mouseX, mouseY, partialTicks);
        renderHoveredToolTip(mouseX, mouseY);
    }

    @Override
    protected void drawGuiContainerBackgroundLayer(float partialTicks, int mouseX, int mouseY) {
        // Resets the colour to opaque white so a tint left by earlier drawing does not colour the
        // backdrop.
        GlStateManager.color(1.0F, 1.0F, 1.0F, 1.0F);
        mc.getTextureManager().bindTexture(TEXTURE);
        // The sheet is 512x256, so custom-size UV drawing is needed. The 300x246 panel is cut from
        // its top-left corner.
        drawModalRectWithCustomSizedTexture(guiLeft, guiTop, 0, 0, xSize, ySize, 512, 256);

        // Drawn before the slot feedback, so the washes and ghosts land above the preview.
        renderPreview(partialTicks);

        // Per-slot feedback: a green or red wash for whether the carried part fits, a red wash on
        // empty required slots, and a dimmed ghost icon in every empty slot.
        ItemStack carried = mc.player.inventory.getItemStack();
        // Only part slot views get feedback; the player inventory slots are skipped.
        for (Slot slot : menu.inventorySlots) {
            if (!(slot instanceof ScooterWorkshopMenu.PartSlotView)) {
                continue;
            }
            ScooterWorkshopMenu.PartSlotView view = (ScooterWorkshopMenu.PartSlotView) slot;
            int x = guiLeft + slot.xPos;
            int y = guiTop + slot.yPos;
            PartSlot partSlot = view.partSlot();

            // A wash only appears when the carried part belongs in this slot. A null problem means
            // it fits, which gives green, and otherwise red.
            if (carried.getItem() instanceof ScooterPartItem
                    && ((ScooterPartItem) carried.getItem()).slot() == partSlot) {
                boolean fits = menu.problem(partSlot, carried) == null;
                drawRect(x, y, x + 16, y + 16, fits ? 0x8040D070 : 0x80E04040);
            } else if (!slot.getHasStack() && partSlot.driveCritical()) {
                // A fainter red, alpha 0x50 against 0x80, marks an empty required slot when no
                // carried part targets it.
                drawRect(x, y, x + 16, y + 16, 0x50E04040);
            }

            if (!slot.getHasStack()) {
                RenderHelper.enableGUIStandardItemLighting();
                itemRender.renderItemAndEffectIntoGUI(ghosts.get(partSlot), x, y);
                RenderHelper.disableStandardItemLighting();
                // Depth is switched off so the grey veil covers the ghost item that was just drawn
                // with depth, then switched back on for the rest of the GUI.
                GlStateManager.disableDepth();
                drawRect(x, y, x + 16, y + 16, 0xA88B8B8B);
                GlStateManager.enableDepth();
            }
        }
    }

    private void renderPreview(float partialTicks) {
        ScooterEntity scooter = menu.scooter();
        int left = guiLeft + PREVIEW_LEFT;
        int top = guiTop + PREVIEW_TOP;
        int right = guiLeft + PREVIEW_RIGHT;
        int bottom = guiTop + PREVIEW_BOTTOM;
        // With no scooter there is nothing to render, so a centred message is shown in place of
        // the model.
        if (scooter == null) {
            drawCenteredString(fontRenderer,
                    I18n.format("gui.voltride.workshop.not_loaded"),
                    (left + right) / 2, (top + bottom) / 2, MUTED);
            return;
        }
        // Idle spin grows with the player's tick age. For example, at tick 100 with partialTicks
        // 0.5 it adds 120.6 degrees. After the first drag it is zero, because that angle has
        // already been folded into previewYaw.
        float spin = !manuallyRotated && mc.player != null
                ? (mc.player.ticksExisted + partialTicks) * 1.2F : 0.0F;
        // Clipping keeps the model inside the preview box whatever the scale and tilt.
        enableScissor(left, top, right, bottom);
        GlStateManager.enableColorMaterial();
        GlStateManager.pushMatrix();
        // Place the model near the bottom of the preview box, turn it upright for GUI space and
        // tilt it slightly to look down along the frame.
        GlStateManager.translate((left + right) / 2.0F, bottom - 34.0F, 120.0F);
        float scale = 52.0F;
        // 52 pixels per block. The negative z scale flips depth to match GUI space.
        GlStateManager.scale(scale, scale, -scale);
        GlStateManager.rotate(180.0F, 0.0F, 0.0F, 1.0F);
        GlStateManager.rotate(-18.0F, 1.0F, 0.0F, 0.0F);
        RenderHelper.enableStandardItemLighting();
        // Full-bright lightmap coordinates, so the preview is lit the same no matter where the
        // scooter stands in the world.
        OpenGlHelper.setLightmapTextureCoords(OpenGlHelper.lightmapTexUnit, 240.0F, 240.0F);
        RenderManager dispatcher = mc.getRenderManager();
        dispatcher.setPlayerViewY(180.0F);
        // Shadow rendering is turned off for the preview and turned back on right after, because
        // the same dispatcher also draws the world.
        dispatcher.setRenderShadow(false);
        // Yaw is the stored angle plus the idle spin; a partial tick of 1.0 renders the scooter at
        // its current state.
        dispatcher.renderEntity(scooter, 0.0, 0.0, 0.0, previewYaw + spin, 1.0F, false);
        dispatcher.setRenderShadow(true);
        GlStateManager.popMatrix();
        RenderHelper.disableStandardItemLighting();
        GlStateManager.disableRescaleNormal();
        // Switches to the lightmap unit to disable its texture, then back to the default unit, so
        // later GUI drawing is not touched by the lightmap.
        GlStateManager.setActiveTexture(OpenGlHelper.lightmapTexUnit);
        GlStateManager.disableTexture2D();
        GlStateManager.setActiveTexture(OpenGlHelper.defaultTexUnit);
        disableScissor();
    }

    /**
     * Converts scaled GUI coordinates to framebuffer pixels. GL's scissor origin is bottom-left,
     * hence displayHeight minus the scaled bottom. For example, with factor 2, displayHeight 720,
     * top 100 and bottom 200, the box starts at y 320 and is 200 pixels tall.
     */
    private void enableScissor(int left, int top, int right, int bottom) {
        // Built fresh each call, so the current window size and GUI scale are used.
        ScaledResolution resolution = new ScaledResolution(mc);
        int factor = resolution.getScaleFactor();
        GL11.glEnable(GL11.GL_SCISSOR_TEST);
        GL11.glScissor(left * factor, mc.displayHeight - bottom * factor,
                (right - left) * factor, (bottom - top) * factor);
    }

    private static void disableScissor() {
        GL11.glDisable(GL11.GL_SCISSOR_TEST);
    }

    @Override
    protected void drawGuiContainerForegroundLayer(int mouseX, int mouseY) {
        // Foreground coordinates are already relative to guiLeft and guiTop, so the constants are
        // used as they are.
        fontRenderer.drawString(I18n.format("container.voltride.workshop"),
                TITLE_X, TITLE_Y, 0x404040);
        fontRenderer.drawString(mc.player.inventory.getDisplayName().getUnformattedText(),
                8, ySize - 93, 0x404040);
        fontRenderer.drawString(I18n.format("gui.voltride.workshop.values"),
                STATS_LEFT, STATS_TOP, TEXT);
        // The first stat line sits 16 pixels below the header, and each wrapped line takes 10.
        int y = STATS_TOP + 16;
        for (Line line : statLines()) {
            for (String wrapped : fontRenderer.listFormattedStringToWidth(
                    line.text.getFormattedText(), STATS_WIDTH)) {
                // Drawing stops once y passes PREVIEW_BOTTOM - 9, which is 136. Starting at 35,
                // that leaves room for 11 wrapped lines, and later lines are simply dropped, so
                // the order in statLines sets what survives.
                if (y > PREVIEW_BOTTOM - 9) {
                    return;
                }
                fontRenderer.drawString(wrapped, STATS_LEFT, y, line.color);
                y += 10;
            }
        }
    }

    /** One feedback line: the text and the color that tells whether it is good, meh, or a blocker. */
    private static final class Line {
        final ITextComponent text;
        final int color;

        Line(ITextComponent text, int color) {
            this.text = text;
            this.color = color;
        }
    }

    /** What the parts on screen add up to: drivability first, numbers second, warnings last. */
    private List<Line> statLines() {
        // Rebuilt every frame from the installed stacks, so the column follows slot changes at
        // once.
        List<Line> lines = new ArrayList<>();
        ScooterEntity scooter = menu.scooter();
        ItemStack motorStack = menu.installed(PartSlot.MOTOR);
        ItemStack batteryStack = menu.installed(PartSlot.BATTERY);

        // Gathered once and used twice: for the headline and for the per-part lines near the end.
        List<ITextComponent> missing = new ArrayList<>();
        for (PartSlot slot : PartSlot.values()) {
            if (slot.driveCritical() && menu.installed(slot).isEmpty()) {
                missing.add(slot.displayName());
            }
        }
        lines.add(missing.isEmpty()
                ? new Line(new TextComponentTranslation("gui.voltride.workshop.drive_ready"), GOOD)
                : new Line(new TextComponentTranslation("gui.voltride.workshop.drive_blocked"), BAD));

        // The motor line is shown only when the motor slot holds a MotorItem.
        if (motorStack.getItem() instanceof MotorItem) {
            MotorItem motor = (MotorItem) motorStack.getItem();
            lines.add(new Line(new TextComponentTranslation("gui.voltride.workshop.motor",
                    motor.spec().watts()), TEXT));
        }
        // Top speed comes from the scooter entity, not from the stacks in the slots.
        if (scooter != null) {
            lines.add(new Line(new TextComponentTranslation("gui.voltride.workshop.top_speed",
                    Math.round(scooter.driveMaxSpeedKmh())), TEXT));
        }
        if (batteryStack.getItem() instanceof BatteryItem) {
            BatteryItem battery = (BatteryItem) batteryStack.getItem();
            // Charge percent is charge over capacity. For example, 300 Wh of 500 Wh shows 60, and
            // a capacity of zero or less shows 0 so nothing is divided by zero.
            double capacity = battery.capacityWh(batteryStack);
            double charge = battery.chargeWh(batteryStack);
            lines.add(new Line(new TextComponentTranslation("gui.voltride.workshop.battery",
                    battery.spec().voltage(),
                    capacity <= 0 ? 0L : Math.round(charge / capacity * 100.0D)), TEXT));
            if (motorStack.getItem() instanceof MotorItem) {
                MotorItem motor = (MotorItem) motorStack.getItem();
                // Range is charge over consumption scaled by the battery's discharge factor. For
                // example, 20 Wh/km times 1.25 is 25, and 300 Wh gives 12 km. A non-positive rate
                // shows 0.
                double perKm = motor.spec().consumptionWhPerKm() * battery.spec().dischargeFactor();
                lines.add(new Line(new TextComponentTranslation("gui.voltride.workshop.range",
                        perKm <= 0 ? 0L : Math.round(charge / perKm)), TEXT));
            }
        }
        if (scooter != null) {
            float condition = scooter.conditionPercent();
            lines.add(new Line(new TextComponentTranslation("gui.voltride.workshop.condition",
                    Math.round(condition)),
                    condition < 35.0F ? BAD : condition < 70.0F ? WARN : TEXT));
        }
        for (ITextComponent part : missing) {
            lines.add(new Line(new TextComponentTranslation("gui.voltride.workshop.missing", part), BAD));
        }
        // Checked only when both stacks are present. The lookup exposes the battery stack and
        // reports every other slot as empty.
        ITextComponent conflict = motorStack.isEmpty() || batteryStack.isEmpty()
                ? null
                : PartCompatibility.problem(PartSlot.MOTOR, motorStack,
                        slot -> slot == PartSlot.BATTERY ? batteryStack : ItemStack.EMPTY);
        if (conflict != null) {
            lines.add(new Line(conflict, BAD));
        } else if (PartCompatibility.throttled(motorStack, batteryStack)) {
            lines.add(new Line(new TextComponentTranslation("gui.voltride.workshop.throttled"), WARN));
        }
        // Water damage and motor heat add warnings only above 25 percent and 90 degrees.
        if (scooter != null && scooter.waterDamagePercent() > 25.0F) {
            lines.add(new Line(new TextComponentTranslation("gui.voltride.workshop.water",
                    Math.round(scooter.waterDamagePercent())), WARN));
        }
        if (scooter != null && scooter.motorTemperature() > 90.0F) {
            lines.add(new Line(new TextComponentTranslation("gui.voltride.workshop.hot",
                    Math.round(scooter.motorTemperature())), WARN));
        }
        return lines;
    }

    @Override
    protected void renderHoveredToolTip(int mouseX, int mouseY) {
        Slot hovered = getSlotUnderMouse();
        ItemStack carried = mc.player.inventory.getItemStack();
        // An empty hand over an empty part slot shows the slot's name, whether it is required, and
        // a hint.
        if (hovered instanceof ScooterWorkshopMenu.PartSlotView && carried.isEmpty()
                && !hovered.getHasStack()) {
            List<String> lines = new ArrayList<>();
            lines.add(((ScooterWorkshopMenu.PartSlotView) hovered).partSlot().displayName().getFormattedText());
            lines.add(TextFormatting.GRAY + I18n.format(
                    ((ScooterWorkshopMenu.PartSlotView) hovered).partSlot().driveCritical()
                            ? "gui.voltride.workshop.slot_required"
                            : "gui.voltride.workshop.slot_optional"));
            lines.add(TextFormatting.DARK_GRAY + I18n.format("gui.voltride.workshop.slot_hint"));
            drawHoveringText(lines, mouseX, mouseY);
            return;
        }
        // A carried stack that does not fit replaces the usual tooltip with the problem text in
        // red.
        if (hovered instanceof ScooterWorkshopMenu.PartSlotView && !carried.isEmpty()) {
            ITextComponent problem = menu.problem(
                    ((ScooterWorkshopMenu.PartSlotView) hovered).partSlot(), carried);
            if (problem != null) {
                drawHoveringText(TextFormatting.RED + problem.getFormattedText(), mouseX, mouseY);
                return;
            }
        }
        // Every other case falls back to the container's normal tooltip for the hovered stack.
        super.renderHoveredToolTip(mouseX, mouseY);
    }

    @Override
    protected void mouseClicked(int mouseX, int mouseY, int mouseButton) throws IOException {
        // A left press inside the preview is consumed here, so it never reaches the slot click
        // handling.
        if (insidePreview(mouseX, mouseY) && mouseButton == 0) {
            draggingPreview = true;
            lastDragX = mouseX;
            return;
        }
        super.mouseClicked(mouseX, mouseY, mouseButton);
    }

    @Override
    protected void mouseReleased(int mouseX, int mouseY, int state) {
        // Only the left release ends a drag; other buttons pass through to the container.
        if (draggingPreview && state == 0) {
            draggingPreview = false;
            return;
        }
        super.mouseReleased(mouseX, mouseY, state);
    }

    @Override
    protected void mouseClickMove(int mouseX, int mouseY, int clickedButton, long timeSinceLastClick) {
        if (draggingPreview) {
            if (!manuallyRotated && mc.player != null) {
                // Freeze the current idle-spin angle so grabbing the model does not snap it.
                previewYaw += mc.player.ticksExisted * 1.2F;
                manuallyRotated = true;
            }
            // Each pixel of horizontal drag turns the model 2.5 degrees. For example, moving 10
            // pixels right adds 25 degrees, and the sum is then wrapped.
            previewYaw = Mth.wrapDegrees(previewYaw + (mouseX - lastDragX) * 2.5F);
            lastDragX = mouseX;
            return;
        }
        super.mouseClickMove(mouseX, mouseY, clickedButton, timeSinceLastClick);
    }

    /**
     * Half-open box test against the same bounds used for the preview.
     */
    private boolean insidePreview(int mouseX, int mouseY) {
        return mouseX >= guiLeft + PREVIEW_LEFT && mouseX < guiLeft + PREVIEW_RIGHT
                && mouseY >= guiTop + PREVIEW_TOP && mouseY < guiTop + PREVIEW_BOTTOM;
    }
}
