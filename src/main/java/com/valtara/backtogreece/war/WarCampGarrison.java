/*
 * Fills war camps with soldiers the first time one is found near a player, and saves which camps
 * have been filled. Every 200 ticks in the overworld, tick picks one random player and looks for
 * each nation's nearest camp around that player. An unfilled camp in a loaded chunk gets
 * spawnGarrison, which spawns a randomly sized group with rollRole choosing each soldier's role.
 * The camp's chunk is recorded only if at least one soldier spawned.
 */
package com.valtara.backtogreece.war;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import com.valtara.backtogreece.BackToGreece;
import com.valtara.backtogreece.nation.Nation;
import com.valtara.backtogreece.npc.GreekNpc;
import com.valtara.backtogreece.npc.NpcRole;
import com.valtara.backtogreece.npc.SafeSpawn;
import com.valtara.backtogreece.registry.ModEntities;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.saveddata.SavedData;
import net.minecraft.world.level.saveddata.SavedDataType;

/**
 * Gives war camps near a player a garrison of soldiers of the camp's nation.
 * <p>
 * Garrisoned camps are remembered by chunk, so each camp is garrisoned
 * only once.
 */
public final class WarCampGarrison extends SavedData {

    /**
     * Saves the packed chunk keys as a list and rebuilds the set on load; the lambda parameter
     * named set is that decoded list.
     */
    private static final Codec<WarCampGarrison> CODEC = RecordCodecBuilder.create(inst -> inst.group(
            Codec.LONG.listOf().fieldOf("garrisoned").forGetter(g -> List.copyOf(g.garrisoned))
    ).apply(inst, set -> {
        WarCampGarrison g = new WarCampGarrison();
        g.garrisoned.addAll(set);
        return g;
    }));

    public static final SavedDataType<WarCampGarrison> TYPE = new SavedDataType<>(
            BackToGreece.id("war_camp_garrison"), WarCampGarrison::new, CODEC, null);

    /** Ticks between checks. */
    private static final int CHECK_INTERVAL_TICKS = 200;
    /** Structure search radius around a randomly chosen player. */
    private static final int SEARCH_RADIUS = 12;
    /** Garrison size range, inclusive. */
    private static final int GARRISON_MIN = 5;
    private static final int GARRISON_MAX = 8;

    /**
     * Packed chunk positions of camps already garrisoned.
     */
    private final Set<Long> garrisoned = new HashSet<>();

    public static WarCampGarrison get(ServerLevel level) {
        return level.getDataStorage().computeIfAbsent(TYPE);
    }

    public static void tick(ServerLevel level) {
        // Runs only in the overworld and only on ticks divisible by CHECK_INTERVAL_TICKS.
        if (level.dimension() != Level.OVERWORLD || level.getGameTime() % CHECK_INTERVAL_TICKS != 0) return;

        List<ServerPlayer> players = level.players();
        if (players.isEmpty()) return;

        RandomSource random = level.getRandom();
        // One random player per check, so with several players online each one's surroundings are
        // searched only some of the time.
        ServerPlayer anchor = players.get(random.nextInt(players.size()));

        WarCampGarrison data = get(level);

        for (Nation nation : Nation.values()) {
            if (nation == Nation.NONE) continue;

            BlockPos site = level.findNearestMapStructure(
                    CampRumors.campsOf(nation), anchor.blockPosition(), SEARCH_RADIUS, false);
            if (site == null) continue;

            // Keyed by the camp's chunk, so finding the same camp again maps to the same entry.
            long key = ChunkPos.containing(site).pack();
            if (data.garrisoned.contains(key)) continue;
            // Only garrison camps whose chunk is loaded.
            if (!level.hasChunkAt(site)) continue;

            int placed = spawnGarrison(level, site, nation, random);
            // A camp where no soldier spawned is not recorded, so a later check tries it again.
            if (placed <= 0) continue;

            // Once garrisoned, a camp is never refilled.
            data.garrisoned.add(key);
            data.setDirty();
        }
    }

    private static int spawnGarrison(ServerLevel level, BlockPos site, Nation nation, RandomSource random) {
        // nextInt(4) gives 0 to 3, so each garrison has 5 to 8 soldiers.
        int count = GARRISON_MIN + random.nextInt(GARRISON_MAX - GARRISON_MIN + 1);
        int placed = 0;

        for (int i = 0; i < count; i++) {
            NpcRole role = rollRole(random, i);
            // Each soldier aims for a random spot up to 6 blocks from the site on x and z;
            // SafeSpawn then finds ground there, and a null result skips that soldier with no
            // retry.
            BlockPos near = site.offset(random.nextInt(13) - 6, 0, random.nextInt(13) - 6);
            BlockPos ground = SafeSpawn.groundAt(level, near.getX(), near.getZ(), ModEntities.GREEK_NPC.get());
            if (ground == null) continue;
            if (GreekNpc.spawn(level, ground, role, nation) != null) placed++;
        }

        BackToGreece.LOGGER.info("Garrisoned {} war camp near {} with {} soldiers",
                nation, site, placed);
        return placed;
    }

    /**
     * The first soldier is the captain; the rest are mostly archers and
     * hoplites, with some elites.
     */
    private static NpcRole rollRole(RandomSource random, int index) {
        if (index == 0) return NpcRole.CAPTAIN;
        // A roll of 0 to 44 gives an archer (45%), 45 to 84 a hoplite (40%) and 85 to 99 an elite
        // (15%).
        int roll = random.nextInt(100);
        if (roll < 45) return NpcRole.ARCHER;
        if (roll < 85) return NpcRole.HOPLITE;
        return NpcRole.ELITE;
    }
}
