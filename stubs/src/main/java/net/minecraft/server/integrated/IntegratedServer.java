// Stand-in for Minecraft 1.12.2's IntegratedServer: the single-player server, with one world and its player.
package net.minecraft.server.integrated;

import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.world.WorldServer;

public class IntegratedServer {
    public final WorldServer world = new WorldServer();
    public final EntityPlayerMP player;

    public IntegratedServer(String playerName) {
        player = new EntityPlayerMP(world, playerName);
        world.spawnEntity(player);
    }

    /** One server tick: time, queued tasks and block ticks, then entities and tile entities. */
    public void tick() {
        world.soundsThisTick.clear();
        world.tick();
        world.updateEntities();
    }
}
