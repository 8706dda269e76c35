/*
 * Calls WarGroupSpawner.tick once per server level per tick, after that level's own tick, and
 * ignores client levels.
 */
package com.valtara.backtogreece.war;

import net.minecraft.server.level.ServerLevel;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.tick.LevelTickEvent;

@EventBusSubscriber(modid = "backtogreece")
public final class WarGroupSpawnerTicker {

    @SubscribeEvent
    static void onLevelTick(LevelTickEvent.Post event) {
        if (event.getLevel() instanceof ServerLevel level) WarGroupSpawner.tick(level);
    }

    private WarGroupSpawnerTicker() {}
}
