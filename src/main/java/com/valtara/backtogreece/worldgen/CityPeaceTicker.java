package com.valtara.backtogreece.worldgen;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.living.FinalizeSpawnEvent;

/**
 * Spawn gate. Cancels {@link FinalizeSpawnEvent} when {@link CityPeace#shouldCancelSpawn} says the
 * candidate mob must not spawn at its position.
 */
@EventBusSubscriber(modid = "backtogreece")
public final class CityPeaceTicker {
    private CityPeaceTicker() {}

    /**
     * Only server levels are checked; other levels pass untouched.
     */
    @SubscribeEvent
    static void onFinalizeSpawn(FinalizeSpawnEvent event) {
        if (!(event.getLevel().getLevel() instanceof ServerLevel level)) return;
        // containing floors each coordinate, so a mob at x = -0.5 is checked in block -1; a plain
        // int cast would give 0.
        BlockPos at = BlockPos.containing(event.getX(), event.getY(), event.getZ());
        if (CityPeace.shouldCancelSpawn(level, event.getSpawnType(), event.getEntity(), at)) {
            event.setSpawnCancelled(true);
        }
    }
}
