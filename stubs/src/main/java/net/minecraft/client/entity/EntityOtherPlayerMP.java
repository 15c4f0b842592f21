// Stand-in for Minecraft 1.12.2's EntityOtherPlayerMP: another player as this client sees it.
package net.minecraft.client.entity;

import net.minecraft.world.World;

public class EntityOtherPlayerMP extends AbstractClientPlayer {
    public EntityOtherPlayerMP(World world, String name) {
        super(world, name);
    }
}
