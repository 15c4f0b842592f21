// Stand-in for Minecraft 1.12.2's IResource: an opened resource file.
package net.minecraft.client.resources;

import java.io.Closeable;
import java.io.InputStream;

public interface IResource extends Closeable {
    InputStream getInputStream();
}
