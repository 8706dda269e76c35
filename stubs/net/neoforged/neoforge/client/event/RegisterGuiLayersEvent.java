// Stand-in for NeoForge: net.neoforged.neoforge.client.event.RegisterGuiLayersEvent, places mod layers among the HUD's.
package net.neoforged.neoforge.client.event;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.resources.Identifier;
import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;
import net.neoforged.neoforge.client.gui.GuiLayer;

public class RegisterGuiLayersEvent extends Event implements IModBusEvent {
    /** Draws {@code layer} right after {@code other}; ids are unique. */
    public void registerAbove(Identifier other, Identifier id, GuiLayer layer) {
        Map<Identifier, GuiLayer> layers = Minecraft.getInstance().gui.hud.layers;
        if (!layers.containsKey(other)) throw new IllegalArgumentException("No GUI layer " + other);
        if (layers.containsKey(id)) throw new IllegalStateException("Duplicate GUI layer " + id);
        Map<Identifier, GuiLayer> placed = new LinkedHashMap<>();
        layers.forEach((key, value) -> {
            placed.put(key, value);
            if (key.equals(other)) placed.put(id, layer);
        });
        layers.clear();
        layers.putAll(placed);
    }
}
