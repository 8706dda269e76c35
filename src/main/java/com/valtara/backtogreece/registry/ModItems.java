/*
 * Resolves the mod's items from the built-in item registry on demand, and maps nation and relic
 * enum values to their items. Every field is a supplier, so nothing is looked up until get() runs,
 * and a missing id gives null instead of throwing.
 */
package com.valtara.backtogreece.registry;

import com.valtara.backtogreece.BackToGreece;
import com.valtara.backtogreece.item.Relic;
import com.valtara.backtogreece.nation.Nation;

import java.util.function.Supplier;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;

import org.jspecify.annotations.Nullable;

public final class ModItems {

    public static final Supplier<Item> BRONZE_COIN = of("bronze_coin");
    public static final Supplier<Item> SILVER_COIN = of("silver_coin");
    public static final Supplier<Item> GOLD_COIN = of("gold_coin");
    public static final Supplier<Item> OLIVE_BRANCH = of("olive_branch");
    public static final Supplier<Item> GOLDEN_FLEECE = of("golden_fleece");
    public static final Supplier<Item> NEREIDS_PEARL = of("nereids_pearl");
    public static final Supplier<Item> ASPHODEL_BLOOM = of("asphodel_bloom");
    public static final Supplier<Item> ADAMANT_SHARD = of("adamant_shard");
    public static final Supplier<Item> OATH_COMPASS = of("oath_compass");
    public static final Supplier<Item> CHARIOT_KIT = of("chariot_kit");
    public static final Supplier<Item> GUIDE_BOOK = of("guide_book");
    public static final Supplier<Item> SHIELD_OF_TROY = of("shield_of_troy");
    public static final Supplier<Item> SHIELD_OF_MYCENAE = of("shield_of_mycenae");
    /**
     * These three are typed as BlockItem, but the unchecked cast in of means a non-BlockItem under
     * those ids only fails where the value is used as a BlockItem.
     */
    public static final Supplier<BlockItem> ALTAR = of("altar");
    public static final Supplier<BlockItem> TROJAN_HORSE = of("trojan_horse");
    public static final Supplier<BlockItem> OLIVE_LEAVES = of("olive_leaves");

    /** The shield matching a nation, or {@code null} for no nation. */
    public static @Nullable Item shieldOf(Nation nation) {
        // The switch has no default, so adding a Nation constant stops this compiling until a case
        // is added; NONE returns null without touching the registry.
        return switch (nation) {
            case TROY -> SHIELD_OF_TROY.get();
            case MYCENAE -> SHIELD_OF_MYCENAE.get();
            case NONE -> null;
        };
    }

    /** The item form of a relic. */
    public static Item relicItem(Relic relic) {
        // Also exhaustive over Relic with no default; the result is whatever the supplier finds,
        // so it is null when nothing is registered under that relic's id.
        return switch (relic) {
            case OLIVE_BRANCH -> OLIVE_BRANCH.get();
            case GOLDEN_FLEECE -> GOLDEN_FLEECE.get();
            case NEREIDS_PEARL -> NEREIDS_PEARL.get();
            case ASPHODEL_BLOOM -> ASPHODEL_BLOOM.get();
            case ADAMANT_SHARD -> ADAMANT_SHARD.get();
        };
    }

    /**
     * Same lazy, unchecked lookup as the other registry holders; the id is fixed at class load and
     * the lookup repeats on each get().
     */
    private static <T extends Item> Supplier<T> of(String path) {
        Identifier id = BackToGreece.id(path);
        return () -> {
            @SuppressWarnings("unchecked")
            T item = (T) BuiltInRegistries.ITEM.getOptional(id).orElse(null);
            return item;
        };
    }

    private ModItems() {
    }
}
