/*
 * Connects four Fabric server callbacks to static methods in BackToGreeceGameEvents: entity death
 * after it happens, the end of each level tick, a player leaving, and the end of each server tick.
 * At the end of each server tick, onPlayerTick runs once for every online player, across all
 * levels.
 */
package com.valtara.backtogreece.fabric;

import com.valtara.backtogreece.event.BackToGreeceGameEvents;

import net.fabricmc.fabric.api.entity.event.v1.ServerLivingEntityEvents;
import net.fabricmc.fabric.api.entity.event.v1.ServerPlayerEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.server.level.ServerPlayer;

/**
 * Registers the gameplay event hooks on Fabric. Each forwards to a static in
 * {@code com.valtara.backtogreece.event.BackToGreeceGameEvents}.
 */
public final class BackToGreeceGameEventsFabricTicker {

    private BackToGreeceGameEventsFabricTicker() {}

    public static void register() {
        ServerLivingEntityEvents.AFTER_DEATH.register((entity, source) -> BackToGreeceGameEvents.onLivingDeath(entity, source));
        ServerTickEvents.END_LEVEL_TICK.register(level -> BackToGreeceGameEvents.onLevelTick(level));
        ServerPlayerEvents.LEAVE.register(player -> BackToGreeceGameEvents.onPlayerLoggedOut(player));
        ServerTickEvents.END_SERVER_TICK.register(server -> {
            // Walks the server-wide player list, so each online player gets exactly one
            // onPlayerTick per server tick, whatever level they are in.
            for (ServerPlayer player : server.getPlayerList().getPlayers()) {
                BackToGreeceGameEvents.onPlayerTick(player);
            }
        });
    }
}
