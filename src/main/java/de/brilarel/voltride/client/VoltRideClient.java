/*
 * Client entry point that runs the key-mapping and renderer registration routines, then hooks
 * client events. ScooterClientControls run at the start of each client tick, workshop selection is
 * updated at its end, and ScooterHudOverlay draws during HUD rendering.
 */
package de.brilarel.voltride.client;

import de.brilarel.voltride.client.render.ClientRegistration;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;

public final class VoltRideClient implements ClientModInitializer {

    @Override
    public void onInitializeClient() {
        ClientKeyMappings.register();
        ClientRegistration.register();
        ClientTickEvents.START_CLIENT_TICK.register(ClientScooterControls::clientTick);
        ClientTickEvents.END_CLIENT_TICK.register(ScooterHudOverlay::updateWorkshopSelection);
        HudRenderCallback.EVENT.register(ScooterHudOverlay::render);
    }
}
