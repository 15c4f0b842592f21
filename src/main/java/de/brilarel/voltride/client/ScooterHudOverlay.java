package de.brilarel.voltride.client;

import de.brilarel.voltride.scooter.entity.ScooterEntity;
import de.brilarel.voltride.scooter.item.ScooterWrenchItem;
import de.brilarel.voltride.scooter.part.PartSlot;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Gui;
import net.minecraft.client.gui.ScaledResolution;
import net.minecraft.util.math.RayTraceResult;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.util.text.TextComponentTranslation;
import net.minecraftforge.client.event.RenderGameOverlayEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.common.eventhandler.SubscribeEvent;
import net.minecraftforge.fml.common.gameevent.TickEvent;
import net.minecraftforge.fml.relauncher.Side;

/**
 * The in-world workshop overlay.
 *
 * <p>While the player holds a wrench, is not riding and has no screen open, this small panel shows
 * the targeted scooter's install progress, whether it has every part it needs to drive, and whether
 * the workshop can be opened right now.</p>
 */
@Mod.EventBusSubscriber(modid = "voltride", value = Side.CLIENT)
public final class ScooterHudOverlay {
    private static final int CYAN = 0xFF58E8F0;
    private static final int WHITE = 0xFFE8F3F5;
    private static final int AMBER = 0xFFFFB347;
    private static final int RED = 0xFFFF5C58;

    private ScooterHudOverlay() {
    }

    @SubscribeEvent
    public static void render(RenderGameOverlayEvent.Post event) {
        if (event.getType() != RenderGameOverlayEvent.ElementType.ALL) {
            return;
        }
        Minecraft minecraft = Minecraft.getMinecraft();
        if (minecraft.gameSettings.hideGUI || minecraft.player == null) {
            return;
        }
        // Never compete with an open GUI. A workshop hint is also useless while riding.
        if (minecraft.currentScreen != null || minecraft.player.getRidingEntity() != null) {
            return;
        }
        if (ScooterEntity.holdsWrench(minecraft.player)) {
            // Only the wrench gates the panel; which scooter to describe is re-resolved inside, so
            // the panel can still show the "none" or "aim" hint when nothing is targeted.
            renderWorkshopPanel(minecraft, event.getResolution());
        }
    }

    /**
     * Records, once per client tick, which scooter the wrench would act on so it can be highlighted:
     * the scooter under the crosshair, otherwise the single scooter in reach. With two or more in
     * reach and none aimed at, nothing is picked.
     */
    @SubscribeEvent
    public static void updateWorkshopSelection(TickEvent.ClientTickEvent event) {
        if (event.phase != TickEvent.Phase.END) {
            return;
        }
        Minecraft minecraft = Minecraft.getMinecraft();
        ScooterEntity target = null;
        if (minecraft.player != null && minecraft.world != null
                && ScooterEntity.holdsWrench(minecraft.player)
                && minecraft.player.getRidingEntity() == null) {
            target = workshopTarget(minecraft);
        }
        // Written every tick, so the highlight clears to -1 as soon as the wrench is put away, the
        // player mounts, or no single scooter qualifies; -1 stands for no entity.
        ScooterEntity.clientWorkshopHighlight =
                target == null ? -1 : target.getEntityId();
    }

    @Nullable
    private static ScooterEntity workshopTarget(Minecraft minecraft) {
        RayTraceResult hit = minecraft.objectMouseOver;
        if (hit != null && hit.typeOfHit == RayTraceResult.Type.ENTITY
                && hit.entityHit instanceof ScooterEntity) {
            return (ScooterEntity) hit.entityHit;
        }
        List<ScooterEntity> inReach = inReach(minecraft);
        // Zero or several scooters in reach give null, so the wrench never picks one of a crowd at
        // random.
        return inReach.size() == 1 ? inReach.get(0) : null;
    }

