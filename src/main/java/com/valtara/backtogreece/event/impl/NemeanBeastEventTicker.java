package com.valtara.backtogreece.event.impl;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.monster.Ravager;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.tick.EntityTickEvent;

/**
 * NeoForge bus bridge for the Nemean Beast.
 *
 * <p>Forwards entity-tick events to {@link NemeanBeastEvent#tickCrownParticles}.
 */
@EventBusSubscriber(modid = "backtogreece")
public final class NemeanBeastEventTicker {

    /**
     * Per-Ravager tick. Every fourth server tick, spawns the crown particles
     * for a Ravager that is the Nemean beast.
     */
    @SubscribeEvent
    static void onEntityTick(EntityTickEvent.Post event) {
        if (!(event.getEntity() instanceof Ravager beast)) return;
        if (!(beast.level() instanceof ServerLevel sl)) return;
        // The cheap checks come before the isBeast lookup. tickCount belongs to each entity, so
        // beasts spawned at different times fire on different ticks, not on a shared server tick.
        if (beast.tickCount % NemeanBeastEvent.PARTICLE_INTERVAL != 0) return;
        if (!NemeanBeastEvent.isBeast(beast)) return;
        NemeanBeastEvent.tickCrownParticles(beast, sl);
    }

    private NemeanBeastEventTicker() {
    }
}
