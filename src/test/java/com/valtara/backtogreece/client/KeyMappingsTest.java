/*
 * Checks that the mod's key mappings sit in a single category of their own. For each mapping in
 * that category, it compares the default key and the translated label against one expected text.
 */
package com.valtara.backtogreece.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import com.valtara.backtogreece.HostTest;

import java.util.List;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;

import org.junit.jupiter.api.Test;

/** The four key mappings under the mod's category. */
class KeyMappingsTest extends HostTest {
    @Test
    void uOgHRegisteredUnderTheModsCategory() {
        Minecraft mc = Minecraft.getInstance();
        assertEquals("Back to Greece", Component.translatable("key.category.backtogreece.backtogreece").getString());
        // Only one category may use the mod's namespace, and it must be the very object held in
        // KeyBindings.CATEGORY.
        assertEquals(List.of(KeyBindings.CATEGORY), mc.keyCategories.stream()
                .filter(c -> c.id().getNamespace().equals("backtogreece")).toList());
        String names = "";
        for (KeyMapping key : mc.keyMappings.values()) {
            // The category is compared by identity, so a category with the same id but a different
            // object would be skipped.
            if (key.getCategory() != KeyBindings.CATEGORY) continue;
            // Each mapping must be stored in the map under its own name.
            assertSame(key, mc.keyMappings.get(key.getName()));
            names += key.getTranslatedKeyMessage().getString() + " " + Component.translatable(key.getName()).getString() + "\n";
        }
        // The expected text follows the order in which the map yields its values.
        assertEquals("U Summon or dismiss party\nO Cycle party orders\nG Lesser boon\nH Greater boon\n", names);
    }
}
