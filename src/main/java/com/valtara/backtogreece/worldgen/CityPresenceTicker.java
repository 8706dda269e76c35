/*
 * Forwards the end of each server-side player's tick to CityPresence.onPlayerTick, so presence
 * handling runs once per player per tick.
 */
package com.valtara.backtogreece.worldgen;

import net.minecraft.server.level.ServerPlayer;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

/**
 * Bridge between the NeoForge player-tick event and {@link CityPresence#onPlayerTick} for
 * server-side players.
 */
@EventBusSubscriber(modid = "backtogreece")
public final class CityPresenceTicker {
    private CityPresenceTicker() {}

    @SubscribeEvent
    static void onPlayerTick(PlayerTickEvent.Post event) {
        // Client-side players fire this event too; the pattern check skips them, so CityPresence
        // only receives ServerPlayer instances.
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        CityPresence.onPlayerTick(player);
    }
}
