package com.valtara.backtogreece.npc;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.AABB;

import org.jspecify.annotations.Nullable;

/**
 * Finds a standable spot near a point: a solid dry floor to stand on, no fluid at the feet,
 * and clear space for the body.
 */
public final class SafeSpawn {
    /** How many blocks below and above the heightmap surface to search. */
    private static final int VERTICAL_SLACK = 5;

    private SafeSpawn() {
    }

    /**
     * A standable foot position at column {@code (x, z)}, or {@code null} if the chunk is
     * not loaded or nothing fits. Searches outward from the heightmap surface, trying the
     * spot below before the one above at each offset.
     */
    public static @Nullable BlockPos groundAt(ServerLevel level, int x, int z, EntityType<?> type) {
        // Only the column's own chunk is checked here; fits repeats the check for each position it
        // tests.
        if (!level.hasChunkAt(new BlockPos(x, level.getMinY(), z))) {
            return null;
        }
        // This height is the first free block above the top motion-blocking non-leaf block, so it
        // is the first foot position to try.
        int surface = level.getHeight(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, x, z);
        // Order is surface, surface-1, surface+1, and so on up to surface-5 and surface+5: eleven
        // positions at most.
        for (int dy = 0; dy <= VERTICAL_SLACK; dy++) {
            BlockPos below = new BlockPos(x, surface - dy, z);
            if (fits(level, below, type)) {
                return below;
            }
            // At offset zero the surface itself was already checked.
            BlockPos above = new BlockPos(x, surface + dy, z);
            if (dy > 0 && fits(level, above, type)) {
                return above;
            }
        }
        return null;
    }

    /** Whether an entity of {@code type} can stand with its feet at {@code foot}. */
    public static boolean fits(ServerLevel level, BlockPos foot, EntityType<?> type) {
        if (!level.hasChunkAt(foot) || level.isOutsideBuildHeight(foot)) {
            return false;
        }
        BlockState floor = level.getBlockState(foot.below());
        // A waterlogged floor is rejected even when it is solid.
        if (!floor.blocksMotion() || !floor.getFluidState().isEmpty()) {
            return false;
        }
        if (!level.getBlockState(foot).getFluidState().isEmpty()) {
            return false;
        }
        // The whole spawn box must be free of collisions.
        AABB box = type.getSpawnAABB(foot.getX() + 0.5, foot.getY(), foot.getZ() + 0.5);
        return level.noCollision(box);
    }

    /**
     * Up to {@code attempts} random column samples at radius {@code [minDistance,
     * maxDistance]} from {@code origin}, restricted to spots that can hold an entity of
     * {@code type}; {@code null} when every sample fails.
     */
    public static @Nullable BlockPos near(
            ServerLevel level,
            BlockPos origin,
            int minDistance,
            int maxDistance,
            EntityType<?> type,
            int attempts
    ) {
        // Clamped, so a maxDistance below minDistance makes every sample land at exactly
        // minDistance.
        int span = Math.max(0, maxDistance - minDistance);
        for (int attempt = 0; attempt < attempts; attempt++) {
            double angle = level.getRandom().nextDouble() * Math.PI * 2.0;
            // E.g. with min 4 and max 10 the distance falls in [4, 10) before rounding.
            double distance = minDistance + level.getRandom().nextDouble() * span;
            int x = origin.getX() + (int) Math.round(Math.cos(angle) * distance);
            int z = origin.getZ() + (int) Math.round(Math.sin(angle) * distance);
            // A sample in an unloaded chunk counts as a failed attempt. With attempts of zero or
            // less no sample is taken and null is returned.
            BlockPos surface = groundAt(level, x, z, type);
            if (surface != null) {
                return surface;
            }
        }
        return null;
    }
}
