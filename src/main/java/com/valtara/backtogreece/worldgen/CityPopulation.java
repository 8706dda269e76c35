package com.valtara.backtogreece.worldgen;

import com.valtara.backtogreece.config.BackToGreeceConfig;
import com.valtara.backtogreece.nation.Nation;
import com.valtara.backtogreece.npc.GreekNpc;
import com.valtara.backtogreece.npc.NpcRole;
import com.valtara.backtogreece.registry.ModEntities;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import org.jspecify.annotations.Nullable;

/**
 * City population. Dead citizens don't respawn in place; a new one stands up somewhere near
 * the city centre, and - only in a conquered city with a living king - may pick up a shield.
 */
public final class CityPopulation {

    /** Checked, not ticked - a city doesn't refill by the tick. */
    private static final int CHECK_INTERVAL = 200;

    /** How far beyond a city's extent a player must be for the city to be considered. */
    private static final double PLAYER_PRESENCE = 128.0;

    /**
     * Arrivals land within 24 blocks of the centre on each axis, a 49 by 49 square, with 12 random
     * tries per check.
     */
    private static final int ARRIVAL_RADIUS = 24;
    private static final int ARRIVAL_ATTEMPTS = 12;

    /**
     * The repeated CITIZEN entries weight the draw: three in four are citizens, one in four
     * peasants.
     */
    private static final NpcRole[] NEWCOMERS = {
            NpcRole.CITIZEN, NpcRole.CITIZEN, NpcRole.CITIZEN, NpcRole.PEASANT};

    /**
     * Two in five are citizens and one in five each are peasant, hoplite or archer.
     */
    private static final NpcRole[] RECOVERING_NEWCOMERS = {
            NpcRole.CITIZEN, NpcRole.CITIZEN, NpcRole.PEASANT, NpcRole.HOPLITE, NpcRole.ARCHER};

    private CityPopulation() {}

    public static void onLevelTick(ServerLevel level) {
        // Runs only on game ticks divisible by 200, once every ten seconds at 20 ticks per second.
        if (level.getGameTime() % CHECK_INTERVAL != 0) return;

        CityRegistry registry = CityRegistry.get(level);
        int minutes = BackToGreeceConfig.CITIZEN_RESPAWN_MINUTES.get();
        // The long literals keep this in long arithmetic: 5 minutes gives 5 * 60 * 20 = 6000
        // ticks.
        long interval = minutes * 60L * 20L;

        for (CityRegistry.CityEntry city : registry.all()) {
            // Ruins don't refill
            if (city.nation() == Nation.NONE) continue;
            // Citizens are never loot: a city is populated only while someone is actually there
            if (!anyoneNear(level, city)) continue;

            // Coronation beats conscription
            CityRegistry.CityEntry crowned = crownIfDue(level, city);
            // A coronation uses up this city's check, so no newcomer arrives in the same round.
            if (crowned != city) {
                registry.replace(crowned);
                continue;
            }

            // Zero or negative minutes switches off refilling, but coronations above still run.
            if (minutes <= 0) continue;
            registry.replace(tick(level, city, interval));
        }
    }

    /**
     * A conquered city whose king has died gets a new one once the configured coronation days
     * have passed, unless it is under siege.
     *
     * @return the registry entry to store - unchanged unless a king is crowned
     */
    private static CityRegistry.CityEntry crownIfDue(ServerLevel level, CityRegistry.CityEntry city) {
        // A living king or a siege blocks coronation before the conquest check is made.
        if (city.kingAlive() || city.underSiege()) return city;
        if (!city.isConquered()) return city;

        // For example, 3 days gives 3 * 24000 = 72000 ticks after the recorded death.
        long coronationTicks = BackToGreeceConfig.CORONATION_DAYS.get() * 24000L;
        if (level.getGameTime() - city.kingDiedTick() < coronationTicks) return city;

        // Crown at the city centre
        var crowned = GreekNpc.spawnOnGround(level, city.center(), NpcRole.KING, city.nation());
        if (crowned == null) return city; // square blocked - try again next check

        // Re-read the entry, which the new king's spawn may have updated
        return CityRegistry.get(level).cityAt(city.center()).orElse(city);
    }

