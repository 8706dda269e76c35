/*
 * Adds relic drops to chosen vanilla loot tables. A listener on Fabric's loot-table modify event
 * checks each table as it is built against a fixed map of relic ids to tables. For each relic
 * whose list contains that table, the listener appends one pool that rolls the relic's own inject
 * table, so what actually drops is decided by that nested table. Each vanilla table appears in
 * exactly one relic's list, so a matching table gets exactly one extra pool.
 */
package com.valtara.backtogreece.fabric;

import com.valtara.backtogreece.BackToGreece;

import java.util.List;
import java.util.Map;

import net.fabricmc.fabric.api.loot.v3.LootTableEvents;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.storage.loot.BuiltInLootTables;
import net.minecraft.world.level.storage.loot.LootPool;
import net.minecraft.world.level.storage.loot.LootTable;
import net.minecraft.world.level.storage.loot.entries.NestedLootTable;
import net.minecraft.world.level.storage.loot.providers.number.ConstantValue;

/**
 * Injects relics into vanilla loot tables: each relic's own {@code inject/<relic>} loot table is
 * nested as an extra pool into every matching vanilla table.
 */
public final class ModLootModifiersRegistration {

    /** relic id -> vanilla tables it may appear in. */
    private static final Map<String, List<ResourceKey<LootTable>>> INJECTIONS = Map.of(
            "adamant_shard", List.of(
                    BuiltInLootTables.PILLAGER_OUTPOST,
                    BuiltInLootTables.BASTION_TREASURE,
                    BuiltInLootTables.NETHER_BRIDGE),
            "asphodel_bloom", List.of(
                    BuiltInLootTables.ANCIENT_CITY,
                    BuiltInLootTables.ANCIENT_CITY_ICE_BOX,
                    BuiltInLootTables.STRONGHOLD_CORRIDOR),
            "golden_fleece", List.of(
                    BuiltInLootTables.JUNGLE_TEMPLE,
                    BuiltInLootTables.WOODLAND_MANSION,
                    BuiltInLootTables.DESERT_PYRAMID),
            "nereids_pearl", List.of(
                    BuiltInLootTables.UNDERWATER_RUIN_BIG,
                    BuiltInLootTables.SHIPWRECK_TREASURE,
                    BuiltInLootTables.BURIED_TREASURE));

    /**
     * Must be called only once. Each call adds another listener, and each listener would append
     * its own copy of the pool.
     */
    public static void register() {
        // The source argument is not checked, so the pool is appended whatever supplied the table.
        LootTableEvents.MODIFY.register((key, builder, source, registries) -> {
            // Scans every relic rather than stopping at the first match, so a table listed under
            // two relics would get two pools.
            for (Map.Entry<String, List<ResourceKey<LootTable>>> e : INJECTIONS.entrySet()) {
                if (e.getValue().contains(key)) {
                    // A single constant roll means the nested table is evaluated once each time
                    // the vanilla table generates loot. Its own entries and conditions decide
                    // whether anything drops.
                    builder.withPool(LootPool.lootPool()
                            .setRolls(ConstantValue.exactly(1))
                            .add(NestedLootTable.lootTableReference(injected(e.getKey()))));
                }
            }
        });
    }

    /**
     * Example: "golden_fleece" becomes the loot-table key with path inject/golden_fleece under the
     * id namespace produced by BackToGreece.id.
     */
    private static ResourceKey<LootTable> injected(String relic) {
        return ResourceKey.create(Registries.LOOT_TABLE, BackToGreece.id("inject/" + relic));
    }

    private ModLootModifiersRegistration() {
    }
}
