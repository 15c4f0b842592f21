/*
 * Loads the mod as the client once, then in each test builds a fresh TestGame and drives it
 * through queued keyboard and mouse events and ticks. Assertions compare three views: the server
 * entity, its client copy looked up by entity id, and the strings a rendered frame draws. The
 * helpers press, click and frame all work on the game field, so each test assigns it before
 * calling them.
 */
package de.brilarel.voltride.client;

import static de.brilarel.voltride.TestGame.GROUND;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.brilarel.voltride.TestGame;
import de.brilarel.voltride.VoltRide;
import de.brilarel.voltride.charging.ChargingStationBlockEntity;
import de.brilarel.voltride.client.gui.ScooterWorkshopScreen;
import de.brilarel.voltride.client.render.ChargingStationRenderer;
import de.brilarel.voltride.client.render.ScooterRenderer;
import de.brilarel.voltride.registry.ModRegistries;
import de.brilarel.voltride.scooter.control.ScooterRiderAnimation;
import de.brilarel.voltride.scooter.entity.ScooterEntity;
import de.brilarel.voltride.scooter.part.PartSlot;

import java.io.IOException;
import java.util.ArrayList;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.stream.Collectors;

import net.minecraft.client.gui.FontRenderer;
import net.minecraft.client.gui.inventory.GuiContainer;
import net.minecraft.client.model.ModelPlayer;
import net.minecraft.client.renderer.tileentity.TileEntityRendererDispatcher;
import net.minecraft.client.settings.KeyBinding;
import net.minecraft.init.Blocks;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.inventory.Slot;
import net.minecraft.item.ItemStack;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.EnumHand;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.Vec3d;
import net.minecraftforge.fml.relauncher.Side;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.lwjgl.input.Keyboard;
import org.lwjgl.input.Mouse;

class ClientTest {
    /**
     * Assigned by each test or by riddenScooter before any helper runs.
     */
    private TestGame game;

    @BeforeAll
    static void loadAsClient() throws IOException {
        // Runs before any TestGame is built, because the constructor would otherwise load the
        // server side; loading does nothing if the mod is already loaded in this JVM.
        TestGame.load(Files.createTempDirectory("voltride").toFile(), Side.CLIENT);
    }

    /**
     * A fresh world with the player mounted and a headlight fitted; one tick sends the part to the
     * client.
     */
    private ScooterEntity riddenScooter() {
        game = new TestGame();
        ScooterEntity scooter = game.mountedScooter();
        scooter.setPart(PartSlot.LIGHT, new ItemStack(ModRegistries.HEADLIGHT));
        game.tick(1);
        return scooter;
    }

    /**
     * Both events are in the queue before the first tick, and the three ticks carry the key press
     * to the server.
     */
    private void press(int key) {
        Keyboard.queueEvent(key, true);
        Keyboard.queueEvent(key, false);
        game.tick(3);
    }

    /** Left-clicks the middle of the open workshop screen's (300 by 246) slot through the mouse, then ticks once. */
    private void click(int slotNumber) {
        // Reads the open container screen; this throws if the current screen is not a
        // GuiContainer.
        GuiContainer screen = (GuiContainer) game.game.currentScreen;
        Slot slot = screen.inventorySlots.getSlot(slotNumber);
        // Display pixels per GUI unit, used to turn GUI coordinates into mouse coordinates.
        int scale = game.game.displayWidth / screen.width;
        // The 300 by 246 screen is centred and slot positions are relative to its corner, so +8
        // lands in the middle of a 16-pixel slot; on a 400-wide screen, a slot at x 10 is clicked
        // at 50 + 10 + 8 = 68.
        int x = (screen.width - 300) / 2 + slot.xPos + 8, y = (screen.height - 246) / 2 + slot.yPos + 8;
        // The LWJGL mouse counts y from the bottom, so the GUI y is flipped against the screen
        // height before scaling.
        Mouse.setCursorPosition(x * scale, (screen.height - 1 - y) * scale);
        Mouse.queueEvent(0, true);
        Mouse.queueEvent(0, false);
        game.tick(1);
    }

