// Stand-in for Minecraft 1.12.2's SimpleResource: an opened resource file and its stream.
package net.minecraft.client.resources;

import java.io.IOException;
import java.io.InputStream;

public class SimpleResource implements IResource {
    private final InputStream stream;

    public SimpleResource(InputStream stream) {
        this.stream = stream;
    }

    @Override
    public InputStream getInputStream() { return stream; }

    @Override
    public void close() throws IOException { stream.close(); }
}
