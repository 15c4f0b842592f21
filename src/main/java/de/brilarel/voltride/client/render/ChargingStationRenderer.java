/*
 * Draws a charging station each frame. It first draws a status screen in the block's
 * facing-rotated frame: an LED strip, a top glow panel, a ten-segment level bar and two lines of
 * text. It then draws a sagging cable from the station's socket. The cable runs either to a docked
 * scooter's interpolated charge port, where it ends in a plug, or to an inserted battery item. All
 * drawing sits inside one matrix translated to the block's render offset. Cull, rescale-normal and
 * color state changed there is restored before that matrix is popped.
 */
package de.brilarel.voltride.client.render;

import de.brilarel.voltride.charging.ChargingDock;
import de.brilarel.voltride.charging.ChargingStationBlock;
import de.brilarel.voltride.charging.ChargingStationBlockEntity;
import de.brilarel.voltride.charging.ChargingStatus;
import de.brilarel.voltride.client.render.model.CubeListBuilder;
import de.brilarel.voltride.client.render.model.LayerDefinition;
import de.brilarel.voltride.client.render.model.MeshDefinition;
import de.brilarel.voltride.client.render.model.ModelPart;
import de.brilarel.voltride.client.render.model.PartDefinition;
import de.brilarel.voltride.client.render.model.PartPose;
import de.brilarel.voltride.scooter.entity.ScooterEntity;
import de.brilarel.voltride.util.Mth;
import de.brilarel.voltride.util.VoltMath;

import net.minecraft.block.state.IBlockState;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.FontRenderer;
import net.minecraft.client.renderer.GlStateManager;
import net.minecraft.client.renderer.OpenGlHelper;
import net.minecraft.client.renderer.block.model.ItemCameraTransforms;
import net.minecraft.client.renderer.tileentity.TileEntitySpecialRenderer;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.math.Vec3d;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.util.text.TextComponentString;
import net.minecraft.util.text.TextComponentTranslation;

/**
 * Renders the charging station's status screen, the cable and plug leading to a docked scooter, and an
 * inserted battery.
 */
public final class ChargingStationRenderer extends TileEntitySpecialRenderer<ChargingStationBlockEntity> {
    /**
     * Bound before drawing model parts, and bound again after text or item rendering, because
     * those bind their own textures.
     */
    private static final ResourceLocation WHITE_TEXTURE = new ResourceLocation("textures/blocks/concrete_white.png");
    /**
     * Number of straight pieces in the cable to a scooter; the shorter cable to an inserted
     * battery uses 8.
     */
    private static final int CABLE_SEGMENTS = 18;
    /**
     * Colors are packed ARGB ints with full alpha, passed as the tint of a model part.
     */
    private static final int CABLE_COLOR = 0xFF101519;
    private static final int PLUG_COLOR = 0xFF2B3034;
    private static final int ENERGY_COLOR = 0xFF45EFF2;
    /**
     * Tint for bar segments that are not lit.
     */
    private static final int EMPTY_BAR_COLOR = 0xFF173137;

    /**
     * Taken from the layer baked in the constructor and tinted per render call, so one part is
     * reused for every piece.
     */
    private final ModelPart cableSegment;
    private final ModelPart plug;
    private final ModelPart indicatorSegment;
    private static final float SCREEN_Y = 0.703125F;
    /**
     * Depth of the level bar inside the screen frame; text is drawn slightly further out, at
     * 0.241.
     */
    private static final float SCREEN_Z = 0.23900001F;
    /**
     * Widest a text line may become in block units; drawScreenText shrinks longer text to this
     * width.
     */
    private static final float SCREEN_WIDTH = 0.38125F;

    public ChargingStationRenderer() {
        ModelPart root = createDynamicLayer().bakeRoot();
        // The child names must match those registered in createDynamicLayer.
        this.cableSegment = root.getChild("cable_segment");
        this.plug = root.getChild("plug");
        this.indicatorSegment = root.getChild("indicator_segment");
    }

    /**
     * Each box is centered on its origin horizontally. The cable segment starts at y 0 and extends
     * along +Y, so renderSegment can rotate +Y onto the cable direction and stretch it along Y.
     */
    public static LayerDefinition createDynamicLayer() {
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition root = mesh.getRoot();
        root.addOrReplaceChild("cable_segment", CubeListBuilder.create()
                .texOffs(0, 0)
                .addBox(-0.65F, 0.0F, -0.65F, 1.3F, 16.0F, 1.3F), PartPose.ZERO);
        root.addOrReplaceChild("plug", CubeListBuilder.create()
                .texOffs(0, 0)
                .addBox(-1.3F, -1.3F, -1.3F, 2.6F, 2.6F, 2.6F), PartPose.ZERO);
        root.addOrReplaceChild("indicator_segment", CubeListBuilder.create()
                .texOffs(0, 0)
                .addBox(-8.0F, -8.0F, -0.5F, 16.0F, 16.0F, 1.0F), PartPose.ZERO);
        return LayerDefinition.create(mesh, 16, 16);
    }

