// Stand-in for Forge 1.12.2's IGuiHandler: a mod's factory for GUI containers and screens.
package net.minecraftforge.fml.common.network;

import javax.annotation.Nullable;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.world.World;

public interface IGuiHandler {
    @Nullable
    Object getServerGuiElement(int id, EntityPlayer player, World world, int x, int y, int z);

    @Nullable
    Object getClientGuiElement(int id, EntityPlayer player, World world, int x, int y, int z);
}
