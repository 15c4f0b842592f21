// Stand-in for Minecraft 1.12.2's Minecraft: the single-player game. It runs an integrated server and the
// client's copy of its world: each tick the server ticks, then what changed reaches the client (blocks and
// tile entities through their update packets, entities with the same ids, their synchronized data,
// positions through setPositionAndRotationDirect, passengers, status events, open containers), then the
// client world ticks.
package net.minecraft.client;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import net.minecraft.client.entity.EntityPlayerSP;
import net.minecraft.client.multiplayer.WorldClient;
import net.minecraft.entity.Entity;
import net.minecraft.inventory.Container;
import net.minecraft.item.ItemStack;
import net.minecraft.network.play.server.SPacketUpdateTileEntity;
import net.minecraft.server.integrated.IntegratedServer;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;
import net.minecraft.world.WorldServer;
import net.minecraftforge.fml.common.network.NetworkRegistry;

public class Minecraft {
    private static Minecraft instance;

    public WorldClient world;
    public EntityPlayerSP player;
    private IntegratedServer integratedServer;

    public static Minecraft getMinecraft() { return instance; }

    /** Starts a new single-player game whose player has the given name; it becomes getMinecraft(). */
    public static Minecraft startIntegratedGame(String playerName) {
        Minecraft game = new Minecraft();
        game.integratedServer = new IntegratedServer(playerName);
        game.world = new WorldClient();
        game.player = new EntityPlayerSP(game.world, playerName);
        game.player.setEntityId(game.integratedServer.player.getEntityId());
        game.world.spawnEntity(game.player);
        game.integratedServer.player.connection.client = game::openGuiFromServer;
        NetworkRegistry.INSTANCE.serverConnection = game.integratedServer.player.connection;
        instance = game;
        return game;
    }

    public IntegratedServer getIntegratedServer() { return integratedServer; }

    /** One game tick: the server, then what reached the client, then the client world. */
    public void runTick() {
        integratedServer.tick();
        receiveFromServer();
        world.soundsThisTick.clear();
        world.updateEntities();
    }

    /** The client end of the server's open-GUI message: asks the mod's handler for the client element. */
    private void openGuiFromServer(Object mod, int id, int x, int y, int z) {
        Object element = NetworkRegistry.INSTANCE.getLocalGuiContainer(mod, player, id, world, x, y, z);
        if (element instanceof Container) player.openContainer = (Container) element;
    }

    private void receiveFromServer() {
        WorldServer server = integratedServer.world;
        world.setTotalWorldTime(server.getTotalWorldTime());
        world.setRainStrength(server.isRaining() ? 1.0F : 0.0F);
        for (BlockPos pos : server.changedBlocks) {
            world.setBlockState(pos, server.getBlockState(pos), 0);
            TileEntity source = server.getTileEntity(pos);
            TileEntity copy = world.getTileEntity(pos);
            if (source == null || copy == null) continue;
            SPacketUpdateTileEntity packet = source.getUpdatePacket();
            if (packet != null) copy.onDataPacket(null, packet);
            else copy.handleUpdateTag(source.getUpdateTag());
        }
        server.changedBlocks.clear();
        for (Entity source : server.loadedEntityList) {
            Entity copy = world.getEntityByID(source.getEntityId());
            if (copy == null && !source.isDead) copy = spawnCopy(source);
            if (copy == null || copy == player) continue;
            copy.getDataManager().setEntryValues(source.getDataManager().getAll());
            copy.setPositionAndRotationDirect(source.posX, source.posY, source.posZ, source.rotationYaw, source.rotationPitch, 3, false);
        }
        for (Entity copy : new ArrayList<>(world.loadedEntityList)) {
            Entity source = server.getEntityByID(copy.getEntityId());
            if (source == null || source.isDead) world.removeEntity(copy);
        }
        for (Entity source : server.loadedEntityList) followRiding(source);
        for (int[] event : server.entityEvents) {
            Entity copy = world.getEntityByID(event[0]);
            if (copy != null) copy.handleStatusUpdate((byte) event[1]);
        }
        server.entityEvents.clear();
        Entity serverPlayer = integratedServer.player;
        if (!player.isRiding()) player.setPosition(serverPlayer.posX, serverPlayer.posY, serverPlayer.posZ);
        player.rotationYaw = serverPlayer.rotationYaw;
        player.rotationPitch = serverPlayer.rotationPitch;
        player.setSneaking(serverPlayer.isSneaking());
        syncContainer(integratedServer.player.openContainer, player.openContainer);
    }

    /** Creates the client's copy of a server entity through its (World) constructor, with the same id. */
    private Entity spawnCopy(Entity source) {
        try {
            Constructor<? extends Entity> constructor = source.getClass().getConstructor(World.class);
            Entity copy = constructor.newInstance(world);
            copy.setEntityId(source.getEntityId());
            copy.getDataManager().setEntryValues(source.getDataManager().getAll());
            copy.setPosition(source.posX, source.posY, source.posZ);
            copy.rotationYaw = copy.prevRotationYaw = source.rotationYaw;
            copy.rotationPitch = copy.prevRotationPitch = source.rotationPitch;
            world.spawnEntity(copy);
            return copy;
        } catch (NoSuchMethodException e) {
            return null;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Could not copy " + source + " to the client", e);
        }
    }

    private void followRiding(Entity source) {
        Entity copy = world.getEntityByID(source.getEntityId());
        if (copy == null) return;
        Entity vehicle = source.getRidingEntity() == null ? null : world.getEntityByID(source.getRidingEntity().getEntityId());
        if (copy.getRidingEntity() == vehicle) return;
        copy.dismountRidingEntity();
        if (vehicle != null) copy.startRiding(vehicle);
    }

    /** Copies the server container's slots to the client's, and closes the client's once the server's closed. */
    private void syncContainer(Container server, Container client) {
        if (client == null) return;
        if (server == null) {
            player.openContainer = null;
            return;
        }
        List<ItemStack> stacks = new ArrayList<>();
        for (int slot = 0; slot < server.inventorySlots.size(); slot++) stacks.add(server.getSlot(slot).getStack());
        for (int slot = 0; slot < Math.min(stacks.size(), client.inventorySlots.size()); slot++) {
            ItemStack present = client.getSlot(slot).getStack();
            ItemStack sent = stacks.get(slot);
            if (present.getItem() != sent.getItem() || present.getCount() != sent.getCount()
                    || present.getItemDamage() != sent.getItemDamage() || !Objects.equals(present.getTagCompound(), sent.getTagCompound())) {
                client.putStackInSlot(slot, sent.copy());
            }
        }
    }
}
