package com.valtara.backtogreece.fabric;

import com.valtara.backtogreece.war.WarGroupSpawner;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;

/**
 * Fabric ticker that drives {@link WarGroupSpawner#tick} once per server
 * level tick.
 */
public final class WarGroupSpawnerFabricTicker {

    private WarGroupSpawnerFabricTicker() {}

    public static void register() {
        // This fires once per loaded level each tick, so tick runs separately for every
        // ServerLevel.
        ServerTickEvents.END_LEVEL_TICK.register(WarGroupSpawner::tick);
    }
}
