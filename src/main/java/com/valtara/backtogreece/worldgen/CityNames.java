package com.valtara.backtogreece.worldgen;

import com.valtara.backtogreece.nation.Nation;

import java.util.List;

import net.minecraft.core.BlockPos;

/**
 * City naming, derived from position rather than storage - same polis, same name, on every world.
 */
public final class CityNames {

    private static final List<String> MYCENAEAN = List.of(
            "Mycenae", "Tiryns", "Pylos", "Argos", "Sparta", "Thebes", "Orchomenos",
            "Iolkos", "Corinth", "Kalydon", "Elis", "Messene", "Amyklai", "Midea",
            "Asine", "Nemea", "Lerna", "Epidauros", "Troezen", "Hermione", "Gla",
            "Krisa", "Dendra", "Prosymna", "Zygouries", "Berbati");

    private static final List<String> TROJAN = List.of(
            "Ilios", "Dardania", "Abydos", "Lyrnessos", "Thebe", "Chryse", "Killa",
            "Pedasos", "Adrasteia", "Perkote", "Sestos", "Arisbe", "Zeleia", "Larisa",
            "Kolonai", "Skepsis", "Gargara", "Antandros", "Assos", "Neandria", "Kebren",
            "Palaiskepsis", "Gentinos", "Ophrynion", "Rhoiteion", "Sigeion");

    private CityNames() {}

    /** A stable name for a city centred at {@code center}, in {@code nation}'s canon. */
    public static String forPosition(Nation nation, BlockPos center) {
        // Every nation other than TROY, NONE included, draws from the Mycenaean pool.
        List<String> pool = nation == Nation.TROY ? TROJAN : MYCENAEAN;
        // Only X and Z feed the hash, so the name ignores height. The long products may wrap,
        // which the floorMod below tolerates.
        long hash = center.getX() * 341873128712L + center.getZ() * 132897987541L;
        // Folds high bits into the low ones, so the remainder depends on more than the low bits of
        // the sum.
        hash ^= hash >>> 27;
        // floorMod keeps a negative hash in range: floorMod(-3, 26) is 23.
        int index = Math.floorMod(hash, pool.size());
        return pool.get(index);
    }
}
