/*
 * Relays server player ticks, incoming damage and deaths to GodEnchantmentEffects. Damage is
 * adjusted twice in sequence: first by the victim's aegis step, then by the attacker's offence
 * step when a server player caused the hit.
 */
package com.valtara.backtogreece.divine;

import net.minecraft.server.level.ServerPlayer;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

/**
 * NeoForge bus bridge: incoming damage + death + per-tick poll on players.
 */
@EventBusSubscriber(modid = "backtogreece")
public final class GodEnchantmentEffectsTicker {

    @SubscribeEvent
    static void onPlayerTick(PlayerTickEvent.Post event) {
        if (event.getEntity() instanceof ServerPlayer sp) {
            GodEnchantmentEffects.onPlayerTick(sp);
        }
    }

    @SubscribeEvent
    static void onIncomingDamage(LivingIncomingDamageEvent event) {
        // Aegis runs first for every victim, so the offence step works on the already adjusted
        // amount, not the raw one.
        event.setAmount(GodEnchantmentEffects.applyAegis(event.getEntity(), event.getAmount()));
        // getEntity is the causing entity, such as the shooter rather than the arrow; mob and
        // environmental damage skip the offence step.
        if (event.getSource().getEntity() instanceof ServerPlayer attacker) {
            event.setAmount(GodEnchantmentEffects.applyOffence(attacker, event.getEntity(), event.getAmount()));
        }
    }

    @SubscribeEvent
    static void onDeath(LivingDeathEvent event) {
        GodEnchantmentEffects.onDeath(event.getEntity(), event.getSource());
    }

    private GodEnchantmentEffectsTicker() {
    }
}
