/*
 * Wires the mod's client-side visuals into Forge's mod event bus: each handler runs once when
 * Forge fires the matching event. Layer keys are declared as constants so the same location
 * objects link layer definitions to the renderers that bake them.
 */
package de.brilarel.voltride.client.render;

import de.brilarel.voltride.client.ScooterHudOverlay;
import de.brilarel.voltride.client.gui.ScooterWorkshopScreen;
import de.brilarel.voltride.registry.ModRegistries;

import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.AddGuiOverlayLayersEvent;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.client.event.ModelEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;

/** Registers client-only model layers, models, GUI layers, screens and renderers. */
@Mod.EventBusSubscriber(modid = "voltride", value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.MOD)
public final class ClientRegistration {
	/**
	 * The same constant is passed to registerLayerDefinition below, so a model baked from this
	 * location gets the scooter body layer.
	 */
	public static final ModelLayerLocation SCOOTER_LAYER = new ModelLayerLocation(
		ResourceLocation.fromNamespaceAndPath("voltride", "e_scooter"),
		"main"
	);

	public static final ModelLayerLocation CHARGING_STATION_DYNAMIC_LAYER = new ModelLayerLocation(
		ResourceLocation.fromNamespaceAndPath("voltride", "charging_station_dynamic"),
		"main"
	);

	private ClientRegistration() {
	}

	@SubscribeEvent
	public static void registerLayers(EntityRenderersEvent.RegisterLayerDefinitions event) {
		// Forge calls these suppliers later, when it builds the layer definitions.
		event.registerLayerDefinition(SCOOTER_LAYER, ScooterModel::createBodyLayer);
		event.registerLayerDefinition(
			CHARGING_STATION_DYNAMIC_LAYER,
			ChargingStationRenderer::createDynamicLayer
		);
	}

	@SubscribeEvent
	public static void registerModels(ModelEvent.RegisterAdditional event) {
		// Registered as an additional model so the housing is loaded and baked even if no block or
		// item references it.
		event.register(ScooterDisplayRenderer.HOUSING_MODEL);
	}

	@SubscribeEvent
	public static void registerGuiLayers(AddGuiOverlayLayersEvent event) {
		// The frame timing argument is ignored, so the HUD is drawn from its own state on every
		// frame.
		event.getLayeredDraw().add(
			ResourceLocation.fromNamespaceAndPath("voltride", "workshop_panel"),
			(graphics, deltaTracker) -> ScooterHudOverlay.render(graphics)
		);
	}

	@SubscribeEvent
	public static void registerScreens(FMLClientSetupEvent event) {
		// Setup events may run off the main thread, so screen registration is queued onto it.
		event.enqueueWork(() -> MenuScreens.register(
			ModRegistries.WORKSHOP_MENU.get(),
			ScooterWorkshopScreen::new
		));
	}

	@SubscribeEvent
	public static void registerRenderers(EntityRenderersEvent.RegisterRenderers event) {
		// Calling get here relies on registries being filled before renderers are registered.
		event.registerEntityRenderer(ModRegistries.E_SCOOTER_ENTITY.get(), ScooterRenderer::new);
		event.registerBlockEntityRenderer(
			ModRegistries.CHARGING_STATION_BLOCK_ENTITY.get(),
			ChargingStationRenderer::new
		);
	}
}
