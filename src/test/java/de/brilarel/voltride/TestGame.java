package de.brilarel.voltride;

import de.brilarel.voltride.network.ScooterInputPayload;
import de.brilarel.voltride.network.VoltRideNetwork;
import de.brilarel.voltride.registry.ModRegistries;
import de.brilarel.voltride.scooter.entity.ScooterEntity;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.init.Blocks;
import net.minecraft.item.ItemStack;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.EnumHand;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.text.TextComponentTranslation;
import net.minecraft.world.WorldServer;
import net.minecraftforge.fml.common.Loader;
import net.minecraftforge.fml.common.network.simpleimpl.MessageContext;
import net.minecraftforge.fml.relauncher.Side;

/** A single-player game with the mod loaded once per test JVM and flat ground at y 63. */
public final class TestGame {
    public static final int GROUND = 63;
    private static boolean loaded;

    public final Minecraft game;
    public final WorldServer world;
    public final EntityPlayerMP player;

    /** Loads the mod for the side unless it is loaded already. */
    public static synchronized void load(File gameDir, Side side) {
        if (loaded) return;
        Loader.loadMod(VoltRide.class, side, gameDir);
        loaded = true;
    }

    /** A new world; the mod is loaded for the server side if no test loaded it before. */
    public TestGame() {
        try {
            load(Files.createTempDirectory("voltride").toFile(), Side.SERVER);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        game = Minecraft.getMinecraft();
        game.launchIntegratedServer("Rider");
        world = game.getIntegratedServer().world;
        player = game.getIntegratedServer().player;
        for (int x = -8; x <= 8; x++)
            for (int z = -8; z <= 24; z++) world.setBlockState(new BlockPos(x, GROUND, z), Blocks.GRASS_PATH.getDefaultState(), 3);
        player.setPosition(0.5, GROUND + 1, -1.5);
    }

    /** Places a scooter from the held scooter item (a new one if none is held) on the ground at (x, z). */
    public ScooterEntity placeScooter(int x, int z) {
        if (player.getHeldItemMainhand().getItem() != ModRegistries.E_SCOOTER) player.setHeldItem(EnumHand.MAIN_HAND, new ItemStack(ModRegistries.E_SCOOTER));
        ModRegistries.E_SCOOTER.onItemUse(player, world, new BlockPos(x, GROUND, z), EnumHand.MAIN_HAND, EnumFacing.UP, 0.5F, 1F, 0.5F);
        List<ScooterEntity> found = world.getEntitiesWithinAABB(ScooterEntity.class, new AxisAlignedBB(new BlockPos(x, GROUND + 1, z)));
        return found.get(found.size() - 1);
    }

    public ScooterEntity mountedScooter() {
        ScooterEntity scooter = placeScooter(0, 0);
        scooter.processInitialInteract(player, EnumHand.MAIN_HAND);
        return scooter;
    }

    public EntityPlayerMP addPlayer(String name) {
        EntityPlayerMP other = new EntityPlayerMP(world, name);
        other.setPosition(1.5, GROUND + 1, -1.5);
        world.spawnEntity(other);
        return other;
    }

    /** Sends this game's input for the scooter through the mod's channel, then ticks once. */
    public void ride(ScooterEntity scooter, float throttle, float steering, float brake, int actions) {
        VoltRideNetwork.sendToServer(new ScooterInputPayload(scooter.getEntityId(), throttle, steering, brake, 0F, 0F, 0F, false, false, actions));
        tick(1);
    }

    /** Delivers actions as if another client sent them, then ticks once. */
    public void sendAs(EntityPlayerMP sender, ScooterEntity scooter, int actions) {
        new VoltRideNetwork.ScooterInputHandler().onMessage(
                new ScooterInputPayload(scooter.getEntityId(), 0F, 0F, 0F, 0F, 0F, 0F, false, false, actions),
                new MessageContext(sender.connection, Side.SERVER));
        tick(1);
    }

    public void tick(int ticks) {
        for (int tick = 0; tick < ticks; tick++) game.runTick();
    }

    public static String message(EntityPlayer player) {
        return ((TextComponentTranslation) player.lastStatusMessage).getKey();
    }
}