    @Override
    public void render(ChargingStationBlockEntity station, double x, double y, double z, float partialTick,
                       int destroyStage, float alpha) {
        // The block entity can outlive its block for a frame; reading FACING from another block's
        // state would fail, so nothing is drawn then.
        IBlockState state = station.getWorld().getBlockState(station.getPos());
        if (!(state.getBlock() instanceof ChargingStationBlock)) {
            return;
        }
        EnumFacing facing = state.getValue(ChargingStationBlock.FACING);
        ScooterEntity scooter = station.activeScooter();
        ChargingStatus status = station.status();

        GlStateManager.pushMatrix();
        // x, y, z place the block's corner relative to the camera, so every later position is in
        // block-local coordinates.
        GlStateManager.translate(x, y, z);
        // Culling stays off for the whole pass so thin and flipped boxes show from both sides;
        // only the item render turns it back on.
        GlStateManager.disableCull();
        GlStateManager.enableRescaleNormal();

        GlStateManager.pushMatrix();
        GlStateManager.translate(0.5F, 0.0F, 0.5F);
        // Rotates about the block center so the screen geometry, laid out around x 0, faces the
        // block's FACING direction.
        GlStateManager.rotate(-facing.getHorizontalAngle(), 0.0F, 1.0F, 0.0F);
        renderScreen(station, status, partialTick);
        GlStateManager.popMatrix();

        // Whole ticks drive the cable pulse; the screen adds partialTick for its own blink.
        long time = station.getWorld().getTotalWorldTime();
        boolean energyFlowing = status == ChargingStatus.CHARGING;
        Vec3d socket = ChargingDock.socketOffset(facing);
        if (scooter != null) {
            // Interpolating between the last and current tick positions lets the cable end follow
            // the scooter smoothly between ticks.
            Vec3d scooterPosition = new Vec3d(
                    Mth.lerp(partialTick, scooter.lastTickPosX, scooter.posX),
                    Mth.lerp(partialTick, scooter.lastTickPosY, scooter.posY),
                    Mth.lerp(partialTick, scooter.lastTickPosZ, scooter.posZ));
            // Subtracting the block position turns the port's world position into the same
            // block-local frame as socket.
            Vec3d port = ChargingDock.portPosition(scooterPosition,
                    Mth.rotLerp(partialTick, scooter.prevRotationYaw, scooter.rotationYaw))
                    .subtract(new Vec3d(station.getPos()));
            bindTexture(WHITE_TEXTURE);
            renderCablePath(socket, port, CABLE_SEGMENTS, time, energyFlowing);
            renderPlug(port);
        } else if (!station.insertedBattery().isEmpty()) {
            Vec3d battery = renderInsertedBattery(station, facing);
            // The item render leaves its own texture bound, so the white texture is bound again
            // before the cable.
            bindTexture(WHITE_TEXTURE);
            renderCablePath(socket, battery, 8, time, energyFlowing);
        }

        // Tinted parts can leave a GL color set, so it is reset to opaque white before the matrix
        // is popped.
        GlStateManager.color(1.0F, 1.0F, 1.0F, 1.0F);
        GlStateManager.disableRescaleNormal();
        GlStateManager.enableCull();
        GlStateManager.popMatrix();
    }

