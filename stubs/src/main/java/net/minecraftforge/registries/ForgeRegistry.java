// Stand-in for Forge 1.12.2's ForgeRegistry: a name-keyed registry that refuses duplicates.
package net.minecraftforge.registries;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import net.minecraft.util.ResourceLocation;

public class ForgeRegistry<V extends IForgeRegistryEntry<V>> implements IForgeRegistry<V> {
    private final Map<ResourceLocation, V> entries = new LinkedHashMap<>();

    @Override
    public void register(V value) {
        ResourceLocation name = value.getRegistryName();
        if (name == null) throw new IllegalArgumentException("Can't register an entry without a name: " + value);
        if (entries.containsKey(name)) throw new IllegalArgumentException("Duplicate registration of " + name);
        entries.put(name, value);
    }

    @Override
    public boolean containsKey(ResourceLocation key) { return entries.containsKey(key); }

    /**
     * An unknown key gives null here; Forge's ForgeRegistry gives the registry's default value
     * where one is set.
     */
    @Override
    public V getValue(ResourceLocation key) { return entries.get(key); }

    @Override
    public Set<ResourceLocation> getKeys() { return entries.keySet(); }

    @Override
    public Collection<V> getValuesCollection() { return entries.values(); }
}
