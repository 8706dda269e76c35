package com.valtara.backtogreece.fabric;

import com.valtara.backtogreece.divine.GodEnchantmentEffects;

import net.fabricmc.fabric.api.entity.event.v1.ServerLivingEntityEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.server.level.ServerPlayer;

/** Fabric: drives the per-player effect ticks each server tick, and the death effects after a death. */
public final class GodEnchantmentEffectsFabricTicker {
    public static void register() {
        // Per-player effects run after the server tick for all online players, whichever dimension
        // they are in.
        ServerTickEvents.END_SERVER_TICK.register(server -> {
            for (ServerPlayer player : server.getPlayerList().getPlayers()) {
                GodEnchantmentEffects.onPlayerTick(player);
            }
        });
        // AFTER_DEATH fires for any living entity that dies, not only for players.
        ServerLivingEntityEvents.AFTER_DEATH.register(GodEnchantmentEffects::onDeath);
    }

    private GodEnchantmentEffectsFabricTicker() {}
}
