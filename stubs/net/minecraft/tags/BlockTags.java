// Stand-in for Minecraft: net.minecraft.tags.BlockTags (vanilla members of the blocks the stand-in has).
package net.minecraft.tags;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.level.block.Block;

/**
 * Partial defaults: vanilla dirt also holds mycelium, and terracotta its dyed kinds.
 */
public final class BlockTags {
    public static final TagKey<Block> DIRT = TagKey.vanilla(Registries.BLOCK, "dirt", "dirt", "grass_block", "coarse_dirt", "podzol", "rooted_dirt", "mud");
    public static final TagKey<Block> SAND = TagKey.vanilla(Registries.BLOCK, "sand", "sand", "red_sand", "suspicious_sand");
    public static final TagKey<Block> TERRACOTTA = TagKey.vanilla(Registries.BLOCK, "terracotta", "terracotta");
    public static final TagKey<Block> BASE_STONE_OVERWORLD = TagKey.vanilla(Registries.BLOCK, "base_stone_overworld", "stone", "granite", "diorite", "andesite", "tuff", "deepslate");

    private BlockTags() {}
}
