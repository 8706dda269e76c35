package com.valtara.backtogreece.worldgen;

import com.valtara.backtogreece.config.BackToGreeceConfig;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.MobCategory;

/** City peace. Hostiles don't spawn naturally inside a registered city. */
public final class CityPeace {

    private CityPeace() {}

    /** True if this natural spawn should be cancelled. */
    public static boolean shouldCancelSpawn(ServerLevel level, EntitySpawnReason reason,
            Entity entity, BlockPos pos) {
        // With the option off, every spawn goes ahead.
        if (!BackToGreeceConfig.PEACEFUL_CITIES.get()) return false;
        // Don't meddle with structures, eggs, conversions, summons...
        if (reason != EntitySpawnReason.NATURAL && reason != EntitySpawnReason.CHUNK_GENERATION) return false;

        // Monsters only - animals and our own fauna spawn in cities constantly
        if (entity.getType().getCategory() != MobCategory.MONSTER) return false;

        // Any registered city reaching the spot cancels the spawn, whatever its nation, including
        // a ruin held by Nation.NONE.
        return CityRegistry.get(level).cityAt(pos).isPresent();
    }
}
