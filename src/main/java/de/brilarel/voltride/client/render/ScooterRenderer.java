package de.brilarel.voltride.client.render;

import de.brilarel.voltride.scooter.entity.ScooterEntity;
import de.brilarel.voltride.scooter.part.PartSlot;

import net.minecraft.client.renderer.GlStateManager;
import net.minecraft.client.renderer.OpenGlHelper;
import net.minecraft.client.renderer.entity.Render;
import net.minecraft.client.renderer.entity.RenderManager;
import net.minecraft.util.ResourceLocation;

/**
 * Renders the scooter. The model is drawn around a pivot 0.35 blocks above the scooter's position,
 * lowered by landing compression and raised by a wheelie, then turned, leaned and scaled into
 * model space.
 */
public final class ScooterRenderer extends Render<ScooterEntity> {

    /**
     * Model-space scale; ScooterRiderPose.gripInRiderSpace uses the same constant, so a change
     * here moves the model and the rider's hands together.
     */
    static final float MODEL_SCALE = 1.175F;
    /** Height of the model pivot above the scooter's entity position. */
    static final float VEHICLE_PIVOT_HEIGHT = 0.35F;
    /** Offset from the pivot to the model root, in blocks. */
    static final float MODEL_ROOT_HEIGHT = 1.2296406F;
    /** Pivot lift per wheelie unit, in blocks. */
    static final float WHEELIE_LIFT = 0.333125F;
    /** Pivot dip per unit of landing compression, in blocks. */
    static final float COMPRESSION_DIP = 0.03625F;
    /** Lean of a parked scooter with its kickstand fully out. */
    private static final float PARKED_LEAN_DEGREES = 6.0F;

    static final ResourceLocation TEXTURE =
        new ResourceLocation("voltride", "textures/entity/e_scooter_material.png");

    /**
     * Built once per renderer and shared by every scooter it draws, so setupAnim must run before
     * each render.
     */
    private final ScooterModel model = new ScooterModel(ScooterModel.createBodyLayer().bakeRoot());

    public ScooterRenderer(RenderManager manager) {
        super(manager);
        this.shadowSize = 0.6875F;
    }

    @Override
    public void doRender(ScooterEntity scooter, double x, double y, double z, float entityYaw,
                         float partialTick) {
        // Every transform below is undone by the popMatrix before super.doRender, which therefore
        // sees only the caller's translation.
        GlStateManager.pushMatrix();
        GlStateManager.translate(x, y, z);

        // Vehicle pivot: pressed down during landing compression, lifted during a wheelie.
        float compression = scooter.landingCompression(partialTick);
        float wheelie = scooter.wheelieAmount(partialTick);
        // gripInRiderSpace repeats this formula, so keep both in step. With compression 1 and no
        // wheelie the pivot sits at 0.35 - 0.03625 = 0.31375 blocks; a full wheelie raises it to
        // 0.683125.
        GlStateManager.translate(0.0F,
            VEHICLE_PIVOT_HEIGHT - compression * COMPRESSION_DIP + wheelie * WHEELIE_LIFT, 0.0F);

        // Turn the model to the entity's yaw.
        GlStateManager.rotate(180.0F - entityYaw, 0.0F, 1.0F, 0.0F);

        // A fallen scooter ignores the kickstand lean. The sign of fallDirection picks the side it
        // topples to.
        if (scooter.fallen()) {
            // Toppled onto its side.
            GlStateManager.translate(0.0F, -0.19999999F, 0.0F);
            GlStateManager.rotate(78.0F * scooter.fallDirection(), 0.0F, 0.0F, 1.0F);
        } else if (scooter.getPassengers().isEmpty()) {
            // Parked, the kickstand tips it a few degrees to the side.
            GlStateManager.rotate(PARKED_LEAN_DEGREES * scooter.kickstandProgress(partialTick),
                0.0F, 0.0F, 1.0F);
        }
        // Body roll and pitch.
        GlStateManager.rotate(scooter.visualRoll(partialTick), 0.0F, 0.0F, 1.0F);
        // Roll is applied outside pitch; gripInRiderSpace rotates the point by pitch, then roll,
        // which gives the same transform.
        GlStateManager.rotate(scooter.visualPitch(partialTick), 1.0F, 0.0F, 0.0F);

        // Model space: move to the model root, scale, and flip the model's X and Y.
        GlStateManager.translate(0.0F, MODEL_ROOT_HEIGHT, 0.0F);
        // gripInRiderSpace mirrors this flip: x = -scale * x / 16 and y = root - scale * y / 16.
        GlStateManager.scale(-MODEL_SCALE, -MODEL_SCALE, MODEL_SCALE);

        // Outline mode is switched on and off under the same flag, so both checks must stay
        // matched.
        if (this.renderOutlines) {
            GlStateManager.enableColorMaterial();
            GlStateManager.enableOutlineMode(this.getTeamColor(scooter));
        }
        // The non-unit scale above would distort normals without enableNormalize; culling is
        // turned back on after drawing.
        GlStateManager.disableCull();
        GlStateManager.enableNormalize();

        bindEntityTexture(scooter);
        // Animation age is ticks plus partial tick, so the animation advances smoothly between
        // ticks.
        model.setupAnim(scooter, 0.0F, 0.0F, scooter.ticksExisted + partialTick, 0.0F, 0.0F);
        model.render();

        // The outline pass draws only the silhouette, so it skips the display and the glow.
        if (!this.renderOutlines) {
            // The display may bind another texture, so the scooter texture is bound again for the glow pass.
            ScooterDisplayRenderer.render(scooter, model, this.getFontRendererFromRenderManager());
            bindEntityTexture(scooter);
            renderGlow(scooter);
        }

        // Reset to white on every path, so no tint from the passes above carries over to later
        // entities.
        GlStateManager.color(1.0F, 1.0F, 1.0F, 1.0F);
        GlStateManager.disableNormalize();
        GlStateManager.enableCull();
        if (this.renderOutlines) {
            GlStateManager.disableOutlineMode();
            GlStateManager.disableColorMaterial();
        }

        GlStateManager.popMatrix();
        super.doRender(scooter, x, y, z, entityYaw, partialTick);
    }

