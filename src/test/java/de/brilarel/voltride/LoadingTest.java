/*
 * Writes a partial server config, loads the mod for the server side, and then checks four things:
 * the configuration, the registries, the network channel and proxy, and the GUI handler route. The
 * config file must exist before loading so the loader reads it and fills in the missing keys.
 */
package de.brilarel.voltride;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.brilarel.voltride.charging.ChargingStationBlockEntity;
import de.brilarel.voltride.config.VoltRideConfig;
import de.brilarel.voltride.registry.ModRegistries;
import de.brilarel.voltride.scooter.entity.ScooterEntity;
import de.brilarel.voltride.workshop.ScooterWorkshopMenu;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.item.Item;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.fml.common.network.NetworkRegistry;
import net.minecraftforge.fml.common.registry.ForgeRegistries;
import net.minecraftforge.fml.relauncher.Side;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class LoadingTest {

    @Test
    void loadsRegistriesChannelGuiHandlerAndConfig(@TempDir Path gameDir) throws IOException {
        // Path under the temporary game directory where the loader looks for the server config.
        Path config = gameDir.resolve("config/voltride-server.cfg");
        Files.createDirectories(config.getParent());
        // Only two keys are set: a full charge time of 10 seconds and a maximum speed of 500 km/h.
        Files.write(config, "general {\n    charging {\n        I:fullChargeSeconds=10\n    }\n    scooter {\n        D:maximumSpeedKmh=500\n    }\n}\n"
                .getBytes(StandardCharsets.UTF_8));
        // Loading happens at most once per JVM; if another test loaded the mod earlier, this
        // config file is never read.
        TestGame.load(gameDir.toFile(), Side.SERVER);

        assertEquals(10, VoltRideConfig.FULL_CHARGE_SECONDS.get());
        // 500 was written, but the speed limit reads back as 160.
        assertEquals(160.0, VoltRideConfig.SPEED_LIMIT.get());
        // The input timeout was not in the file, so it takes 10 and is written back into the file,
        // as the next assertion checks.
        assertEquals(10, VoltRideConfig.INPUT_TIMEOUT.get());
        assertTrue(new String(Files.readAllBytes(config), StandardCharsets.UTF_8).contains("I:inputTimeoutTicks=10"));

        // 46 items are expected, each in the voltride namespace and registered under its own name.
        assertEquals(46, ModRegistries.items().size());
        for (Item item : ModRegistries.items()) {
            assertEquals("voltride", item.getRegistryName().getNamespace());
            assertEquals(item, ForgeRegistries.ITEMS.getValue(item.getRegistryName()));
        }
        assertEquals(ModRegistries.CHARGING_STATION, ForgeRegistries.BLOCKS.getValue(new ResourceLocation("voltride:charging_station")));
        assertEquals(ModRegistries.HEADLIGHT_GLOW, ForgeRegistries.BLOCKS.getValue(new ResourceLocation("voltride:headlight_glow")));
        assertEquals(ScooterEntity.class, ForgeRegistries.ENTITIES.getValue(new ResourceLocation("voltride:e_scooter")).getEntityClass());
        assertEquals(new ResourceLocation("voltride:charging_station"), TileEntity.getKey(ChargingStationBlockEntity.class));
        assertTrue(NetworkRegistry.INSTANCE.hasChannel("voltride", Side.SERVER));
        // Loading for the server side installs the common proxy rather than the client one.
        assertInstanceOf(CommonProxy.class, VoltRide.proxy);

        TestGame game = new TestGame();
        ScooterEntity scooter = game.placeScooter(0, 0);
        // GUI id 0 with the scooter's entity id as x routes to the workshop menu on the server.
        assertInstanceOf(ScooterWorkshopMenu.class, NetworkRegistry.INSTANCE.getRemoteGuiContainer(VoltRide.instance, game.player, 0,
                game.world, scooter.getEntityId(), 0, 0));
    }
}
