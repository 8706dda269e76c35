package com.valtara.backtogreece.fabric;

import com.valtara.backtogreece.worldgen.CityPopulation;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;

/** Fabric: drives {@link CityPopulation#onLevelTick} at the end of each level tick. */
public final class CityPopulationFabricTicker {
    public static void register() {
        // END_LEVEL_TICK fires once for each loaded server level, so every dimension gets its own
        // call each tick.
        ServerTickEvents.END_LEVEL_TICK.register(CityPopulation::onLevelTick);
    }

    private CityPopulationFabricTicker() {}
}
