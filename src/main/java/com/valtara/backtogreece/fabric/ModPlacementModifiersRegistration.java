package com.valtara.backtogreece.fabric;

import com.valtara.backtogreece.BackToGreece;
import com.valtara.backtogreece.worldgen.ConfiguredRarityFilter;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.level.levelgen.placement.PlacementModifierType;

/**
 * Fabric-side registration for the placement modifiers used by the mod's world
 * generation, via {@link Registry#register} on the built-in placement modifier
 * type registry.
 */
public final class ModPlacementModifiersRegistration {

    private ModPlacementModifiersRegistration() {}

    /**
     * This method is empty on purpose. Calling it forces class init, which registers
     * OLIVE_TREE_RARITY, and that has to happen before the registries freeze.
     */
    @SuppressWarnings("unused") // class-init side effect only
    public static void register() {}

    /**
     * Worldgen data refers to this type by the id olive_tree_rarity.
     */
    public static final PlacementModifierType<ConfiguredRarityFilter> OLIVE_TREE_RARITY =
            Registry.register(
                    BuiltInRegistries.PLACEMENT_MODIFIER_TYPE,
                    BackToGreece.id("olive_tree_rarity"),
                    () -> ConfiguredRarityFilter.CODEC
            );
}
