/*
 * Client-side proxy that, on top of CommonProxy, hooks the scooter's client parts into startup:
 * preInit registers the scooter entity renderer, the charging station's tile entity renderer and
 * the key bindings, and init installs the rider models. createWorkshopScreen supplies the GUI
 * object for an opened workshop menu. A static model-registry handler maps inventory item models
 * and gives the glow block an empty state mapping.
 */
package de.brilarel.voltride.client;

import de.brilarel.voltride.CommonProxy;
import de.brilarel.voltride.charging.ChargingStationBlockEntity;
import de.brilarel.voltride.client.gui.ScooterWorkshopScreen;
import de.brilarel.voltride.client.render.ChargingStationRenderer;
import de.brilarel.voltride.client.render.ScooterRenderer;
import de.brilarel.voltride.client.render.ScooterRiderModels;
import de.brilarel.voltride.registry.ModRegistries;
import de.brilarel.voltride.scooter.entity.ScooterEntity;
import de.brilarel.voltride.workshop.ScooterWorkshopMenu;

import java.util.Collections;

import net.minecraft.client.renderer.block.model.ModelResourceLocation;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.item.Item;
import net.minecraftforge.client.event.ModelRegistryEvent;
import net.minecraftforge.client.model.ModelLoader;
import net.minecraftforge.fml.client.registry.ClientRegistry;
import net.minecraftforge.fml.client.registry.RenderingRegistry;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.common.eventhandler.SubscribeEvent;
import net.minecraftforge.fml.relauncher.Side;

/** Client lifecycle for the rideable scooter. */
@Mod.EventBusSubscriber(modid = "voltride", value = Side.CLIENT)
public final class ClientProxy extends CommonProxy
{
    @Override
    public void preInit()
    {
        // The renderer is passed as a factory, so the registry builds the ScooterRenderer later
        // with its render manager.
        RenderingRegistry.registerEntityRenderingHandler(ScooterEntity.class, ScooterRenderer::new);
        ClientRegistry.bindTileEntitySpecialRenderer(ChargingStationBlockEntity.class, new ChargingStationRenderer());
        // Registers each binding listed in ClientKeyMappings, so they show up under the mod's
        // controls category.
        ClientKeyMappings.register();
    }

    @Override
    public void init()
    {
        ScooterRiderModels.install();
    }

    @Override
    public Object createWorkshopScreen(final EntityPlayer player, final ScooterWorkshopMenu menu)
    {
        return new ScooterWorkshopScreen(menu);
    }

    /** Inventory item models: each item registry name with "inventory" variant. */
    @SubscribeEvent
    public static void registerModels(final ModelRegistryEvent event)
    {
        for (final Item item : ModRegistries.items())
        {
            // Only metadata 0 is mapped, so each item has exactly one inventory model, named after
            // its registry name with the inventory variant.
            ModelLoader.setCustomModelResourceLocation(item, 0,
                    new ModelResourceLocation(item.getRegistryName(), "inventory"));
        }
        // The glow block has no block model: none of its states are mapped.
        ModelLoader.setCustomStateMapper(ModRegistries.HEADLIGHT_GLOW,
                block -> Collections.emptyMap());
    }
}
