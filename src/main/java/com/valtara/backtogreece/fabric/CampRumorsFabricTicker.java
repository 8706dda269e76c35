/*
 * Hooks CampRumors into Fabric's end-of-server-tick event, so register() should run once at
 * startup; each extra call adds another listener.
 */
package com.valtara.backtogreece.fabric;

import com.valtara.backtogreece.war.CampRumors;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.server.level.ServerPlayer;

/** Fabric: drives {@link CampRumors#onPlayerTick} each server tick. */
public final class CampRumorsFabricTicker {
    public static void register() {
        ServerTickEvents.END_SERVER_TICK.register(server -> {
            // The player list is read fresh each tick, so anyone who joined since the last tick is
            // included.
            for (ServerPlayer player : server.getPlayerList().getPlayers()) {
                CampRumors.onPlayerTick(player);
            }
        });
    }

    private CampRumorsFabricTicker() {}
}
