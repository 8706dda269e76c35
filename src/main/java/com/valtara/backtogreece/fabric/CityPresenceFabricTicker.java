/*
 * Feeds CityPresence every online player once per server tick, after that tick's work has run;
 * register() belongs in startup and should be called once, as repeated calls stack listeners.
 */
package com.valtara.backtogreece.fabric;

import com.valtara.backtogreece.worldgen.CityPresence;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.server.level.ServerPlayer;

/** Fabric: drives {@link CityPresence#onPlayerTick} for every online player each server tick. */
public final class CityPresenceFabricTicker {
    public static void register() {
        ServerTickEvents.END_SERVER_TICK.register(server -> {
            // Players are looked up anew each tick, so joins and leaves take effect on the next
            // tick.
            for (ServerPlayer player : server.getPlayerList().getPlayers()) {
                CityPresence.onPlayerTick(player);
            }
        });
    }

    private CityPresenceFabricTicker() {}
}
