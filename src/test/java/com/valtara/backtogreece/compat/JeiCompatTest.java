/*
 * Asks the test host for JEI info text for one vanilla map, for each listed mod item and for every
 * relic. It checks that each entry has exactly two translated lines, and that an item with no info
 * page gives empty output.
 */
package com.valtara.backtogreece.compat;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import com.valtara.backtogreece.HostTest;
import com.valtara.backtogreece.item.Relic;
import com.valtara.backtogreece.registry.ModItems;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.registries.BuiltInRegistries;

import org.junit.jupiter.api.Test;

/** JEI's info pages: two lines for each of the plugin's items and for filled maps. */
class JeiCompatTest extends HostTest {
    @Test
    void everyItemHasTwoTranslatedLines() {
        assertEquals("A chart leads to a city.\nMerchants sell charts; the guide book gives the first one free.\n",
                run("jei minecraft:filled_map"));
        // The list is mutable so that the relic items can be appended to it below.
        List<String> items = new ArrayList<>(List.of("bronze_coin", "silver_coin", "gold_coin", "oath_compass", "shield_of_troy",
                "shield_of_mycenae", "altar", "trojan_horse", "chariot_kit", "olive_leaves", "guide_book"));
        // Relic items are named by their registry path, so every Relic constant is covered.
        for (Relic relic : Relic.values()) items.add(BuiltInRegistries.ITEM.getKey(ModItems.relicItem(relic)).getPath());
        for (String item : items) {
            String out = run("jei backtogreece:" + item);
            // Exactly two lines are required; a missing or an extra line fails with the item's
            // name.
            assertEquals(2, out.lines().count(), item + ": " + out);
            // An untranslated key would show up as raw text containing backtogreece.jei.
            assertFalse(out.contains("backtogreece.jei"), out);
        }
        // A vanilla item with no info page gives empty output.
        assertEquals("", run("jei minecraft:bread"));
    }
}