    /** The strings a frame draws, one per line of the result. */
    private String frame() {
        // Draws one frame at partial tick 0.5; the font renderer's list of drawn strings is then
        // joined line by line.
        game.game.runFrame(0.5F);
        return game.game.fontRenderer.drawnStrings.stream().map(FontRenderer.DrawnString::text).collect(Collectors.joining("\n"));
    }

    @Test
    void loadingAsClientRegistersRenderersKeysAndRiderModels() {
        ScooterEntity scooter = riddenScooter();
        assertInstanceOf(ClientProxy.class, VoltRide.proxy);
        KeyBinding[] keys = game.game.gameSettings.keyBindings;
        // The mod adds exactly 25 key bindings, all in its own category.
        assertEquals(25, keys.length);
        assertTrue(Arrays.stream(keys).allMatch(key -> ClientKeyMappings.CATEGORY.equals(key.getKeyCategory())));
        assertInstanceOf(ChargingStationRenderer.class, TileEntityRendererDispatcher.instance.getRenderer(ChargingStationBlockEntity.class));
        assertInstanceOf(ScooterRenderer.class, game.game.getRenderManager().getEntityRenderObject(game.game.world.getEntityByID(scooter.getEntityId())));
        // The slim skin's main model is no longer a plain ModelPlayer, so rider poses can be
        // applied to it.
        assertNotEquals(ModelPlayer.class, game.game.getRenderManager().getSkinMap().get("slim").getMainModel().getClass());
    }

    @Test
    void lightKeyReachesTheServerOnlyWhileRiding() {
        ScooterEntity scooter = riddenScooter();
        // While riding, L reaches the server and turns the light on.
        press(Keyboard.KEY_L);
        assertTrue(scooter.lightOn());
        press(Keyboard.KEY_LSHIFT);
        assertFalse(game.player.isRiding());
        // After dismounting, L does not reach the server, so the light stays on instead of
        // toggling off; remounting and ticking leave it on.
        press(Keyboard.KEY_L);
        scooter.processInitialInteract(game.player, EnumHand.MAIN_HAND);
        game.tick(3);
        assertTrue(scooter.lightOn());
    }

    @Test
    void heldThrottleKeyDrivesTheScooter() {
        ScooterEntity scooter = riddenScooter();
        // W stays held for 40 ticks; both the server entity and its client copy must then exceed 5
        // km/h.
        Keyboard.queueEvent(Keyboard.KEY_W, true);
        game.tick(40);
        Keyboard.queueEvent(Keyboard.KEY_W, false);
        assertTrue(scooter.speedKmh() > 5F, "speed " + scooter.speedKmh());
        assertTrue(((ScooterEntity) game.game.world.getEntityByID(scooter.getEntityId())).speedKmh() > 5F);
    }

    @Test
    void wrenchPanelDescribesTheAimedScooterAndPicksNoneOfTwo() {
        game = new TestGame();
        ScooterEntity ridden = game.placeScooter(0, 0);
        // Two scooters three blocks apart, one ridden by a second player, so the wrench panel has
        // more than one to choose from.
        game.placeScooter(3, 0);
        EntityPlayerMP rider = game.addPlayer("Rider2");
        ridden.processInitialInteract(rider, EnumHand.MAIN_HAND);
        game.player.setHeldItem(EnumHand.MAIN_HAND, new ItemStack(ModRegistries.SCOOTER_WRENCH));
        // Looking straight up aims at neither scooter, so the panel asks the player to aim and no
        // scooter is highlighted (-1).
        game.player.rotationPitch = -90F;
        game.tick(1);
        // The leading line break checks that the text starts a line rather than appearing inside
        // another one.
        assertTrue(frame().contains("\nSeveral scooters in reach: aim at one"));
        assertEquals(-1, ScooterEntity.clientWorkshopHighlight);

        // A level gaze at yaw 0 points along +Z, at the ridden scooter at (0, 0) in front of the
        // player.
        game.player.rotationPitch = 0F;
        game.tick(1);
        String shown = frame();
        // A stock scooter reports 8 of 14 parts, full battery and full condition.
        assertTrue(shown.contains("\nParts 8/14, battery 100%, condition 100%\n"), shown);
        assertTrue(shown.contains("\nSomeone is riding this scooter"), shown);
        assertEquals(ridden.getEntityId(), ScooterEntity.clientWorkshopHighlight);
    }

