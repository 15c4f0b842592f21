// Stand-in for Minecraft 1.12.2's EntityPlayerSP: the player at this game's controls.
package net.minecraft.client.entity;

import net.minecraft.client.Minecraft;
import net.minecraft.world.World;

public class EntityPlayerSP extends AbstractClientPlayer {
    public EntityPlayerSP(World world, String name) {
        super(world, name);
    }

    @Override
    public boolean isUser() { return true; }

    /** Closes the open screen, which gives back its container, and any container still open. */
    @Override
    public void closeScreen() {
        Minecraft.getMinecraft().displayGuiScreen(null);
        if (openContainer != null) super.closeScreen();
    }
}
