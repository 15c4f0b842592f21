package de.brilarel.voltride;

import de.brilarel.voltride.workshop.ScooterWorkshopMenu;

import javax.annotation.Nullable;

import net.minecraft.entity.player.EntityPlayer;

/**
 * Server-safe part of the client/server split. The client side is
 * {@link de.brilarel.voltride.client.ClientProxy}, so server-only instances
 * never load any {@code net.minecraft.client.*} class.
 */
public class CommonProxy {

    /**
     * Called from the mod's pre-init handler after the network channel is registered; empty on the
     * server side.
     */
    public void preInit() {
    }

    public void init() {
    }

    /**
     * Creates the workshop screen on the client. Always null here, on the
     * server side.
     */
    @Nullable
    public Object createWorkshopScreen(EntityPlayer player, ScooterWorkshopMenu menu) {
        // Callers must handle null, since a server never opens a screen.
        return null;
    }
}
