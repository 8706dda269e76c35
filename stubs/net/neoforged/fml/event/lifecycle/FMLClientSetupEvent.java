// Stand-in for NeoForge: net.neoforged.fml.event.lifecycle.FMLClientSetupEvent, the client's setup step of loading.
package net.neoforged.fml.event.lifecycle;

import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;

public class FMLClientSetupEvent extends Event implements IModBusEvent {
}
