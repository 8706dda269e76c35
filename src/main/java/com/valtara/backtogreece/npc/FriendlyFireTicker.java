package com.valtara.backtogreece.npc;

import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;

/**
 * Cancels incoming damage that {@link FriendlyFire} marks as friendly fire.
 * The incoming-damage event is cancelable, so the harm is refused outright.
 */
@EventBusSubscriber(modid = "backtogreece")
public final class FriendlyFireTicker {

    private FriendlyFireTicker() {
    }

    @SubscribeEvent
    static void onIncomingDamage(final LivingIncomingDamageEvent event) {
        // Cancelling at this first damage stage means the target takes nothing and no later damage
        // handler sees the hit.
        if (FriendlyFire.shouldCancelDamage(event.getSource(), event.getEntity())) {
            event.setCanceled(true);
        }
    }
}
