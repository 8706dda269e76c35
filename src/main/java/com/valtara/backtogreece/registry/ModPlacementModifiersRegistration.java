/*
 * Registers one custom placement modifier type, olive_tree_rarity, so worldgen data can name it as
 * backtogreece:olive_tree_rarity. The outer lambda is the deferred supplier and the inner one
 * implements PlacementModifierType by returning ConfiguredRarityFilter.CODEC.
 */
package com.valtara.backtogreece.registry;

import com.valtara.backtogreece.worldgen.ConfiguredRarityFilter;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.level.levelgen.placement.PlacementModifierType;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

/** Custom worldgen placement-modifier types. */
public final class ModPlacementModifiersRegistration {

    /**
     * The entry only comes into existence once this register has been added to the mod event bus.
     */
    public static final DeferredRegister<PlacementModifierType<?>> REGISTER =
            DeferredRegister.create(BuiltInRegistries.PLACEMENT_MODIFIER_TYPE,
                    "backtogreece");

    /** Rarity filter for olive trees (see ConfiguredRarityFilter). */
    public static final DeferredHolder<PlacementModifierType<?>,
            PlacementModifierType<ConfiguredRarityFilter>> OLIVE_TREE_RARITY =
            REGISTER.register("olive_tree_rarity",
                    () -> () -> ConfiguredRarityFilter.CODEC);

    private ModPlacementModifiersRegistration() {}
}