    private static CityRegistry.CityEntry tick(ServerLevel level, CityRegistry.CityEntry city, long intervalTicks) {
        int living = count(level, city);
        // Census first: the peak grows with the highest count seen
        CityRegistry.CityEntry updated = city.withCensus(living, city.lastRepopulated());

        // A city never seen with a living citizen keeps peak 0, so its target is 0 and it never
        // refills.
        int target = Math.min(updated.peakPopulation(), BackToGreeceConfig.MAX_CITY_POPULATION.get());
        long now = level.getGameTime();

        // This census passes the old lastRepopulated, so counting alone never resets the rate
        // limit.
        if (living >= target) return updated;

        // Sieges stop the gates: nobody walks into a war they weren't conscripted for
        if (updated.underSiege()) return updated;

        // Rate limit: one new arrival per interval per city, so a butchered city refills
        // over minutes, not instantly
        if (now - updated.lastRepopulated() < intervalTicks) return updated;

        BlockPos arrival = findArrival(level, city);
        if (arrival == null) return updated;

        // A conquered city with a living king also recruits warriors; otherwise only ordinary folk arrive
        NpcRole[] pool = city.isConquered() && city.kingAlive() ? RECOVERING_NEWCOMERS : NEWCOMERS;
        // Uniform draw, so the weights come only from repeated entries in the pool.
        NpcRole role = pool[level.getRandom().nextInt(pool.length)];

        GreekNpc.spawnOnGround(level, arrival, role, city.nation());
        // Stamps now, so the next arrival waits a full interval. The count assumes the spawn above
        // succeeded.
        return updated.withCensus(living + 1, now);
    }

    private static int count(ServerLevel level, CityRegistry.CityEntry city) {
        double reach = city.extent();
        // A cube of side 2 * extent around the centre, so its corners reach past the circular
        // extent. Extent 150 gives a 300-block cube.
        AABB box = AABB.ofSize(Vec3.atCenterOf(city.center()), reach * 2, reach * 2, reach * 2);
        // Party companions and warriors are not citizens: they must not fill the census
        List<GreekNpc> here = level.getEntitiesOfClass(GreekNpc.class, box,
                npc -> npc.isAlive() && npc.getNation() == city.nation()
                        && npc.getPartyOwner() == null && !npc.getRole().warRole());
        return here.size();
    }

    private static boolean anyoneNear(ServerLevel level, CityRegistry.CityEntry city) {
        // Only players in this level count. The distance test is strict: a player exactly at
        // extent + 128 counts as absent.
        return level.players().stream().anyMatch(player ->
                player.blockPosition().closerThan(city.center(), city.extent() + PLAYER_PRESENCE));
    }

    /**
     * A spot for a new arrival: on solid ground, in the open, loaded, with room for the entity.
     */
    private static @Nullable BlockPos findArrival(ServerLevel level, CityRegistry.CityEntry city) {
        for (int attempt = 0; attempt < ARRIVAL_ATTEMPTS; attempt++) {
            // nextInt(49) - 24 yields an offset from -24 to 24 inclusive.
            int dx = level.getRandom().nextInt(ARRIVAL_RADIUS * 2 + 1) - ARRIVAL_RADIUS;
            int dz = level.getRandom().nextInt(ARRIVAL_RADIUS * 2 + 1) - ARRIVAL_RADIUS;
            BlockPos column = city.center().offset(dx, 0, dz);
            // Skips unloaded columns, so the block reads below never touch an unloaded chunk.
            if (!level.isLoaded(column)) continue;

            BlockPos ground = level.getHeightmapPos(
                    Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, column);
            // Needs two air blocks for the body and a solid full block to stand on.
            if (!level.getBlockState(ground).isAir()
                    || !level.getBlockState(ground.above()).isAir()
                    || !level.getBlockState(ground.below()).isSolidRender()) {
                continue;
            }

            EntityType<GreekNpc> type = ModEntities.GREEK_NPC.get();
            // Final check against the NPC's own spawn box, centred in the block.
            if (level.noCollision(type.getSpawnAABB(
                    ground.getX() + 0.5, ground.getY(), ground.getZ() + 0.5))) {
                return ground;
            }
        }
        // Every try failed; the caller simply tries again at a later check.
        return null;
    }
}
