/*
 * Connects SiegeWatcher to three Fabric server events. After each server tick every online player
 * is passed to onPlayerTick, and after each level tick the level goes to onLevelTick. After each
 * living entity's death, the entity and its killer go to onLivingDeath.
 */
package com.valtara.backtogreece.fabric;

import com.valtara.backtogreece.war.SiegeWatcher;

import net.fabricmc.fabric.api.entity.event.v1.ServerLivingEntityEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;

/**
 * Fabric ticker for siege watching. Ticks every online player and every
 * level, and reports deaths via {@link ServerLivingEntityEvents#AFTER_DEATH}
 * together with the killing player, if any.
 */
public final class SiegeWatcherFabricTicker {

    private SiegeWatcherFabricTicker() {}

    public static void register() {
        ServerTickEvents.END_SERVER_TICK.register(SiegeWatcherFabricTicker::endServerTick);
        ServerLivingEntityEvents.AFTER_DEATH.register(SiegeWatcherFabricTicker::onDeath);
        ServerTickEvents.END_LEVEL_TICK.register(SiegeWatcher::onLevelTick);
    }

    private static void endServerTick(MinecraftServer server) {
        for (ServerPlayer player : server.getPlayerList().getPlayers()) {
            SiegeWatcher.onPlayerTick(player);
        }
    }

    private static void onDeath(LivingEntity entity, DamageSource source) {
        // The killer is the damage source's credited entity only when it is a ServerPlayer, such
        // as the shooter of an arrow; deaths caused by mobs or the environment pass null.
        ServerPlayer killer = source.getEntity() instanceof ServerPlayer sp ? sp : null;
        SiegeWatcher.onLivingDeath(entity, killer);
    }
}
