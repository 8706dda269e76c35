/*
 * Routes three server events to SiegeWatcher: each server player's post-tick, every living entity
 * death, and each server level's post-tick.
 */
package com.valtara.backtogreece.war;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;
import net.neoforged.neoforge.event.tick.LevelTickEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

/** Wires {@link SiegeWatcher} to the player tick, entity death, and level tick. */
@EventBusSubscriber(modid = "backtogreece")
public final class SiegeWatcherTicker {

    @SubscribeEvent
    static void onPlayerTick(PlayerTickEvent.Post event) {
        if (event.getEntity() instanceof ServerPlayer player) SiegeWatcher.onPlayerTick(player);
    }

    @SubscribeEvent
    static void onLivingDeath(LivingDeathEvent event) {
        // getEntity is the causing entity, so a player's arrow kill still credits the player;
        // killer is null for mob or environmental deaths, which are still forwarded.
        ServerPlayer killer = event.getSource().getEntity() instanceof ServerPlayer sp ? sp : null;
        SiegeWatcher.onLivingDeath(event.getEntity(), killer);
    }

    @SubscribeEvent
    static void onLevelTick(LevelTickEvent.Post event) {
        // Runs once per server level each tick, so the overworld, nether and end each call
        // SiegeWatcher separately.
        if (event.getLevel() instanceof ServerLevel level) SiegeWatcher.onLevelTick(level);
    }

    private SiegeWatcherTicker() {}
}
