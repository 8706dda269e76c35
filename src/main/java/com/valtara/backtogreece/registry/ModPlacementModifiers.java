/*
 * Provides the placement modifier type for the olive tree rarity filter, resolved lazily from the
 * built-in registry under the fixed id olive_tree_rarity.
 */
package com.valtara.backtogreece.registry;

import com.valtara.backtogreece.BackToGreece;
import com.valtara.backtogreece.worldgen.ConfiguredRarityFilter;

import java.util.function.Supplier;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.level.levelgen.placement.PlacementModifierType;

public final class ModPlacementModifiers {

    public static final Supplier<PlacementModifierType<ConfiguredRarityFilter>> OLIVE_TREE_RARITY = of();

    /**
     * Takes no path because it serves this one field; each get() repeats the lookup, casts
     * unchecked to the filter's type, and returns null until the type is registered.
     */
    private static Supplier<PlacementModifierType<ConfiguredRarityFilter>> of() {
        Identifier id = BackToGreece.id("olive_tree_rarity");
        return () -> {
            @SuppressWarnings("unchecked")
            var type = (PlacementModifierType<ConfiguredRarityFilter>) BuiltInRegistries.PLACEMENT_MODIFIER_TYPE.getOptional(id).orElse(null);
            return type;
        };
    }

    private ModPlacementModifiers() {
    }
}
