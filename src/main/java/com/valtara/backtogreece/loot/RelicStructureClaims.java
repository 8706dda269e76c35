package com.valtara.backtogreece.loot;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import com.valtara.backtogreece.BackToGreece;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.saveddata.SavedData;
import net.minecraft.world.level.saveddata.SavedDataType;

/**
 * World-persistent record of which structures already yielded their
 * relic. Stored as one saved-data entry per level, keyed by structure
 * identity. Entries are never pruned.
 */
public class RelicStructureClaims extends SavedData {

    /**
     * Saved as a list and read back into a set, so duplicate entries in the stored data collapse
     * on load.
     */
    private static final Codec<RelicStructureClaims> CODEC =
            RecordCodecBuilder.create(instance -> instance.group(
                    Codec.STRING.listOf().fieldOf("claimed")
                            .forGetter(data -> new ArrayList<>(data.claimed))
            ).apply(instance, RelicStructureClaims::fromList));

    /**
     * A new, empty instance is created when nothing is stored yet. A null data-fix type means no
     * data fixing is run on load.
     */
    public static final SavedDataType<RelicStructureClaims> TYPE =
            new SavedDataType<>(
                    BackToGreece.id("relic_structure_claims"),
                    RelicStructureClaims::new,
                    CODEC,
                    null
            );

    /**
     * Grows by one key per structure ever looted; nothing here removes keys.
     */
    private final Set<String> claimed = new HashSet<>();

    private static RelicStructureClaims fromList(List<String> keys) {
        RelicStructureClaims data = new RelicStructureClaims();
        data.claimed.addAll(keys);
        return data;
    }

    /**
     * Each level has its own data storage, so claims in different dimensions are kept apart.
     */
    public static RelicStructureClaims get(ServerLevel level) {
        return level.getDataStorage().computeIfAbsent(TYPE);
    }

    /**
     * Claims the structure for relic loot. Returns {@code true} exactly
     * once per structure — the first loot of it — and {@code false}
     * for every later chest in it.
     */
    public boolean claim(String structureKey) {
        // Set.add returns false for a key already present, which is what makes a claim one-shot.
        if (!claimed.add(structureKey)) {
            return false;
        }
        // Marked dirty only on a new claim; without it the new key would not be written at the
        // next save.
        setDirty();
        return true;
    }

    public boolean isClaimed(String structureKey) {
        return claimed.contains(structureKey);
    }
}
