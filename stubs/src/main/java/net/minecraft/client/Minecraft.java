// Stand-in for Minecraft 1.12.2's Minecraft: the single-player game. getMinecraft() gives the one game; the
// host starts a world with launchIntegratedServer, then calls runTick and runFrame.
// A tick runs the integrated server, then what changed reaches the client (blocks and tile entities through
// their update packets, entities with the same ids, their synchronized data, positions through
// setPositionAndRotationDirect, status events, passengers, the player's inventory and open container), then
// the client tick: the ClientTickEvent START, the queued key and mouse events, the client world, and END.
// A frame draws the world's entities and tile entities through their renderers, fires the world-last and hand
// events and the HUD overlay event, then draws the open screen.
package net.minecraft.client;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.Objects;

import javax.annotation.Nullable;

import net.minecraft.client.entity.EntityOtherPlayerMP;
import net.minecraft.client.entity.EntityPlayerSP;
import net.minecraft.client.gui.FontRenderer;
import net.minecraft.client.gui.GuiScreen;
import net.minecraft.client.gui.ScaledResolution;
import net.minecraft.client.multiplayer.WorldClient;
import net.minecraft.client.renderer.RenderItem;
import net.minecraft.client.renderer.entity.RenderManager;
import net.minecraft.client.renderer.texture.TextureManager;
import net.minecraft.client.renderer.tileentity.TileEntityRendererDispatcher;
import net.minecraft.client.resources.IResourceManager;
import net.minecraft.client.resources.SimpleReloadableResourceManager;
import net.minecraft.client.settings.GameSettings;
import net.minecraft.client.settings.KeyBinding;
import net.minecraft.entity.Entity;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.entity.player.InventoryPlayer;
import net.minecraft.inventory.Container;
import net.minecraft.item.ItemStack;
import net.minecraft.network.play.server.SPacketUpdateTileEntity;
import net.minecraft.server.integrated.IntegratedServer;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.RayTraceResult;
import net.minecraft.world.World;
import net.minecraft.world.WorldServer;
import net.minecraftforge.client.event.RenderGameOverlayEvent;
import net.minecraftforge.client.event.RenderHandEvent;
import net.minecraftforge.client.event.RenderWorldLastEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.fml.common.gameevent.InputEvent;
import net.minecraftforge.fml.common.gameevent.TickEvent;
import net.minecraftforge.fml.common.network.NetworkRegistry;

import org.lwjgl.input.Keyboard;
import org.lwjgl.input.Mouse;

public class Minecraft {
    /** How far the crosshair reaches entities. */
    private static final double REACH = 3.0D;
    private static Minecraft instance;

    public final GameSettings gameSettings = new GameSettings();
    @Nullable public GuiScreen currentScreen;
    /** What the crosshair points at; null for nothing. */
    @Nullable public RayTraceResult objectMouseOver;
    @Nullable public EntityPlayerSP player;
    @Nullable public WorldClient world;
    public final FontRenderer fontRenderer = new FontRenderer();
    /** The window's size in pixels. */
    public int displayWidth = 854;
    public int displayHeight = 480;
    private final TextureManager textureManager = new TextureManager();
    private final RenderItem renderItem = new RenderItem();
    private final RenderManager renderManager = new RenderManager(textureManager, renderItem);
    private final IResourceManager resourceManager = new SimpleReloadableResourceManager();
    @Nullable private IntegratedServer integratedServer;
    private boolean containerWasOpen;

    private Minecraft() {
    }

    public static synchronized Minecraft getMinecraft() {
        if (instance == null) instance = new Minecraft();
        return instance;
    }

    public TextureManager getTextureManager() { return textureManager; }
    public RenderManager getRenderManager() { return renderManager; }
    public RenderItem getRenderItem() { return renderItem; }
    public IResourceManager getResourceManager() { return resourceManager; }
    @Nullable public IntegratedServer getIntegratedServer() { return integratedServer; }

    /**
     * Opens the screen (null closes it): the old screen is closed, held keys are released, and the new one is
     * laid out at the GUI's scaled size.
     */
    public void displayGuiScreen(@Nullable GuiScreen screen) {
        // No GuiOpenEvent is posted here, so handlers cannot cancel or swap the screen as with
        // Forge, and closing to null never brings up the main menu or death screen.
        GuiScreen old = currentScreen;
        currentScreen = screen;
        if (old != null && old != screen) old.onGuiClosed();
        if (screen != null) {
            KeyBinding.unPressAllKeys();
            ScaledResolution resolution = new ScaledResolution(this);
            screen.setWorldAndResolution(this, resolution.getScaledWidth(), resolution.getScaledHeight());
        }
    }

    /** Host: starts a new single-player world whose player has the given name, and joins it. */
    public void launchIntegratedServer(String playerName) {
        displayGuiScreen(null);
        objectMouseOver = null;
        containerWasOpen = false;
        integratedServer = new IntegratedServer(playerName);
        world = new WorldClient();
        player = new EntityPlayerSP(world, playerName);
        player.setEntityId(integratedServer.player.getEntityId());
        world.spawnEntity(player);
        integratedServer.player.connection.client = this::openGuiFromServer;
        NetworkRegistry.INSTANCE.serverConnection = integratedServer.player.connection;
    }

