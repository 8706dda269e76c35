/*
 * Injects the olive_tree placed feature into world generation on Fabric; register() must run
 * during mod initialization, before biomes are set up, for BiomeModifications to apply it. Which
 * biomes get trees comes from the has_olive_tree biome tag, and where trees go from the placed
 * feature; both are looked up by key, so they must exist under those ids.
 */
package com.valtara.backtogreece.fabric;

import com.valtara.backtogreece.BackToGreece;

import net.fabricmc.fabric.api.biome.v1.BiomeModifications;
import net.fabricmc.fabric.api.biome.v1.BiomeSelectors;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.levelgen.GenerationStep;
import net.minecraft.world.level.levelgen.placement.PlacedFeature;

/**
 * Fabric biome modifier for olive trees: adds the {@code olive_tree} placed feature to every biome in the
 * {@code has_olive_tree} tag during vegetal decoration.
 */
public final class ModBiomeModifiersRegistration {
    private static final TagKey<Biome> HAS_OLIVE_TREE = TagKey.create(Registries.BIOME, BackToGreece.id("has_olive_tree"));
    private static final ResourceKey<PlacedFeature> OLIVE_TREE = ResourceKey.create(Registries.PLACED_FEATURE, BackToGreece.id("olive_tree"));

    public static void register() {
        BiomeModifications.addFeature(
                BiomeSelectors.tag(HAS_OLIVE_TREE),
                GenerationStep.Decoration.VEGETAL_DECORATION,
                OLIVE_TREE
        );
    }

    private ModBiomeModifiersRegistration() {}
}
