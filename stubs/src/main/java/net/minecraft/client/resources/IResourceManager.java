// Stand-in for Minecraft 1.12.2's IResourceManager: opens resources by name.
package net.minecraft.client.resources;

import java.io.IOException;

import net.minecraft.util.ResourceLocation;

public interface IResourceManager {
    IResource getResource(ResourceLocation location) throws IOException;
}