    @Test
    void workshopScreenShowsInstalledPartsAndWarnings() {
        game = new TestGame();
        ScooterEntity scooter = game.placeScooter(0, 0);
        // The 1000 W motor on the stock 36 V battery is what triggers the battery warning on the
        // screen.
        scooter.setPart(PartSlot.MOTOR, new ItemStack(ModRegistries.MOTOR_PERFORMANCE_1000W));
        game.tick(1);
        game.player.setHeldItem(EnumHand.MAIN_HAND, new ItemStack(ModRegistries.SCOOTER_WRENCH));
        scooter.processInitialInteract(game.player, EnumHand.MAIN_HAND);
        game.tick(1);
        assertInstanceOf(ScooterWorkshopScreen.class, game.game.currentScreen);
        String shown = frame().replace('\n', ' ');
        for (String line : new String[] {"Ready to ride", "Motor: 1000 W", "Battery: 36 V, 100%", "Battery limits motor power"}) {
            assertTrue(shown.contains(line), line + " in " + shown);
        }
        // Emptying the hand closes both the screen and the container within two ticks.
        game.player.setHeldItem(EnumHand.MAIN_HAND, ItemStack.EMPTY);
        game.tick(2);
        assertEquals(null, game.game.currentScreen);
        assertEquals(null, game.player.openContainer);
    }

    @Test
    void workshopClicksInstallRemoveAndRefuseParts() {
        game = new TestGame();
        ScooterEntity scooter = game.placeScooter(0, 0);
        scooter.setPart(PartSlot.LIGHT, new ItemStack(ModRegistries.HEADLIGHT));
        game.player.setHeldItem(EnumHand.MAIN_HAND, new ItemStack(ModRegistries.SCOOTER_WRENCH));
        game.player.inventory.mainInventory[1] = new ItemStack(ModRegistries.HORN);
        game.player.inventory.mainInventory[2] = new ItemStack(ModRegistries.MOTOR_DUAL);
        scooter.processInitialInteract(game.player, EnumHand.MAIN_HAND);
        game.tick(1);
        // Menu slots: 1 Motor, 8 Light, 11 Horn; the hotbar's slots 0-8 are 41-49.
        click(42);
        // The horn picked up from hotbar slot 1 is dropped on menu slot 11; the extra tick lets
        // the client copy receive the new part.
        click(11);
        game.tick(1);
        assertTrue(scooter.hasPart(PartSlot.HORN));
        assertTrue(((ScooterEntity) game.game.world.getEntityByID(scooter.getEntityId())).hasPart(PartSlot.HORN));
        assertTrue(game.player.inventory.mainInventory[1].isEmpty());

        // The dual motor is clicked onto the motor slot; it is refused and stays on the cursor on
        // both sides, and the stock 250 W motor stays fitted.
        click(43);
        click(1);
        assertEquals(ModRegistries.MOTOR_DUAL, game.player.inventory.getItemStack().getItem());
        assertEquals(ModRegistries.MOTOR_DUAL, game.game.player.inventory.getItemStack().getItem());
        assertEquals(ModRegistries.MOTOR_CITY_250W, scooter.part(PartSlot.MOTOR).getItem());
        // Puts the refused motor back into hotbar slot 2.
        click(43);

        // The headlight is taken from menu slot 8 and dropped into hotbar slot 3.
        click(8);
        click(44);
        assertFalse(scooter.hasPart(PartSlot.LIGHT));
        assertEquals(ModRegistries.HEADLIGHT, game.player.inventory.mainInventory[3].getItem());
    }

    @Test
    void aCrashIntoAWallPosesTheThrownRiderOnTheClient() {
        ScooterEntity scooter = riddenScooter();
        // A 1000 W motor and a dirt wall across z 22, three blocks high, make the ride end in a
        // crash.
        scooter.setPart(PartSlot.MOTOR, new ItemStack(ModRegistries.MOTOR_PERFORMANCE_1000W));
        for (int x = -2; x <= 2; x++)
            for (int y = 1; y <= 3; y++) game.world.setBlockState(new BlockPos(x, GROUND + y, 22), Blocks.DIRT.getDefaultState(), 3);
        // Full throttle for up to 200 ticks, stopping as soon as the player is thrown off.
        for (int tick = 0; tick < 200 && game.player.isRiding(); tick++) game.ride(scooter, 1F, 0F, 0F, 0);
        assertFalse(game.player.isRiding());
        EntityLivingBase rider = game.game.player;
        // The client player carries crash progress, which the third-person frame uses to swing the
        // right arm out past 0.7 radians.
        assertTrue(ScooterRiderAnimation.crashProgress(rider, 0F) > 0F, "" + ScooterRiderAnimation.crashProgress(rider, 0F));
        game.game.gameSettings.thirdPersonView = 1;
        frame();
        ModelPlayer model = game.game.getRenderManager().getSkinMap().get("default").getMainModel();
        assertTrue(model.bipedRightArm.rotateAngleZ > 0.7F, "" + model.bipedRightArm.rotateAngleZ);
    }

