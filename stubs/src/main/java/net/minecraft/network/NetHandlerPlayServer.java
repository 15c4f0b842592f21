// Stand-in for Minecraft 1.12.2's NetHandlerPlayServer: the server end of a player's connection; in the
// integrated game it reaches the client in memory.
package net.minecraft.network;

import java.util.function.Consumer;

import javax.annotation.Nullable;

import net.minecraft.entity.player.EntityPlayerMP;

public class NetHandlerPlayServer {
    public final EntityPlayerMP player;
    /** The client end: opens a GUI given its mod, id and coordinates; null without a client. */
    @Nullable public GuiOpener client;

    public NetHandlerPlayServer(EntityPlayerMP player) {
        this.player = player;
    }

    public void openClientGui(Object mod, int id, int x, int y, int z) {
        if (client != null) client.openGui(mod, id, x, y, z);
    }

    /** What the client does on the server's open-GUI message. */
    public interface GuiOpener {
        void openGui(Object mod, int id, int x, int y, int z);
    }
}
