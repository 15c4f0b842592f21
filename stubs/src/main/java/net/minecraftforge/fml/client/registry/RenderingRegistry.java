// Stand-in for Forge 1.12.2's RenderingRegistry: the mods' entity renderer factories by entity class, from which
// the RenderManager makes each renderer on first use.
package net.minecraftforge.fml.client.registry;

import java.util.HashMap;
import java.util.Map;

import javax.annotation.Nullable;

import net.minecraft.entity.Entity;

public class RenderingRegistry {
    private static final Map<Class<? extends Entity>, IRenderFactory<? extends Entity>> FACTORIES = new HashMap<>();

    public static synchronized <T extends Entity> void registerEntityRenderingHandler(Class<T> entityClass,
            IRenderFactory<? super T> renderFactory) {
        FACTORIES.put(entityClass, renderFactory);
    }

    /** Host: the factory registered for exactly this class, or null. */
    @Nullable
    public static synchronized IRenderFactory<? extends Entity> getRenderFactory(Class<? extends Entity> entityClass) {
        return FACTORIES.get(entityClass);
    }
}
