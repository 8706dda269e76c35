package com.valtara.backtogreece.fabric;

import com.valtara.backtogreece.event.impl.NemeanBeastEvent;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.monster.Ravager;

/**
 * Fabric ticker for the Nemean beast event. Spawns crown particles on every
 * Ravager that is a Nemean beast, every fourth tick.
 */
public final class NemeanBeastEventFabricTicker {

    private NemeanBeastEventFabricTicker() {}

    public static void register() {
        ServerTickEvents.END_LEVEL_TICK.register(NemeanBeastEventFabricTicker::endLevelTick);
    }

    private static void endLevelTick(ServerLevel level) {
        // This walks every loaded entity on every level tick. The cheap Ravager check comes first,
        // and the isBeast lookup runs last.
        for (var entity : level.getAllEntities()) {
            if (!(entity instanceof Ravager beast)) continue;
            // Particles spawn every 4th tick. tickCount is per entity, so different beasts spawn
            // theirs on different ticks.
            if ((beast.tickCount % 4) != 0) continue;
            if (!NemeanBeastEvent.isBeast(beast)) continue;
            NemeanBeastEvent.tickCrownParticles(beast, level);
        }
    }
}
