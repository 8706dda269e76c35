/*
 * Checks world data that the test host does not run itself, olive tree placement and relic loot
 * modifiers, by reading the mod's JSON from the classpath and evaluating it with the game's own
 * codecs and loot tables. data() loads data/<path>.json as one JSON object, and rolls() rolls a
 * loot table 100 times as a chest at 0, 90, 0, returning every item id it gives. Because the rolls
 * are random, tests that need an item only require it to appear at least once in those 100 rolls.
 */
package com.valtara.backtogreece.worldgen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.serialization.JsonOps;
import com.valtara.backtogreece.HostTest;
import com.valtara.backtogreece.config.BackToGreeceConfig;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.IntStream;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.levelgen.placement.PlacementContext;
import net.minecraft.world.level.levelgen.placement.PlacementModifier;
import net.minecraft.world.level.storage.loot.LootParams;
import net.minecraft.world.level.storage.loot.parameters.LootContextParamSets;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.Test;

/** World data the real game reads where this host has no features or vanilla chests: olive trees and relic loot. */
class WorldDataTest extends HostTest {
    private static JsonObject data(String path) {
        // If the resource is absent the stream is null and the reader fails, so every path passed
        // here must exist under data/.
        return JsonParser.parseReader(new InputStreamReader(WorldDataTest.class.getClassLoader()
                .getResourceAsStream("data/" + path + ".json"), StandardCharsets.UTF_8)).getAsJsonObject();
    }

    /** Every item a hundred rolls of the table give. */
    private List<String> rolls(String table) {
        ServerLevel level = host.server().overworld();
        var loot = host.server().reloadableRegistries().getLootTable(ResourceKey.create(Registries.LOOT_TABLE, Identifier.parse(table)));
        List<String> items = new ArrayList<>();
        for (int i = 0; i < 100; i++) {
            for (ItemStack stack : loot.getRandomItems(new LootParams.Builder(level)
                    .withParameter(LootContextParams.ORIGIN, new Vec3(0, 90, 0)).create(LootContextParamSets.CHEST))) {
                items.add(BuiltInRegistries.ITEM.getKey(stack.getItem()).toString());
            }
        }
        return items;
    }

    @Test
    void oliveTreesAreAsRareAsTheConfigSays() {
        JsonObject modifier = data("backtogreece/neoforge/biome_modifier/olive_tree");
        assertEquals("#backtogreece:has_olive_tree", modifier.get("biomes").getAsString());
        // Follows the biome modifier's feature id to its placed feature file, using only the id's
        // path.
        JsonObject placed = data("backtogreece/worldgen/placed_feature/" + Identifier.parse(modifier.get("features").getAsString()).getPath());
        JsonElement first = placed.getAsJsonArray("placement").get(0);
        // Decodes the first placement step through its registered type's codec. The type's map
        // codec is turned into a plain codec so it can parse the JSON object.
        PlacementModifier rarity = BuiltInRegistries.PLACEMENT_MODIFIER_TYPE
                .getValue(Identifier.parse(first.getAsJsonObject().get("type").getAsString()))
                .codec().codec().parse(JsonOps.INSTANCE, first).getOrThrow();
        ServerLevel level = host.server().overworld();
        PlacementContext context = new PlacementContext(level, level.getChunkSource().getGenerator());
        // The fixed seed makes the 100 draws the same on every run.
        RandomSource random = RandomSource.create(7);
        BackToGreeceConfig.OLIVE_TREE_RARITY.set(1);
        // A rarity of 1 must give exactly one position for each of 100 calls, 100 in total.
        assertEquals(100, IntStream.range(0, 100).mapToLong(i -> rarity.getPositions(context, random, BlockPos.ZERO).count()).sum());
        BackToGreeceConfig.OLIVE_TREE_RARITY.set(100000);
        // A rarity of 100000 must give no position at all in 100 calls.
        assertEquals(0, IntStream.range(0, 100).mapToLong(i -> rarity.getPositions(context, random, BlockPos.ZERO).count()).sum());
        BackToGreeceConfig.OLIVE_TREE_RARITY.set(12000);
        // Breaking olive leaves, rolled 100 times, must drop at least one olive branch.
        assertTrue(rolls("backtogreece:blocks/olive_leaves").contains("backtogreece:olive_branch"));
    }

    @Test
    void eachRelicModifierAddsATableThatYieldsItsRelic() {
        // Walks every entry in NeoForge's global loot modifier list and opens the file each one
        // names under its namespace's loot_modifiers folder.
        for (JsonElement entry : data("neoforge/loot_modifiers/global_loot_modifiers").getAsJsonArray("entries")) {
            Identifier id = Identifier.parse(entry.getAsString());
            JsonObject modifier = data(id.getNamespace() + "/loot_modifiers/" + id.getPath());
            assertEquals("neoforge:add_table", modifier.get("type").getAsString());
            // Each modifier's table must yield an item whose id equals the modifier's own id, so
            // each relic modifier must share its relic item's name.
            assertTrue(rolls(modifier.get("table").getAsString()).contains(id.toString()), id.toString());
        }
    }
}
