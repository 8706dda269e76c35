/*
 * Forwards each player respawn on the game bus to Homecoming.onRespawn, passing along whether the
 * respawn comes from leaving the End; entities that are not ServerPlayer instances are skipped.
 */
package com.valtara.backtogreece.nation;

import net.minecraft.server.level.ServerPlayer;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;

/**
 * Subscribes the {@link Homecoming} respawn handler on the game bus. Static-only.
 */
@EventBusSubscriber(modid = "backtogreece")
public final class HomecomingTicker {

    private HomecomingTicker() {
    }

    @SubscribeEvent
    static void onRespawn(final PlayerEvent.PlayerRespawnEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            Homecoming.onRespawn(player, event.isEndConquered());
        }
    }
}
