/*
 * Keeps a per-level set of structure start chunks that players have stood inside, and uses it to
 * point a player at the nearest temple or enemy camp not yet entered. Every 40 ticks onPlayerTick
 * checks whether the player is inside a temple or any nation's camp and records that structure's
 * start chunk. The finders search the map for the nearest tagged structure and, if its chunk is
 * already recorded, search again further out along the same bearing. The set is saved with the
 * level as a list of packed chunk longs.
 */
package com.valtara.backtogreece.war;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import com.valtara.backtogreece.BackToGreece;
import com.valtara.backtogreece.nation.Nation;
import com.valtara.backtogreece.nation.NationRelations;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructureStart;
import net.minecraft.world.level.saveddata.SavedData;
import net.minecraft.world.level.saveddata.SavedDataType;

import org.jspecify.annotations.Nullable;

/**
 * Rumors of places worth going: the enemy army camps (tagged structures, one tag per nation) and
 * the temples. Entering a site records its start chunk in a world-scoped ledger, and searches
 * skip sites already recorded.
 */
public class CampRumors extends SavedData {

    /**
     * fromLongs rebuilds a set from the saved list, so duplicate longs in saved data collapse into
     * one entry.
     */
    private static final Codec<CampRumors> CODEC = RecordCodecBuilder.create(i -> i.group(
            Codec.LONG.listOf().fieldOf("entered").forGetter(CampRumors::toLongs)
    ).apply(i, CampRumors::fromLongs));

    /**
     * When nothing is saved yet, the no-argument constructor supplies an empty ledger.
     */
    public static final SavedDataType<CampRumors> TYPE = new SavedDataType<>(
            BackToGreece.id("camp_rumors"), CampRumors::new, CODEC, null);

    private static final int CHECK_INTERVAL = 40;

    /** Map search radius; visited sites are skipped by searching again further out. */
    private static final int SEARCH_RADIUS = 96;
    /**
     * At most four searches per lookup, each later one started 600 blocks past the previous hit,
     * away from the player.
     */
    private static final int SEARCH_ATTEMPTS = 4;
    private static final int SEARCH_STRIDE = 600;

    private static final TagKey<Structure> TEMPLES = TagKey.create(Registries.STRUCTURE, BackToGreece.id("temples"));

    private final Set<Long> entered = new HashSet<>();

    private List<Long> toLongs() {
        return List.copyOf(entered);
    }

    private static CampRumors fromLongs(List<Long> longs) {
        CampRumors rumors = new CampRumors();
        rumors.entered.addAll(longs);
        return rumors;
    }

    public static CampRumors get(ServerLevel level) {
        return level.getDataStorage().computeIfAbsent(TYPE);
    }

    public boolean hasBeenEntered(ChunkPos site) {
        return entered.contains(site.pack());
    }

    public void markEntered(ChunkPos site) {
        // Only a newly added chunk marks the data dirty, so standing in a site for many checks
        // causes no repeated saves.
        if (entered.add(site.pack())) setDirty();
    }

    public static TagKey<Structure> campsOf(Nation nation) {
        return TagKey.create(Registries.STRUCTURE, Identifier.fromNamespaceAndPath("backtogreece",
                "war_camps_" + nation.getSerializedName()));
    }

    /** The nearest not-yet-entered enemy-held camp site, or null if none is known. */
    public static @Nullable BlockPos findUnvisitedEnemyCamp(ServerLevel level, ServerPlayer player) {
        Nation enemy = enemyOf(NationRelations.of(player));
        // When enemyOf finds no hostile nation it returns NONE, and the search is skipped.
        if (enemy == Nation.NONE) return null;
        return findUnvisited(level, player.blockPosition(), campsOf(enemy));
    }

    /** The nearest not-yet-entered temple, or null if none is known. */
    public static @Nullable BlockPos findUnvisitedTemple(ServerLevel level, ServerPlayer player) {
        return findUnvisited(level, player.blockPosition(), TEMPLES);
    }

    private static @Nullable BlockPos findUnvisited(ServerLevel level, BlockPos origin, TagKey<Structure> tag) {
        BlockPos at = origin;
        for (int i = 0; i < SEARCH_ATTEMPTS; i++) {
            // A failed search ends the whole lookup rather than trying further out.
            BlockPos found = level.findNearestMapStructure(tag, at, SEARCH_RADIUS, false);
            if (found == null) return null;
            // A site counts as visited by the chunk containing the returned position.
            if (!get(level).hasBeenEntered(ChunkPos.containing(found))) return found;
            at = stepBeyond(origin, found);
        }
        return null;
    }

    /**
     * Moves 600 blocks on from found, along the direction from origin to found, with y set to 0.
     * For origin (0,0) and found (300,400): length 500, unit (0.6,0.8), result (660, 0, 880). If
     * found lies within a block of origin there is no direction, so it steps 600 blocks along +x.
     */
    private static BlockPos stepBeyond(BlockPos origin, BlockPos found) {
        double dx = found.getX() - origin.getX();
        double dz = found.getZ() - origin.getZ();
        double len = Math.sqrt(dx * dx + dz * dz);
        if (len < 1) return found.offset(SEARCH_STRIDE, 0, 0);
        return new BlockPos(found.getX() + (int) Math.round(dx / len * SEARCH_STRIDE), 0,
                found.getZ() + (int) Math.round(dz / len * SEARCH_STRIDE));
    }

    /** The first nation hostile to this one, or NONE if there is none. */
    private static Nation enemyOf(Nation nation) {
        for (Nation other : Nation.values()) {
            if (other.isHostileTo(nation)) return other;
        }
        return Nation.NONE;
    }

    public static void onPlayerTick(ServerPlayer player) {
        if (player.tickCount % CHECK_INTERVAL != 0) return;
        if (!(player.level() instanceof ServerLevel server)) return;

        // Temples are checked first and the first matching tag returns, so one check records at
        // most one site even where structures overlap.
        if (mark(server, player, TEMPLES)) return;
        for (Nation nation : Nation.values()) {
            if (nation == Nation.NONE) continue;
            if (mark(server, player, campsOf(nation))) return;
        }
    }

    /** Record the structure the player is standing in, if it carries this tag. True if it did. */
    private static boolean mark(ServerLevel level, ServerPlayer player, TagKey<Structure> tag) {
        // Matches any piece covering the player's block, but the start chunk is recorded, so every
        // piece of a site maps to one entry.
        StructureStart start = level.structureManager().getStructureWithPieceAt(player.blockPosition(), tag);
        if (!start.isValid()) return false;
        get(level).markEntered(start.getChunkPos());
        return true;
    }
}
