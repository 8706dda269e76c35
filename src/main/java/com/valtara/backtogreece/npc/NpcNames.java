package com.valtara.backtogreece.npc;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import com.valtara.backtogreece.BackToGreece;
import com.valtara.backtogreece.nation.Nation;

import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.resources.Identifier;
import net.minecraft.util.RandomSource;

/**
 * Character names, by nation and gender. The live lists can be replaced from name pools
 * (see {@link #applyPools}); built-in fallback lists are used where a pool is missing or
 * empty.
 */
public final class NpcNames {
    /** A list of names, read from a {@code names} field. */
    public record NamePool(List<String> names) {
        /**
         * A pool needs a "names" list of strings; an empty list is treated by load like a missing
         * pool.
         */
        public static final Codec<NamePool> CODEC = RecordCodecBuilder.create(instance -> instance.group(
                Codec.STRING.listOf().fieldOf("names").forGetter(NamePool::names)
        ).apply(instance, NamePool::new));
    }

    private static final List<String> FALLBACK_GREEK = List.of(
            "Agamemnon", "Menelaos", "Diomedes", "Nestor", "Idomeneus", "Aias",
            "Teukros", "Antilochos", "Sthenelos", "Euryalos", "Thoas", "Meges");
    private static final List<String> FALLBACK_TROJAN = List.of(
            "Hektor", "Paris", "Aineias", "Sarpedon", "Glaukos", "Polydamas",
            "Helenos", "Deiphobos", "Pandaros", "Antenor", "Dolon", "Agenor");
    // Named women of Troy and of the Achaean host.
    private static final List<String> FALLBACK_GREEK_FEMALE = List.of(
            "Klytaimnestra", "Elektra", "Iphigeneia", "Penelope", "Chryseis", "Briseis",
            "Eurykleia", "Anteia", "Hermione", "Aigiale", "Deidameia", "Laodameia");
    private static final List<String> FALLBACK_TROJAN_FEMALE = List.of(
            "Andromache", "Kassandra", "Hekabe", "Kreusa", "Laodike", "Polyxene",
            "Theano", "Astyoche", "Medesikaste", "Hippodameia", "Klymene", "Aithra");

    /**
     * Volatile and replaced whole, so a reader sees either the old list or the new one, never a
     * mix.
     */
    private static volatile List<String> greek = FALLBACK_GREEK;
    private static volatile List<String> trojan = FALLBACK_TROJAN;
    private static volatile List<String> greekFemale = FALLBACK_GREEK_FEMALE;
    private static volatile List<String> trojanFemale = FALLBACK_TROJAN_FEMALE;

    /** Replace the live name lists from the given pools (empty or missing falls back to built-ins). */
    public static void applyPools(Map<Identifier, NamePool> pools) {
        greek = load(pools, "greek", FALLBACK_GREEK);
        trojan = load(pools, "trojan", FALLBACK_TROJAN);
        greekFemale = load(pools, "greek_female", FALLBACK_GREEK_FEMALE);
        trojanFemale = load(pools, "trojan_female", FALLBACK_TROJAN_FEMALE);
    }

    private static List<String> load(Map<Identifier, NamePool> pools, String name, List<String> fallback) {
        // Looked up under BackToGreece.id of the list name, e.g. "greek_female".
        NamePool pool = pools.get(BackToGreece.id(name));
        // List.copyOf makes an immutable copy, so later changes to the pool do not reach the live
        // list.
        return pool == null || pool.names().isEmpty() ? fallback : List.copyOf(pool.names());
    }

    /** A name with no names treated as taken. */
    public static String pick(Nation nation, NpcGender gender, RandomSource random) {
        return pick(nation, gender, random, Set.of());
    }

    /**
     * A name by nation and gender. Walks the pool from a random start index to the first
     * name not in {@code taken}, so names only repeat once the whole pool is taken.
     */
    public static String pick(Nation nation, NpcGender gender, RandomSource random, Set<String> taken) {
        boolean female = gender == NpcGender.FEMALE;
        // Every nation other than TROY uses the Greek lists.
        List<String> pool = nation == Nation.TROY
                ? (female ? trojanFemale : trojan)
                : (female ? greekFemale : greek);
        // The pool is never empty because load falls back to non-empty built-ins, so nextInt
        // always gets a positive bound.
        int start = random.nextInt(pool.size());
        String name = pool.get(start);
        for (int i = 0; i < pool.size(); i++) {
            // Wraps around. With 12 names and start 10 it tries indices 10, 11, 0, 1 and so on up
            // to 9.
            name = pool.get((start + i) % pool.size());
            if (!taken.contains(name)) {
                return name;
            }
        }
        // The whole pool is taken: reuse the last name tried rather than fail.
        return name;
    }

    /**
     * A random character age from sixteen to sixty-four.
     */
    public static int pickAge(RandomSource random) {
        // nextInt(49) yields 0 to 48, so ages run from 16 to 64 inclusive.
        return 16 + random.nextInt(49);
    }

    private NpcNames() {
    }
}
