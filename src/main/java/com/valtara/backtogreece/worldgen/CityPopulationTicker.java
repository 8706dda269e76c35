/*
 * Forwards the end of each level's tick to CityPopulation.onLevelTick, but only for server levels,
 * so population logic runs once per level per tick.
 */
package com.valtara.backtogreece.worldgen;

import net.minecraft.server.level.ServerLevel;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.tick.LevelTickEvent;

/**
 * Bridge between the NeoForge level-tick event and {@link CityPopulation#onLevelTick} for server
 * levels.
 */
@EventBusSubscriber(modid = "backtogreece")
public final class CityPopulationTicker {
    private CityPopulationTicker() {}

    @SubscribeEvent
    static void onLevelTick(LevelTickEvent.Post event) {
        // Client levels fire this event too; the pattern match skips them and binds the cast level
        // in one step.
        if (!(event.getLevel() instanceof ServerLevel level)) return;
        CityPopulation.onLevelTick(level);
    }
}