    private void renderScreen(ChargingStationBlockEntity station, ChargingStatus status, float partialTick) {
        int color = status.displayColor();
        // The bar appears only while charging or full; without it the detail text moves up to fill
        // the space.
        boolean showsLevel = status == ChargingStatus.CHARGING || status == ChargingStatus.FULL;
        bindTexture(WHITE_TEXTURE);
        ScooterRenderer.GlowState glow = ScooterRenderer.GlowState.begin();
        renderLedGlow(color);

        if (showsLevel) {
            // FULL lights all 10 segments. Otherwise percent/10 is clamped to 0..9; for example,
            // 57% lights 5 solid segments and segment 5 blinks, and 100% while still charging
            // shows 9 solid segments plus a blinking tenth.
            int lit = status == ChargingStatus.FULL ? 10
                    : VoltMath.clamp(station.chargePercent() / 10, 0, 9);
            float time = station.getWorld().getTotalWorldTime() + partialTick;
            // The parity of time/6 flips every 6 ticks, so the next segment is on for 6 ticks and
            // off for 6.
            boolean pulse = status == ChargingStatus.CHARGING && ((int) (time / 6.0F) & 1) == 0;
            for (int segment = 0; segment < 10; segment++) {
                boolean on = segment < lit || (segment == lit && pulse);
                GlStateManager.pushMatrix();
                // Centers the ten segments at 0.034 spacing, from x -0.153 for segment 0 to 0.153
                // for segment 9.
                GlStateManager.translate((segment - 4.5F) * 0.034F, 0.691125F, SCREEN_Z);
                GlStateManager.scale(0.0265F, 0.04F, 0.05F);
                this.indicatorSegment.render(on ? color : EMPTY_BAR_COLOR);
                GlStateManager.popMatrix();
            }
        }

        ITextComponent title = status.displayName();
        // The title is drawn larger than the detail line; both are shrunk further if they would
        // exceed SCREEN_WIDTH.
        drawScreenText(title, 0.778125F, color, 0.0058F);

        ITextComponent detail;
        switch (status) {
            case CHARGING -> detail = new TextComponentTranslation("charger.voltride.detail.charging",
                    station.chargePercent(), station.secondsRemaining());
            case FULL -> detail = new TextComponentString("100%");
            case NO_BATTERY -> detail = new TextComponentTranslation("charger.voltride.detail.no_battery");
            default -> detail = new TextComponentTranslation("charger.voltride.detail.idle");
        }
        // Without the bar the detail sits higher and uses a dimmer color than the bright text
        // shown with the level bar.
        drawScreenText(detail, showsLevel ? 0.618125F : 0.683125F, showsLevel ? 0xFFE8F3F5 : 0xFF9FB8BF, 0.0042F);
        // Closes the glow state opened at the start, after all screen parts and text have been
        // drawn.
        glow.end();
    }

    private void renderLedGlow(int color) {
        /* A thin LED strip on the front and a matching horizontal glow panel on top. */
        GlStateManager.pushMatrix();
        GlStateManager.translate(0.0F, 0.890625F, 0.23245F);
        GlStateManager.scale(0.45625F, 0.01875F, 0.01F);
        this.indicatorSegment.render(color);
        GlStateManager.popMatrix();

        GlStateManager.pushMatrix();
        GlStateManager.translate(0.0F, 1.0012F, -0.0546875F);
        GlStateManager.rotate(90.0F, 1.0F, 0.0F, 0.0F);
        GlStateManager.scale(0.4875F, 0.471875F, 0.01F);
        this.indicatorSegment.render(color);
        GlStateManager.popMatrix();
    }

    private void drawScreenText(ITextComponent text, float centerY, int color, float scale) {
        FontRenderer font = getFontRenderer();
        String formatted = text.getFormattedText();
        float width = font.getStringWidth(formatted);
        // Empty text returns here; its zero width would otherwise make SCREEN_WIDTH / width
        // infinite.
        if (width <= 0.0F) {
            return;
        }
        // For example, text 80 pixels wide gives 0.38125/80 ≈ 0.00477, below the title's 0.0058,
        // so it is shrunk; 40 pixels gives 0.0095, so 0.0058 is kept.
        float fitted = Math.min(scale, SCREEN_WIDTH / width);
        GlStateManager.pushMatrix();
        GlStateManager.translate(0.0F, centerY, 0.24100001F);
        // The negative Y scale turns the font's downward pixel axis into world up.
        GlStateManager.scale(fitted, -fitted, fitted);
        GlStateManager.enablePolygonOffset();
        // A negative offset pulls the glyphs toward the camera so they do not z-fight with the
        // screen face behind them.
        GlStateManager.doPolygonOffset(-1.0F, -10.0F);
        // Offsetting by half the width and half the font height centers the text on (0, centerY).
        font.drawString(formatted, -width / 2.0F, -font.FONT_HEIGHT / 2.0F, color, false);
        GlStateManager.disablePolygonOffset();
        GlStateManager.popMatrix();
        bindTexture(WHITE_TEXTURE);
    }

    private Vec3d renderInsertedBattery(ChargingStationBlockEntity station, EnumFacing facing) {
        // Places the battery 0.36 from the block center toward the facing side at height 0.30; for
        // EAST that is x 0.86, z 0.5.
        Vec3d position = new Vec3d(0.5 + facing.getXOffset() * 0.36, 0.30, 0.5 + facing.getZOffset() * 0.36);
        GlStateManager.pushMatrix();
        GlStateManager.translate(position.x, position.y, position.z);
        GlStateManager.rotate(-facing.getHorizontalAngle(), 0.0F, 1.0F, 0.0F);
        GlStateManager.scale(0.42F, 0.42F, 0.42F);
        // The item is drawn with culling on, then the disabled state the rest of the pass expects
        // is restored.
        GlStateManager.enableCull();
        Minecraft.getMinecraft().getRenderItem().renderItem(station.insertedBattery(), ItemCameraTransforms.TransformType.FIXED);
        GlStateManager.disableCull();
        GlStateManager.popMatrix();
        // The cable attaches slightly above the item's center.
        return position.add(0.0, 0.08, 0.0);
    }

