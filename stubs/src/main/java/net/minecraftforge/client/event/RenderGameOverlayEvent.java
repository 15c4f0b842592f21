// Stand-in for Forge 1.12.2's RenderGameOverlayEvent: fired around each part of the HUD as a frame draws it.
package net.minecraftforge.client.event;

import net.minecraft.client.gui.ScaledResolution;
import net.minecraftforge.fml.common.eventhandler.Event;

public class RenderGameOverlayEvent extends Event {
    private final float partialTicks;
    private final ScaledResolution resolution;
    private final ElementType type;

    public RenderGameOverlayEvent(float partialTicks, ScaledResolution resolution) {
        this(partialTicks, resolution, null);
    }

    private RenderGameOverlayEvent(float partialTicks, ScaledResolution resolution, ElementType type) {
        this.partialTicks = partialTicks;
        this.resolution = resolution;
        this.type = type;
    }

    public ScaledResolution getResolution() { return resolution; }
    public ElementType getType() { return type; }

    /** The HUD parts; ALL is the whole HUD. */
    public enum ElementType {
        ALL
    }

    /** Fired after the part was drawn. */
    public static class Post extends RenderGameOverlayEvent {
        public Post(RenderGameOverlayEvent parent, ElementType type) {
            super(parent.partialTicks, parent.resolution, type);
        }
    }
}