    private static List<ScooterEntity> inReach(Minecraft minecraft) {
        // A box around the player, narrowed to living scooters within the range as a radius.
        double range = ScooterWrenchItem.SELECTION_RANGE;
        // The grown box alone would admit corner entities up to about 4 times root 3 blocks away;
        // the squared-distance check trims it to a true radius of 4, compared against 16.
        return minecraft.world.getEntitiesWithinAABB(ScooterEntity.class,
                minecraft.player.getEntityBoundingBox().grow(range),
                scooter -> scooter != null && scooter.isEntityAlive()
                        && scooter.getDistanceSq(minecraft.player) <= range * range);
    }

    private static void renderWorkshopPanel(Minecraft minecraft, ScaledResolution resolution) {
        // Resolved again here instead of reading the highlighted id, so the panel matches the
        // current crosshair even between ticks.
        ScooterEntity scooter = workshopTarget(minecraft);
        List<ITextComponent> lines = new ArrayList<>();
        List<Integer> colors = new ArrayList<>();

        lines.add(new TextComponentTranslation("hud.voltride.workshop.title"));
        colors.add(AMBER);

        if (scooter == null) {
            // With no target, an empty reach list means no scooter is nearby; a non-empty one
            // means two or more, since exactly one would have been picked.
            lines.add(new TextComponentTranslation(inReach(minecraft).isEmpty()
                    ? "hud.voltride.workshop.none" : "hud.voltride.workshop.aim"));
            colors.add(WHITE);
        } else {
            // Installed parts are counted as set bits of the part mask, e.g. a mask with five bits
            // set shows 5 of PartSlot.COUNT.
            lines.add(new TextComponentTranslation("hud.voltride.workshop.summary",
                    Integer.bitCount(scooter.partMask()),
                    PartSlot.COUNT,
                    Math.round(scooter.batteryPercent()),
                    Math.round(scooter.conditionPercent())));
            colors.add(WHITE);

            int missing = 0;
            for (PartSlot slot : PartSlot.values()) {
                if (slot.driveCritical() && !scooter.hasPart(slot)) {
                    missing++;
                }
            }
            lines.add(missing == 0
                    ? new TextComponentTranslation("hud.voltride.workshop.ready")
                    : new TextComponentTranslation("hud.voltride.workshop.missing", missing));
            colors.add(missing == 0 ? CYAN : RED);

            // Why the workshop can't be opened right now, or the prompt that it can.
            if (!scooter.getPassengers().isEmpty()) {
                lines.add(new TextComponentTranslation("hud.voltride.workshop.occupied"));
                colors.add(RED);
            } else if (Math.abs(scooter.speedKmh()) >= 0.5F) {
                lines.add(new TextComponentTranslation("message.voltride.stop_before_tuning"));
                colors.add(RED);
            } else if (scooter.locked()
                    && !minecraft.player.capabilities.isCreativeMode) {
                lines.add(new TextComponentTranslation("message.voltride.unlock_before_tuning"));
                colors.add(RED);
            } else {
                lines.add(new TextComponentTranslation("hud.voltride.workshop.open"));
                colors.add(CYAN);
            }
        }

        int width = 0;
        for (ITextComponent line : lines) {
            width = Math.max(width, minecraft.fontRenderer.getStringWidth(line.getFormattedText()));
        }
        int panelWidth = width + 14;
        int panelLeft = 8;
        // 9 pixels of padding plus 12 per line; three lines give 45, four give 57.
        int panelHeight = 9 + lines.size() * 12;
        // Centres the panel vertically on the scaled screen.
        int panelTop = resolution.getScaledHeight() / 2 - panelHeight / 2;

        Gui.drawRect(panelLeft, panelTop, panelLeft + panelWidth, panelTop + panelHeight,
                0xB20A1115);
        // A 2-pixel amber strip across the top edge of the panel.
        Gui.drawRect(panelLeft, panelTop, panelLeft + panelWidth, panelTop + 2, AMBER);
        for (int i = 0; i < lines.size(); i++) {
            minecraft.fontRenderer.drawString(lines.get(i).getFormattedText(),
                    panelLeft + 7, panelTop + 7 + i * 12, colors.get(i));
        }
    }
}