    /** Host: one game tick: the server, then what reached the client, then the client tick. */
    public void runTick() {
        // The integrated server ticks on the caller's thread before the client sees anything; in
        // Minecraft it runs on its own thread and reaches the client through packets.
        integratedServer.tick();
        receiveFromServer();
        updateObjectMouseOver();
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.START));
        if (currentScreen != null) currentScreen.updateScreen();
        while (Keyboard.next()) {
            int key = Keyboard.getEventKey();
            // With a screen open, key events only post KeyInputEvent; Minecraft hands them to the
            // screen's handleKeyboardInput, so a screen here never receives typed keys.
            if (currentScreen == null) {
                KeyBinding.setKeyBindState(key, Keyboard.getEventKeyState());
                if (Keyboard.getEventKeyState()) KeyBinding.onTick(key);
            }
            MinecraftForge.EVENT_BUS.post(new InputEvent.KeyInputEvent());
        }
        while (Mouse.next()) {
            if (currentScreen != null) {
                try {
                    currentScreen.handleMouseInput();
                } catch (IOException e) {
                    throw new UncheckedIOException(e);
                }
                continue;
            }
            int button = Mouse.getEventButton();
            if (button >= 0) {
                KeyBinding.setKeyBindState(button - 100, Mouse.getEventButtonState());
                if (Mouse.getEventButtonState()) KeyBinding.onTick(button - 100);
            }
            MinecraftForge.EVENT_BUS.post(new InputEvent.MouseInputEvent());
        }
        world.soundsThisTick.clear();
        world.updateEntities();
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.END));
    }

    /** Host: draws a frame partialTicks of the way into the next tick, seen from the player's eyes. */
    public void runFrame(float partialTicks) {
        fontRenderer.beginFrame();
        double cameraX = lerp(partialTicks, player.lastTickPosX, player.posX);
        double cameraY = lerp(partialTicks, player.lastTickPosY, player.posY) + player.getEyeHeight();
        double cameraZ = lerp(partialTicks, player.lastTickPosZ, player.posZ);
        renderManager.setPlayerViewY(player.rotationYaw);
        for (Entity entity : new ArrayList<>(world.loadedEntityList)) {
            if (entity == player && gameSettings.thirdPersonView == 0) continue;
            float yaw = entity.prevRotationYaw + (entity.rotationYaw - entity.prevRotationYaw) * partialTicks;
            renderManager.renderEntity(entity, lerp(partialTicks, entity.lastTickPosX, entity.posX) - cameraX,
                    lerp(partialTicks, entity.lastTickPosY, entity.posY) - cameraY,
                    lerp(partialTicks, entity.lastTickPosZ, entity.posZ) - cameraZ, yaw, partialTicks, false);
        }
        for (TileEntity tileEntity : world.getTileEntities()) {
            BlockPos pos = tileEntity.getPos();
            TileEntityRendererDispatcher.instance.render(tileEntity, pos.getX() - cameraX, pos.getY() - cameraY, pos.getZ() - cameraZ, partialTicks);
        }
        MinecraftForge.EVENT_BUS.post(new RenderWorldLastEvent(partialTicks));
        MinecraftForge.EVENT_BUS.post(new RenderHandEvent(partialTicks));
        if (!gameSettings.hideGUI) {
            RenderGameOverlayEvent overlay = new RenderGameOverlayEvent(partialTicks, new ScaledResolution(this));
            // Only the Post event for ALL is posted; Forge's in-game HUD also posts Pre events and
            // events for each element, such as health, hotbar and crosshairs, which no handler
            // receives here.
            MinecraftForge.EVENT_BUS.post(new RenderGameOverlayEvent.Post(overlay, RenderGameOverlayEvent.ElementType.ALL));
        }
        if (currentScreen != null) {
            int mouseX = Mouse.getX() * currentScreen.width / displayWidth;
            int mouseY = currentScreen.height - Mouse.getY() * currentScreen.height / displayHeight - 1;
            currentScreen.drawScreen(mouseX, mouseY, partialTicks);
        }
    }

    private static double lerp(float delta, double start, double end) { return start + (end - start) * delta; }

    /** The client end of the server's open-GUI message: the mod's handler gives the client element. */
    private void openGuiFromServer(Object mod, int id, int x, int y, int z) {
        Object element = NetworkRegistry.INSTANCE.getLocalGuiContainer(mod, player, id, world, x, y, z);
        if (element instanceof GuiScreen) displayGuiScreen((GuiScreen) element);
        else if (element instanceof Container) player.openContainer = (Container) element;
    }

    /** The nearest entity the player's line of sight meets within reach. */
    private void updateObjectMouseOver() {
        double yaw = Math.toRadians(player.rotationYaw), pitch = Math.toRadians(player.rotationPitch);
        double[] eye = {player.posX, player.posY + player.getEyeHeight(), player.posZ};
        double[] look = {-Math.sin(yaw) * Math.cos(pitch), -Math.sin(pitch), Math.cos(yaw) * Math.cos(pitch)};
        Entity nearest = null;
        // Only entities are traced, at 3 blocks even in creative; Minecraft also reports the block
        // under the crosshair and lets creative players reach entities up to 6 blocks away.
        double nearestDistance = REACH;
        for (Entity entity : world.loadedEntityList) {
            if (entity == player || entity == player.getRidingEntity() || !entity.canBeCollidedWith()) continue;
            double distance = rayDistance(entity.getEntityBoundingBox(), eye, look);
            if (distance >= 0 && distance <= nearestDistance) {
                nearest = entity;
                nearestDistance = distance;
            }
        }
        objectMouseOver = nearest == null ? null : new RayTraceResult(nearest);
    }

    /** Where along the ray the box is entered (0 from inside), or -1 when the ray misses it. */
    private static double rayDistance(AxisAlignedBB box, double[] origin, double[] direction) {
        double[] min = {box.minX, box.minY, box.minZ};
        double[] max = {box.maxX, box.maxY, box.maxZ};
        double enter = 0, leave = Double.MAX_VALUE;
        for (int axis = 0; axis < 3; axis++) {
            if (Math.abs(direction[axis]) < 1e-9) {
                if (origin[axis] < min[axis] || origin[axis] > max[axis]) return -1;
                continue;
            }
            double first = (min[axis] - origin[axis]) / direction[axis];
            double second = (max[axis] - origin[axis]) / direction[axis];
            enter = Math.max(enter, Math.min(first, second));
            leave = Math.min(leave, Math.max(first, second));
        }
        return enter <= leave ? enter : -1;
    }

    private void receiveFromServer() {
        WorldServer server = integratedServer.world;
        world.setTotalWorldTime(server.getTotalWorldTime());
        // Rain strength jumps to 0 or 1 at once; the real client eases it by small steps each
        // tick.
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
        for (int[] event : server.entityEvents) {
            Entity copy = world.getEntityByID(event[0]);
            if (copy != null) copy.handleStatusUpdate((byte) event[1]);
        }
        server.entityEvents.clear();
        for (Entity source : server.loadedEntityList) followRiding(source);
        Entity serverPlayer = integratedServer.player;
        // The client player takes position, rotation and sneaking from the server player every
        // tick, the reverse of Minecraft, where the client moves its own player and reports that
        // to the server.
        if (!player.isRiding()) player.setPosition(serverPlayer.posX, serverPlayer.posY, serverPlayer.posZ);
        player.rotationYaw = serverPlayer.rotationYaw;
        player.rotationPitch = serverPlayer.rotationPitch;
        player.setSneaking(serverPlayer.isSneaking());
        InventoryPlayer inventory = integratedServer.player.inventory;
        for (int slot = 0; slot < inventory.getSizeInventory(); slot++) {
            if (!sameStack(player.inventory.getStackInSlot(slot), inventory.getStackInSlot(slot))) {
                player.inventory.setInventorySlotContents(slot, inventory.getStackInSlot(slot).copy());
            }
        }
        player.inventory.currentItem = inventory.currentItem;
        syncContainer(integratedServer.player.openContainer);
    }

    /**
     * Creates the client's copy of a server entity, with the same id: another player as such, anything else
     * through its (World) constructor.
     */
    @Nullable
    private Entity spawnCopy(Entity source) {
        try {
            Entity copy = source instanceof EntityPlayer ? new EntityOtherPlayerMP(world, ((EntityPlayer) source).getName())
                    : source.getClass().getConstructor(World.class).newInstance(world);
            copy.setEntityId(source.getEntityId());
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

    /**
     * Keeps the client's open container in step with the server's: a container the client closed closes on
     * the server, one the server closed closes the client's screen, and an open one gets the server's stacks.
     */
    private void syncContainer(@Nullable Container server) {
        Container client = player.openContainer;
        if (client == null && containerWasOpen && server != null) {
            integratedServer.player.closeScreen();
        } else if (server == null && client != null) {
            displayGuiScreen(null);
            player.openContainer = null;
        } else if (server != null && client != null) {
            for (int slot = 0; slot < Math.min(server.inventorySlots.size(), client.inventorySlots.size()); slot++) {
                ItemStack sent = server.getSlot(slot).getStack();
                if (!sameStack(client.getSlot(slot).getStack(), sent)) client.putStackInSlot(slot, sent.copy());
            }
        }
        containerWasOpen = player.openContainer != null;
    }

    private static boolean sameStack(ItemStack first, ItemStack second) {
        return first.getItem() == second.getItem() && first.getCount() == second.getCount()
                && first.getItemDamage() == second.getItemDamage() && Objects.equals(first.getTagCompound(), second.getTagCompound());
    }
}
