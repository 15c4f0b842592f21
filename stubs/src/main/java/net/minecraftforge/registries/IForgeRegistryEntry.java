// Stand-in for Forge 1.12.2's IForgeRegistryEntry: something registered under a name.
package net.minecraftforge.registries;

import net.minecraft.util.ResourceLocation;

public interface IForgeRegistryEntry<V> {
    V setRegistryName(ResourceLocation name);

    ResourceLocation getRegistryName();

    Class<V> getRegistryType();

    abstract class Impl<T extends IForgeRegistryEntry<T>> implements IForgeRegistryEntry<T> {
        private ResourceLocation registryName;

        @SuppressWarnings("unchecked")
        @Override
        public final T setRegistryName(ResourceLocation name) {
            if (registryName != null) throw new IllegalStateException("Registry name already set: " + registryName);
            registryName = name;
            return (T) this;
        }

        public final T setRegistryName(String namespace, String path) {
            return setRegistryName(new ResourceLocation(namespace, path));
        }

        @Override
        public final ResourceLocation getRegistryName() { return registryName; }

        /**
         * Gives the entry's own runtime class here, such as a subclass; Forge resolves the type
         * argument T instead.
         */
        @SuppressWarnings("unchecked")
        @Override
        public Class<T> getRegistryType() { return (Class<T>) getClass(); }
    }
}
