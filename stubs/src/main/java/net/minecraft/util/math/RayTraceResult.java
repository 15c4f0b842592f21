// Stand-in for Minecraft 1.12.2's RayTraceResult: what the crosshair points at.
package net.minecraft.util.math;

import net.minecraft.entity.Entity;

public class RayTraceResult {
    public Type typeOfHit;
    public Entity entityHit;

    /** The crosshair is on the entity. */
    public RayTraceResult(Entity entity) {
        this.typeOfHit = Type.ENTITY;
        this.entityHit = entity;
    }

    public enum Type {
        ENTITY
    }
}
