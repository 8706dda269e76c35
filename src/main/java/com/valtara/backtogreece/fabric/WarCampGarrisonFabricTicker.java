package com.valtara.backtogreece.fabric;

import com.valtara.backtogreece.war.WarCampGarrison;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;

/**
 * Fabric ticker that drives {@link WarCampGarrison#tick} once per server
 * level tick.
 */
public final class WarCampGarrisonFabricTicker {

    private WarCampGarrisonFabricTicker() {}

    public static void register() {
        // END_LEVEL_TICK fires once per loaded level each tick, so tick receives each ServerLevel
        // in turn.
        ServerTickEvents.END_LEVEL_TICK.register(WarCampGarrison::tick);
    }
}
