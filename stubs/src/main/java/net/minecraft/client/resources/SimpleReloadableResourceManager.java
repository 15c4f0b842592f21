// Stand-in for Minecraft 1.12.2's SimpleReloadableResourceManager, the game's resource manager: here it reads
// resources from the classpath, where namespace:path is the file assets/<namespace>/<path>.
package net.minecraft.client.resources;

import java.io.FileNotFoundException;
import java.io.InputStream;

import net.minecraft.util.ResourceLocation;

public class SimpleReloadableResourceManager implements IResourceManager {
    @Override
    public IResource getResource(ResourceLocation location) throws FileNotFoundException {
        String file = "assets/" + location.getNamespace() + "/" + location.getPath();
        InputStream stream = SimpleReloadableResourceManager.class.getClassLoader().getResourceAsStream(file);
        if (stream == null) throw new FileNotFoundException(location.toString());
        return new SimpleResource(stream);
    }
}
