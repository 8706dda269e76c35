/*
 * Checks that, after startup, the registries and the loaded data hold the mod's content. It counts
 * the entries in twelve registries under the mod's namespace against fixed numbers. It also checks
 * the NPC's default follow range, the size of one Trojan epithet pool, and that a seeded name pick
 * skips the names it is told to avoid.
 */
package com.valtara.backtogreece.registry;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.valtara.backtogreece.HostTest;
import com.valtara.backtogreece.glory.EpithetRegistry;
import com.valtara.backtogreece.nation.Nation;
import com.valtara.backtogreece.npc.NpcGender;
import com.valtara.backtogreece.npc.NpcNames;

import java.util.List;
import java.util.Set;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.neoforged.neoforge.registries.NeoForgeRegistries;

import org.junit.jupiter.api.Test;

/** After start the registries and the reload listeners' data hold the mod's content (the command tests show the commands). */
class LoadingTest extends HostTest {
    /**
     * Counts the registry keys whose namespace is backtogreece; the mod's content in vanilla or
     * NeoForge registries is told apart by that namespace alone.
     */
    private static long ours(Registry<?> registry) {
        return registry.keySet().stream().filter(id -> id.getNamespace().equals("backtogreece")).count();
    }

    @Test
    void modContentLoaded() {
        // The expected counts are listed in the same order as the twelve registries on the right,
        // so adding one item changes only the first number from 16 to 17.
        assertEquals(List.of(16L, 4L, 2L, 2L, 10L, 9L, 1L, 1L, 2L, 1L, 2L, 1L), List.of(ours(BuiltInRegistries.ITEM),
                ours(BuiltInRegistries.BLOCK), ours(BuiltInRegistries.BLOCK_ENTITY_TYPE), ours(BuiltInRegistries.ENTITY_TYPE),
                ours(NeoForgeRegistries.ATTACHMENT_TYPES), ours(BuiltInRegistries.SOUND_EVENT), ours(BuiltInRegistries.CREATIVE_MODE_TAB),
                ours(BuiltInRegistries.PLACEMENT_MODIFIER_TYPE), ours(BuiltInRegistries.STRUCTURE_TYPE), ours(BuiltInRegistries.STRUCTURE_PIECE),
                ours(BuiltInRegistries.STRUCTURE_PROCESSOR), ours(BuiltInRegistries.LOOT_CONDITION_TYPE)));
        // The follow range attribute of the Greek NPC type must default to 24.
        assertEquals(24.0, DefaultAttributes.getSupplier(ModEntities.GREEK_NPC.get()).createInstance(Attributes.FOLLOW_RANGE).getBaseValue());
        assertEquals(2, EpithetRegistry.poolSize(Nation.TROY, 3));
        Set<String> builtIn = Set.of("Hektor", "Paris", "Aineias", "Sarpedon", "Glaukos", "Polydamas", "Helenos", "Deiphobos",
                "Pandaros", "Antenor", "Dolon", "Agenor");
        // The twelve names are passed as the set to avoid, so with seed 1 the Trojan male pick
        // must come from the four other names.
        assertTrue(Set.of("Laokoon", "Akamas", "Euphorbos", "Asios").contains(NpcNames.pick(Nation.TROY, NpcGender.MALE, RandomSource.create(1), builtIn)));
    }
}
