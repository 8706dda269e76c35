/*
 * Calls CampRumors.onPlayerTick for each server-side player at the end of every player tick; the
 * ServerPlayer check drops client-side ticks, which fire the same event.
 */
package com.valtara.backtogreece.war;

import net.minecraft.server.level.ServerPlayer;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

/** Drives {@link CampRumors} off the server player tick. */
@EventBusSubscriber(modid = "backtogreece")
public final class CampRumorsTicker {

    @SubscribeEvent
    static void onPlayerTick(PlayerTickEvent.Post event) {
        if (event.getEntity() instanceof ServerPlayer player) CampRumors.onPlayerTick(player);
    }

    private CampRumorsTicker() {}
}
