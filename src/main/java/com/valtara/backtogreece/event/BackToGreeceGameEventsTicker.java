/*
 * Forwards mount attempts, deaths, server level ticks, logouts and server player ticks to
 * BackToGreeceGameEvents. Only mounting can be vetoed here: dismount events pass through
 * untouched, and client-side level and player ticks are filtered out before any call.
 */
package com.valtara.backtogreece.event;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.EntityMountEvent;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.tick.LevelTickEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

@EventBusSubscriber(modid = "backtogreece")
public final class BackToGreeceGameEventsTicker {

    @SubscribeEvent
    static void onEntityMount(EntityMountEvent event) {
        if (!event.isMounting()) return;
        // The check is made on the entity being ridden, not on the rider.
        if (BackToGreeceGameEvents.shouldCancelMount(event.getEntityBeingMounted())) {
            event.setCanceled(true);
        }
    }

    @SubscribeEvent
    static void onLivingDeath(LivingDeathEvent event) {
        // Called for every living entity, not just players, with the damage source passed through
        // unfiltered.
        BackToGreeceGameEvents.onLivingDeath(event.getEntity(), event.getSource());
    }

    @SubscribeEvent
    static void onLevelTick(LevelTickEvent.Post event) {
        // LevelTickEvent fires for each dimension on both sides, so every server level is ticked
        // separately.
        if (event.getLevel() instanceof ServerLevel sl) {
            BackToGreeceGameEvents.onLevelTick(sl);
        }
    }

    @SubscribeEvent
    static void onPlayerLoggedOut(PlayerEvent.PlayerLoggedOutEvent event) {
        if (event.getEntity() instanceof ServerPlayer sp) {
            BackToGreeceGameEvents.onPlayerLoggedOut(sp);
        }
    }

    @SubscribeEvent
    static void onPlayerTick(PlayerTickEvent.Post event) {
        if (event.getEntity() instanceof ServerPlayer sp) {
            BackToGreeceGameEvents.onPlayerTick(sp);
        }
    }

    private BackToGreeceGameEventsTicker() {
    }
}