    /**
     * The full-bright passes: headlight (light on), tail light (light on, or braking), underglow
     * (light on, underglow installed and battery charged), and the active indicators.
     */
    private void renderGlow(ScooterEntity scooter) {
        boolean headlight = scooter.lightOn();
        boolean tail = scooter.lightOn() || scooter.brakeLightOn();
        boolean underglow = scooter.lightOn() && scooter.hasPart(PartSlot.UNDERGLOW)
            && scooter.batteryChargeWh() > 0.0F;
        // Skips the blend and lightmap switch when nothing glows. Indicators alone are enough to
        // run the pass.
        if (!headlight && !tail && !underglow && !this.model.hasActiveIndicator()) {
            return;
        }
        GlowState glow = GlowState.begin();
        if (headlight) {
            this.model.renderHeadlight();
        }
        if (tail) {
            this.model.renderTailLight();
        }
        if (underglow) {
            this.model.renderUnderglow();
        }
        this.model.renderActiveIndicators();
        glow.end();
    }

    @Override
    protected ResourceLocation getEntityTexture(ScooterEntity entity) {
        return TEXTURE;
    }

    /**
     * Switches to unlit, blended, full-bright rendering and restores the previous lightmap
     * coordinates and lighting afterwards.
     */
    static final class GlowState {
        private final float previousLightX;
        private final float previousLightY;

        private GlowState() {
            // Captured before begin() changes the lightmap, so end() can put back whatever
            // coordinates were active.
            this.previousLightX = OpenGlHelper.lastBrightnessX;
            this.previousLightY = OpenGlHelper.lastBrightnessY;
        }

        static GlowState begin() {
            GlowState state = new GlowState();
            GlStateManager.disableLighting();
            GlStateManager.enableBlend();
            // Colour uses ordinary alpha blending, and the written alpha is the source alpha.
            GlStateManager.tryBlendFuncSeparate(GlStateManager.SourceFactor.SRC_ALPHA,
                GlStateManager.DestFactor.ONE_MINUS_SRC_ALPHA, GlStateManager.SourceFactor.ONE,
                GlStateManager.DestFactor.ZERO);
            // 240 on both axes is full block and sky light, so glowing parts ignore the
            // surrounding light level.
            OpenGlHelper.setLightmapTextureCoords(OpenGlHelper.lightmapTexUnit, 240.0F, 240.0F);
            return state;
        }

        void end() {
            // Restore the lightmap coordinates that were set before the glow pass.
            OpenGlHelper.setLightmapTextureCoords(OpenGlHelper.lightmapTexUnit,
                this.previousLightX, this.previousLightY);
            GlStateManager.disableBlend();
            GlStateManager.enableLighting();
            GlStateManager.color(1.0F, 1.0F, 1.0F, 1.0F);
        }
    }
}
