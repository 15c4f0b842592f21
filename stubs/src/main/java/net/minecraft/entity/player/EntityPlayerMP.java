// Stand-in for Minecraft 1.12.2's EntityPlayerMP: the server's player, connected to the client by its NetHandlerPlayServer.
package net.minecraft.entity.player;

import net.minecraft.inventory.Container;
import net.minecraft.network.NetHandlerPlayServer;
import net.minecraft.world.World;
import net.minecraft.world.WorldServer;
import net.minecraftforge.fml.common.network.NetworkRegistry;

public class EntityPlayerMP extends EntityPlayer {
    public NetHandlerPlayServer connection;

    public EntityPlayerMP(WorldServer world, String name) {
        super(world, name);
        connection = new NetHandlerPlayServer(this);
    }

    public WorldServer getServerWorld() { return (WorldServer) world; }

    /**
     * Sets the handler's server container as the open one and has the client open its screen, as
     * Forge does when a mod opens a GUI.
     */
    @Override
    public void openGui(Object mod, int id, World world, int x, int y, int z) {
        Object element = NetworkRegistry.INSTANCE.getRemoteGuiContainer(mod, this, id, world, x, y, z);
        if (!(element instanceof Container)) return;
        closeScreen();
        openContainer = (Container) element;
        connection.openClientGui(mod, id, x, y, z);
    }
}
