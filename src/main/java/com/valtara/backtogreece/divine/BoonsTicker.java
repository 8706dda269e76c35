/*
 * Relays server player ticks and incoming damage to Boons. For each hit, Boons first decides
 * whether to cancel it outright, and only hits that are not cancelled have their amount passed
 * through Boons for adjustment.
 */
package com.valtara.backtogreece.divine;

import net.minecraft.server.level.ServerPlayer;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

/**
 * NeoForge bus bridge: per-tick polling + incoming-damage cancel.
 */
@EventBusSubscriber(modid = "backtogreece")
public final class BoonsTicker {

    @SubscribeEvent
    static void onPlayerTick(PlayerTickEvent.Post event) {
        // PlayerTickEvent.Post also fires on the client, so only server players reach Boons.
        if (event.getEntity() instanceof ServerPlayer sp) {
            Boons.onPlayerTick(sp);
        }
    }

    @SubscribeEvent
    static void onIncomingDamage(LivingIncomingDamageEvent event) {
        if (Boons.cancelsIncoming(event.getEntity(), event.getSource())) {
            event.setCanceled(true);
            return;
        }
        event.setAmount(Boons.applyIncoming(event.getEntity(), event.getSource(), event.getAmount()));
    }

    private BoonsTicker() {
    }
}
