/*
 * Feeds GateOpener from two tick streams, each mob's post-tick and each server level's post-tick,
 * so per-mob work and per-level work both run after the game's own tick logic for that entity or
 * level.
 */
package com.valtara.backtogreece.npc;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Mob;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.tick.EntityTickEvent;
import net.neoforged.neoforge.event.tick.LevelTickEvent;

/**
 * Drives {@link GateOpener} from mob ticks and server level ticks. Static-only.
 */
@EventBusSubscriber(modid = "backtogreece")
public final class GateOpenerTicker {

    private GateOpenerTicker() {
    }

    @SubscribeEvent
    static void onEntityTick(final EntityTickEvent.Post event) {
        // Entities that are not mobs, such as players, never reach GateOpener.
        if (event.getEntity() instanceof Mob mob) {
            GateOpener.onEntityTick(mob);
        }
    }

    @SubscribeEvent
    static void onLevelTick(final LevelTickEvent.Post event) {
        if (event.getLevel() instanceof ServerLevel level) {
            GateOpener.onLevelTick(level);
        }
    }
}