    /** The information lines the client shows for the stack in the client player's hotbar slot. */
    private List<String> tooltip(int slot) {
        // Reads from the client player's inventory, so the stacks must have synced, which the tick
        // before each read allows.
        ItemStack stack = game.game.player.inventory.mainInventory[slot];
        List<String> lines = new ArrayList<>();
        // A flag that returns false asks for the normal tooltip, not the advanced one.
        stack.getItem().addInformation(stack, game.game.world, lines, () -> false);
        return lines;
    }

    @Test
    void tooltipsShowBatteryChargeAndKeyPairing() {
        game = new TestGame();
        ScooterEntity scooter = game.placeScooter(0, 0);
        ItemStack worn = new ItemStack(ModRegistries.BATTERY_48V);
        // Damage 30 lowers the expected capacity from 480 to 336 Wh, 30 percent less, and the
        // charge is set to 200.
        worn.setItemDamage(30);
        ModRegistries.BATTERY_48V.setChargeWh(worn, 200);
        game.player.inventory.mainInventory[1] = new ItemStack(ModRegistries.BATTERY_48V);
        game.player.inventory.mainInventory[2] = worn;
        game.player.setHeldItem(EnumHand.MAIN_HAND, new ItemStack(ModRegistries.SCOOTER_KEY));
        game.tick(1);
        assertTrue(tooltip(1).contains("Charge: 480 / 480 Wh"), tooltip(1).toString());
        assertTrue(tooltip(2).contains("Charge: 200 / 336 Wh"), tooltip(2).toString());
        // A fresh key shows it is unpaired; using it on the scooter pairs it, and the tooltip then
        // shows the first 8 characters of the serial number in upper case.
        assertEquals(List.of("Not paired: use it on a scooter"), tooltip(0));
        scooter.applyPlayerInteraction(game.player, new Vec3d(0, 0.5, 0), EnumHand.MAIN_HAND);
        game.tick(1);
        assertEquals(List.of("Scooter: " + scooter.serialNumber().toString().substring(0, 8).toUpperCase(Locale.ROOT)), tooltip(0));
    }

    @Test
    void renderersDrawARiddenLitScooterAndPoseTheRiderToTheGrips() {
        ScooterEntity scooter = riddenScooter();
        // The light is switched on while riding, and a station is placed nearby so its renderer
        // has something to draw.
        press(Keyboard.KEY_L);
        game.player.rotationYaw = 180F;
        game.player.setHeldItem(EnumHand.MAIN_HAND, new ItemStack(ModRegistries.CHARGING_STATION_ITEM));
        ModRegistries.CHARGING_STATION_ITEM.onItemUse(game.player, game.world, new BlockPos(2, GROUND, 2), EnumHand.MAIN_HAND,
                EnumFacing.UP, 0.5F, 1F, 0.5F);
        game.tick(2);
        game.game.gameSettings.thirdPersonView = 1;
        // The third-person frame must show the speed display and the idle station, and both of the
        // rider's arms must be raised forward past -0.5 radians.
        String shown = frame();
        assertTrue(scooter.lightOn());
        assertTrue(shown.contains("km/h"), shown);
        assertTrue(shown.contains("Idle"), shown);
        ModelPlayer model = game.game.getRenderManager().getSkinMap().get("default").getMainModel();
        assertTrue(model.bipedRightArm.rotateAngleX < -0.5F && model.bipedLeftArm.rotateAngleX < -0.5F,
                model.bipedRightArm.rotateAngleX + " / " + model.bipedLeftArm.rotateAngleX);
    }
}
