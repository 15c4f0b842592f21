// Stand-in for Forge 1.12.2's ModelRegistryEvent: fired on the client when mods register their item and block models.
package net.minecraftforge.client.event;

import net.minecraftforge.fml.common.eventhandler.Event;

public class ModelRegistryEvent extends Event {
}
