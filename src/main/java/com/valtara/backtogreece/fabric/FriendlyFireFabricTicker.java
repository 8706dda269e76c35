package com.valtara.backtogreece.fabric;

import com.valtara.backtogreece.npc.FriendlyFire;

import net.fabricmc.fabric.api.entity.event.v1.ServerLivingEntityEvents;

/**
 * Fabric: hooks {@link ServerLivingEntityEvents#ALLOW_DAMAGE}; when {@link FriendlyFire#shouldCancelDamage}
 * returns {@code true}, the listener returns {@code false} and the hit is cancelled.
 */
public final class FriendlyFireFabricTicker {
    public static void register() {
        // ALLOW_DAMAGE listeners vote, and any false cancels the hit. Here the source is passed
        // before the entity, the reverse of the listener's order.
        ServerLivingEntityEvents.ALLOW_DAMAGE.register(
                (entity, source, amount) -> !FriendlyFire.shouldCancelDamage(source, entity));
    }

    private FriendlyFireFabricTicker() {}
}
