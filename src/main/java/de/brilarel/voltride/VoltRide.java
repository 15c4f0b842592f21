/*
 * Entry point that Forge loads for the mod. It passes through two lifecycle stages in order.
 * Pre-initialisation registers the network channel and then runs the side's proxy. Initialisation
 * registers the GUI handler and then runs the proxy again.
 */
package de.brilarel.voltride;

import de.brilarel.voltride.network.VoltRideNetwork;
import de.brilarel.voltride.workshop.VoltRideGuiHandler;

import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.common.SidedProxy;
import net.minecraftforge.fml.common.event.FMLInitializationEvent;
import net.minecraftforge.fml.common.event.FMLPreInitializationEvent;
import net.minecraftforge.fml.common.network.NetworkRegistry;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

@Mod(
        modid = VoltRide.MOD_ID,
        name = VoltRide.MOD_NAME,
        version = Tags.MOD_VERSION,
        acceptedMinecraftVersions = "[1.12.2]")
public final class VoltRide {

    public static final String MOD_ID = "voltride";
    public static final String MOD_NAME = "VoltRide";
    /**
     * One shared log4j logger named after the mod.
     */
    public static final Logger LOGGER = LogManager.getLogger(MOD_NAME);

    @Mod.Instance(MOD_ID)
    public static VoltRide instance;

    /**
     * Forge fills this field by side, using the class names given as strings, so client classes
     * are never named in server code.
     */
    @SidedProxy(
            clientSide = "de.brilarel.voltride.client.ClientProxy",
            serverSide = "de.brilarel.voltride.CommonProxy")
    public static CommonProxy proxy;

    @Mod.EventHandler
    public void preInit(FMLPreInitializationEvent event) {
        LOGGER.info("{} is initializing", MOD_NAME);
        // Network registration runs before the proxy's own preInit, so the proxy can already rely
        // on it.
        VoltRideNetwork.register();
        proxy.preInit();
    }

    @Mod.EventHandler
    public void init(FMLInitializationEvent event) {
        // The GUI handler is tied to this mod instance, which Forge injects into the instance
        // field.
        NetworkRegistry.INSTANCE.registerGuiHandler(this, new VoltRideGuiHandler());
        proxy.init();
    }
}
