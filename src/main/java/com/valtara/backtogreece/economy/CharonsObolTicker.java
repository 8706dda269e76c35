/*
 * Lets CharonsObol intercept a dying server player's drops and act again when the player is cloned
 * after death. The drops are handed over as plain ItemStacks, and a true result cancels the event
 * so no drop entities are spawned.
 */
package com.valtara.backtogreece.economy;

import java.util.List;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.living.LivingDropsEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;

/**
 * NeoForge bus bridge: drops interception + clone (respawn) hook.
 */
@EventBusSubscriber(modid = "backtogreece")
public final class CharonsObolTicker {

    /**
     * HIGHEST priority makes the decision before default-priority listeners see or alter the
     * drops.
     */
    @SubscribeEvent(priority = EventPriority.HIGHEST)
    static void onLivingDrops(LivingDropsEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer sp)) return;
        List<ItemStack> stacks = event.getDrops().stream()
                .map(ItemEntity::getItem)
                .toList();
        if (CharonsObol.onLivingDrops(sp, stacks)) {
            event.setCanceled(true);
        }
    }

    @SubscribeEvent
    static void onClone(PlayerEvent.Clone event) {
        // Clone also fires when returning from the End; only death clones are forwarded.
        if (!event.isWasDeath()) return;
        if (event.getEntity() instanceof ServerPlayer sp) {
            CharonsObol.onRespawnClone(sp);
        }
    }

    private CharonsObolTicker() {
    }
}
