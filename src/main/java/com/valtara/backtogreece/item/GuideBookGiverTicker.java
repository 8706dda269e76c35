package com.valtara.backtogreece.item;

import net.minecraft.server.level.ServerPlayer;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;

/**
 * NeoForge bus bridge for the guide book hand-out.
 *
 * <p>Subscribes to {@link PlayerEvent.PlayerLoggedInEvent} on the default bus
 * and forwards to {@link GuideBookGiver#onLogin(ServerPlayer)}.
 */
@EventBusSubscriber(modid = "backtogreece")
public final class GuideBookGiverTicker {

    @SubscribeEvent
    static void onLogin(PlayerEvent.PlayerLoggedInEvent event) {
        // The pattern check narrows to ServerPlayer, so GuideBookGiver.onLogin always gets the
        // server type; any other player is ignored.
        if (!(event.getEntity() instanceof ServerPlayer sp)) return;
        GuideBookGiver.onLogin(sp);
    }

    private GuideBookGiverTicker() {
    }
}
