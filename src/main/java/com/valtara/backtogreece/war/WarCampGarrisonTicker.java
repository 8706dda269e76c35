/*
 * Calls WarCampGarrison.tick after each server level's tick; it fires once per ticking dimension,
 * and the ServerLevel check skips the client level.
 */
package com.valtara.backtogreece.war;

import net.minecraft.server.level.ServerLevel;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.tick.LevelTickEvent;

/** Drives {@link WarCampGarrison} off the server level tick. */
@EventBusSubscriber(modid = "backtogreece")
public final class WarCampGarrisonTicker {

    @SubscribeEvent
    static void onLevelTick(LevelTickEvent.Post event) {
        if (event.getLevel() instanceof ServerLevel level) WarCampGarrison.tick(level);
    }

    private WarCampGarrisonTicker() {}
}
