package de.brilarel.voltride.workshop;

import de.brilarel.voltride.VoltRide;
import de.brilarel.voltride.scooter.entity.ScooterEntity;

import javax.annotation.Nullable;

import net.minecraft.entity.Entity;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.world.World;
import net.minecraftforge.fml.common.network.IGuiHandler;

/**
 * Opens the scooter workshop: GUI id 0 with the scooter's entity id as x, as sent by
 * ScooterEntity.openWorkshop.
 */
public final class VoltRideGuiHandler implements IGuiHandler {
    public static final int WORKSHOP = 0;

    @Nullable
    @Override
    public Object getServerGuiElement(int id, EntityPlayer player, World world, int x, int y, int z) {
        ScooterEntity scooter = scooter(world, x);
        // The server container needs the scooter whose parts it edits.
        return id == WORKSHOP && scooter != null ? new ScooterWorkshopMenu(player.inventory, scooter) : null;
    }

    @Nullable
    @Override
    public Object getClientGuiElement(int id, EntityPlayer player, World world, int x, int y, int z) {
        // The client mirror also works without the scooter, which may not have reached the client.
        return id == WORKSHOP
                ? VoltRide.proxy.createWorkshopScreen(player, ScooterWorkshopMenu.forClient(player.inventory, scooter(world, x)))
                : null;
    }

    @Nullable
    private static ScooterEntity scooter(World world, int entityId) {
        Entity entity = world.getEntityByID(entityId);
        return entity instanceof ScooterEntity ? (ScooterEntity) entity : null;
    }
}
