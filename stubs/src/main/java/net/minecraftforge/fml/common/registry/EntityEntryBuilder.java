// Stand-in for Forge 1.12.2's EntityEntryBuilder: builds an EntityEntry.
package net.minecraftforge.fml.common.registry;

import net.minecraft.entity.Entity;
import net.minecraft.util.ResourceLocation;

public final class EntityEntryBuilder<E extends Entity> {
    private Class<? extends E> entityClass;
    private ResourceLocation id;
    private String name;

    public static <E extends Entity> EntityEntryBuilder<E> create() { return new EntityEntryBuilder<>(); }

    public EntityEntryBuilder<E> entity(Class<? extends E> entityClass) { this.entityClass = entityClass; return this; }
    /**
     * The network id is ignored here; Forge uses it as the entity's network id.
     */
    public EntityEntryBuilder<E> id(ResourceLocation id, int networkId) { this.id = id; return this; }
    public EntityEntryBuilder<E> name(String name) { this.name = name; return this; }
    /**
     * The tracking settings are ignored here; Forge applies them to the built entry.
     */
    public EntityEntryBuilder<E> tracker(int range, int updateFrequency, boolean sendVelocityUpdates) { return this; }

    public EntityEntry build() {
        if (entityClass == null || id == null || name == null) throw new IllegalStateException("Entity class, id and name are required");
        EntityEntry entry = new EntityEntry(entityClass, name);
        entry.setRegistryName(id);
        return entry;
    }
}
