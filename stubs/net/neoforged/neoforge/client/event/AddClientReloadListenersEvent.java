// Stand-in for NeoForge: net.neoforged.neoforge.client.event.AddClientReloadListenersEvent, collects the client resource reload listeners.
package net.neoforged.neoforge.client.event;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.resources.Identifier;
import net.minecraft.server.packs.resources.PreparableReloadListener;
import net.minecraft.server.packs.resources.ResourceManager;
import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;

public class AddClientReloadListenersEvent extends Event implements IModBusEvent {
    private final Map<Identifier, PreparableReloadListener> listeners = new LinkedHashMap<>();

    public void addListener(Identifier id, PreparableReloadListener listener) {
        if (listeners.putIfAbsent(id, listener) != null) throw new IllegalArgumentException("Duplicate reload listener " + id);
    }

    /** A resource reload: every listener, in the order added. */
    public void reloadAll(ResourceManager resources) {
        // Runs each listener in turn on the calling thread, while the game reloads them
        // asynchronously in dependency order.
        listeners.values().forEach(listener -> listener.reload(resources));
    }
}
