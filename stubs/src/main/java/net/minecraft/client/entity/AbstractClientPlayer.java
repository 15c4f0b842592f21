// Stand-in for Minecraft 1.12.2's AbstractClientPlayer: a player as the client shows it, with its skin.
package net.minecraft.client.entity;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.util.ResourceLocation;
import net.minecraft.world.World;

public abstract class AbstractClientPlayer extends EntityPlayer {
    private static final ResourceLocation DEFAULT_SKIN = new ResourceLocation("textures/entity/steve.png");

    public AbstractClientPlayer(World world, String name) {
        super(world, name);
    }

    public ResourceLocation getLocationSkin() { return DEFAULT_SKIN; }

    /** "default" for the wide-armed model, "slim" for the slim one. */
    public String getSkinType() { return "default"; }
}
