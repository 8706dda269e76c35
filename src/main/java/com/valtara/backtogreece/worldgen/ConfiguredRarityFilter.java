package com.valtara.backtogreece.worldgen;

import com.mojang.serialization.MapCodec;
import com.valtara.backtogreece.config.BackToGreeceConfig;
import com.valtara.backtogreece.registry.ModPlacementModifiers;

import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.levelgen.placement.PlacementContext;
import net.minecraft.world.level.levelgen.placement.PlacementFilter;
import net.minecraft.world.level.levelgen.placement.PlacementModifierType;

/**
 * A rarity filter whose one-in-N chance is read from the config at placement time.
 *
 * <p>The filter has no state of its own, so its codec is a unit codec.
 */
public final class ConfiguredRarityFilter extends PlacementFilter {

    public static final ConfiguredRarityFilter OLIVE_TREE = new ConfiguredRarityFilter();
    /**
     * Decoding always yields this same OLIVE_TREE instance.
     */
    public static final MapCodec<ConfiguredRarityFilter> CODEC = MapCodec.unit(OLIVE_TREE);

    private ConfiguredRarityFilter() {}

    @Override
    protected boolean shouldPlace(PlacementContext context, RandomSource random, BlockPos origin) {
        // Read from the config on every placement
        int chance = Math.max(1, BackToGreeceConfig.OLIVE_TREE_RARITY.get());
        // The clamp keeps the divisor at least 1. A value of 4 places when nextFloat is below
        // 0.25, about one in four. A value of 1 always places.
        return random.nextFloat() < 1.0F / chance;
    }

    @Override
    public PlacementModifierType<?> type() {
        // Every instance reports the olive-tree type, the only one this class builds.
        return ModPlacementModifiers.OLIVE_TREE_RARITY.get();
    }
}
