// Stand-in for NeoForge: net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent, adds key mappings (and their categories) to the client.
package net.neoforged.neoforge.client.event;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;

public class RegisterKeyMappingsEvent extends Event implements IModBusEvent {
    public void registerCategory(KeyMapping.Category category) {
        Minecraft.getInstance().keyCategories.add(category);
    }

    /** The mapping's category must have been registered first. */
    public void register(KeyMapping mapping) {
        Minecraft minecraft = Minecraft.getInstance();
        if (!minecraft.keyCategories.contains(mapping.getCategory())) {
            throw new IllegalStateException("Key category " + mapping.getCategory().id() + " is not registered");
        }
        minecraft.keyMappings.put(mapping.getName(), mapping);
    }
}
