package com.valtara.backtogreece.fabric;

import com.valtara.backtogreece.npc.GateOpener;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;

/**
 * Fabric: at the end of each level tick, runs {@link GateOpener#onEntityTick} on every {@link Mob} in the
 * level, then {@link GateOpener#onLevelTick} once for the level.
 */
public final class GateOpenerFabricTicker {
    public static void register() {
        ServerTickEvents.END_LEVEL_TICK.register(level -> {
            // Every entity in the level is scanned each tick, but only mobs are handed on. Players
            // and other non-mob entities are skipped.
            for (Entity entity : level.getAllEntities()) {
                if (entity instanceof Mob mob) {
                    GateOpener.onEntityTick(mob);
                }
            }
            // Runs after all of this level's mobs, once per level per tick.
            GateOpener.onLevelTick(level);
        });
    }

    private GateOpenerFabricTicker() {}
}
