package com.valtara.backtogreece.item;

import net.minecraft.server.level.ServerPlayer;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

/**
 * NeoForge bus bridge for the player tick.
 *
 * <p>Subscribes to {@link PlayerTickEvent.Post} on the default bus and forwards
 * to {@link RelicBlessings#tick(ServerPlayer)}.
 */
@EventBusSubscriber(modid = "backtogreece")
public final class RelicBlessingsTicker {

    /** Per-player tick. */
    @SubscribeEvent
    static void onPlayerTick(PlayerTickEvent.Post event) {
        // Post fires after the player's own tick on both sides; the ServerPlayer check keeps the
        // blessing tick on the server.
        if (!(event.getEntity() instanceof ServerPlayer sp)) return;
        RelicBlessings.tick(sp);
    }

    private RelicBlessingsTicker() {
    }
}
