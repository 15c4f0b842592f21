// Stand-in for Forge 1.12.2's EntityEntry: a registered entity type.
package net.minecraftforge.fml.common.registry;

import net.minecraft.entity.Entity;
import net.minecraftforge.registries.IForgeRegistryEntry;

public class EntityEntry extends IForgeRegistryEntry.Impl<EntityEntry> {
    private final Class<? extends Entity> entityClass;
    private final String name;

    public EntityEntry(Class<? extends Entity> entityClass, String name) {
        this.entityClass = entityClass;
        this.name = name;
    }

    public Class<? extends Entity> getEntityClass() { return entityClass; }
    public String getName() { return name; }
}