    private void renderPlug(Vec3d end) {
        GlStateManager.pushMatrix();
        GlStateManager.translate(end.x, end.y, end.z);
        this.plug.render(PLUG_COLOR);
        GlStateManager.popMatrix();
    }

    private void renderCablePath(Vec3d start, Vec3d end, int segments, long animationTick, boolean energyFlowing) {
        // The lit segment advances every 2 ticks and wraps, so 18 segments cycle every 36 ticks.
        int pulseSegment = (int) ((animationTick / 2L) % segments);
        Vec3d previous = cablePoint(start, end, 0.0);
        for (int segment = 0; segment < segments; segment++) {
            double progress = (segment + 1.0) / segments;
            Vec3d next = cablePoint(start, end, progress);
            boolean pulse = energyFlowing && segment == pulseSegment;
            if (pulse) {
                float lightX = OpenGlHelper.lastBrightnessX;
                float lightY = OpenGlHelper.lastBrightnessY;
                // Full-brightness lightmap coordinates make the pulse glow regardless of world
                // light; the saved coordinates are restored so later segments use world light
                // again.
                OpenGlHelper.setLightmapTextureCoords(OpenGlHelper.lightmapTexUnit, 240.0F, 240.0F);
                renderSegment(previous, next, ENERGY_COLOR);
                OpenGlHelper.setLightmapTextureCoords(OpenGlHelper.lightmapTexUnit, lightX, lightY);
            } else {
                renderSegment(previous, next, CABLE_COLOR);
            }
            previous = next;
        }
    }

    /**
     * Linear interpolation plus a sag of sin(pi*progress), which is zero at both ends and largest
     * at the middle.
     */
    private static Vec3d cablePoint(Vec3d start, Vec3d end, double progress) {
        Vec3d point = new Vec3d(Mth.lerp(progress, start.x, end.x), Mth.lerp(progress, start.y, end.y),
                Mth.lerp(progress, start.z, end.z));
        double horizontalDistance = Math.hypot(end.x - start.x, end.z - start.z);
        // The sag depth is a quarter of the horizontal span, capped at 0.45; a 1.2 span sags 0.3
        // at its midpoint.
        double sag = Math.min(0.45, horizontalDistance * 0.25) * Math.sin(Math.PI * progress);
        // Keeps the cable at least 0.03 above the bottom of the station's block.
        return new Vec3d(point.x, Math.max(0.03, point.y - sag), point.z);
    }

    private void renderSegment(Vec3d start, Vec3d end, int color) {
        Vec3d direction = end.subtract(start);
        float length = (float) direction.length();
        // A near-zero length would make the normalization below divide by zero, so such segments
        // are skipped.
        if (length < 0.0001F) {
            return;
        }
        GlStateManager.pushMatrix();
        GlStateManager.translate(start.x, start.y, start.z);
        rotateUpTo(direction.scale(1.0 / length));
        // Stretches the +Y-oriented box along the cable after rotation, so its length follows the
        // distance between the points.
        GlStateManager.scale(1.0F, length, 1.0F);
        this.cableSegment.render(color);
        GlStateManager.popMatrix();
    }

    /** Rotates the model's local +Y axis onto the given cable direction, without Euler-angle ambiguity. */
    private static void rotateUpTo(Vec3d direction) {
        // For a unit direction its dot product with +Y is just its y; clamping guards acos against
        // rounding just past ±1.
        double dot = Math.max(-1.0, Math.min(1.0, direction.y));
        // The rotation axis is Y × direction = (z, 0, -x); for direction (1, 0, 0) the axis is (0,
        // 0, -1) and the angle is 90°.
        double axisX = direction.z;
        double axisZ = -direction.x;
        double axisLength = Math.sqrt(axisX * axisX + axisZ * axisZ);
        // A vertical direction has no defined axis: straight up needs no rotation and straight
        // down is a 180° flip about X.
        if (axisLength < 1.0E-6) {
            if (dot < 0.0) {
                GlStateManager.rotate(180.0F, 1.0F, 0.0F, 0.0F);
            }
            return;
        }
        float angle = (float) Math.toDegrees(Math.acos(dot));
        GlStateManager.rotate(angle, (float) (axisX / axisLength), 0.0F, (float) (axisZ / axisLength));
    }

    /**
     * A negative scooter id counts as no docked scooter, so normal bounds culling still applies
     * then.
     */
    @Override
    public boolean isGlobalRenderer(ChargingStationBlockEntity station) {
        /* The cable to a docked scooter can reach beyond the block's bounds. */
        return station.activeScooterId() >= 0;
    }
}
