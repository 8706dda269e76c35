/*
 * Drives roaming armies in the overworld. On a fixed cadence it spawns a group of Greek NPCs of a
 * random nation in a ring around a random player, marching on the nearest enemy city or a distant
 * point, and registers it in the saved WarGroupTracker. Every second it checks sieging groups: it
 * starts a siege when members reach enemy walls, kills one defender per game day, captures the
 * city once no defenders and no king remain, or calls a truce after a long absence. Every three
 * seconds it sounds a horn the first time a player comes near each group, remembering sightings
 * per player in memory until forget clears them. Each check fires only on an exact multiple of its
 * interval, so tick relies on being called every game tick.
 */
package com.valtara.backtogreece.war;

import com.valtara.backtogreece.BackToGreece;
import com.valtara.backtogreece.chronicle.Chronicle;
import com.valtara.backtogreece.config.BackToGreeceConfig;
import com.valtara.backtogreece.nation.Nation;
import com.valtara.backtogreece.npc.GreekNpc;
import com.valtara.backtogreece.npc.NpcRole;
import com.valtara.backtogreece.npc.SafeSpawn;
import com.valtara.backtogreece.registry.ModAttachments;
import com.valtara.backtogreece.registry.ModEntities;
import com.valtara.backtogreece.worldgen.CityRegistry;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.stream.Collectors;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public final class WarGroupSpawner {
    /**
     * Spawn checks run every 200 ticks (10 seconds at 20 ticks per second); the same value is the
     * window tested against the configured spawn interval.
     */
    private static final int CHECK_INTERVAL_TICKS = 200;
    /**
     * Spawn ring radius runs from 64 up to 143, because nextInt excludes the upper bound of 144
     * minus 64.
     */
    private static final int MIN_SPAWN_DISTANCE = 64;
    private static final int MAX_SPAWN_DISTANCE = 144;
    /**
     * Fallback march distance, used only when the enemy nation has no city at all.
     */
    private static final int ROAM_DISTANCE = 512;
    private static final int SPAWN_ATTEMPTS = 6;
    /**
     * Compared with the rolled size, not the spawned count, so a group of six or more planned
     * members gets an extra standard bearer.
     */
    private static final int STANDARD_BEARER_MIN_SIZE = 6;
    private static final int SIEGE_CHECK_INTERVAL_TICKS = 20;
    private static final int SIGHTING_CHECK_INTERVAL_TICKS = 60;
    private static final double SIGHT_RANGE = 40.0;
    /**
     * Player UUID to the ids of groups whose horn that player has already heard; held only in
     * memory, pruned to live groups in tickSightings and dropped by forget.
     */
    private static final Map<UUID, Set<UUID>> SIGHTED = new HashMap<>();
    /** A besieging army lifts the siege after this long with nobody at its walls. */
    private static final long TRUCE_TICKS = 600;
    /** Length of the countdown shown before a truce. */
    private static final long TRUCE_WARNING_TICKS = 200;

    public static void tick(ServerLevel level) {
        if (level.dimension() != Level.OVERWORLD) {
            return;
        }
        // Siege checks (every 20 ticks) and sighting checks (every 60 ticks) run before the spawn
        // gate, so they happen whether or not a spawn is due.
        if (level.getGameTime() % SIEGE_CHECK_INTERVAL_TICKS == 0) {
            tickSieges(level, WarGroupTracker.get(level));
        }
        if (level.getGameTime() % SIGHTING_CHECK_INTERVAL_TICKS == 0) {
            tickSightings(level, WarGroupTracker.get(level));
        }
        if (level.getGameTime() % CHECK_INTERVAL_TICKS != 0) {
            return;
        }
        // Minutes to ticks, e.g. 10 minutes gives 10 * 60 * 20 = 12000; the result is always a
        // multiple of 1200 and so of 200.
        long intervalTicks = BackToGreeceConfig.WAR_GROUP_SPAWN_INTERVAL_MINUTES.get() * 60L * 20L;
        WarGroupTracker tracker = WarGroupTracker.get(level);
        // Because the interval is a multiple of 200 and this runs only on multiples of 200,
        // exactly one check per interval lands on remainder 0 and passes, e.g. interval 12000:
        // time 12000 passes, 12200 gives 200 and stops.
        if (level.getGameTime() % intervalTicks >= CHECK_INTERVAL_TICKS) {
            return;
        }
        // The cap counts registered groups, so a group with members still alive keeps its slot
        // until the tracker drops it.
        if (tracker.all().size() >= BackToGreeceConfig.MAX_CONCURRENT_WAR_GROUPS.get()) {
            return;
        }
        List<ServerPlayer> players = level.players();
        if (players.isEmpty()) {
            return;
        }
        RandomSource random = level.getRandom();
        // One player is picked uniformly among overworld players, so crowded areas are not
        // favoured over lone players.
        ServerPlayer anchor = players.get(random.nextInt(players.size()));
        spawnGroup(level, tracker, anchor.blockPosition(), random);
    }

    /**
     * Picks a nation, finds open ground near the anchor, rolls size and roles, spawns members
     * sharing one group id, target and heading, then registers the group with the number that
     * actually appeared.
     */
    private static void spawnGroup(ServerLevel level, WarGroupTracker tracker, BlockPos near, RandomSource random) {
        Nation nation = random.nextBoolean() ? Nation.TROY : Nation.MYCENAE;

        // Sample a few random columns in a ring around the anchor, outside any city.
        BlockPos spawnPos = null;
        // The loop ends at the first valid column or after six tries.
        for (int attempt = 0; attempt < SPAWN_ATTEMPTS && spawnPos == null; attempt++) {
            double angle = random.nextDouble() * Math.PI * 2;
            int distance = MIN_SPAWN_DISTANCE + random.nextInt(MAX_SPAWN_DISTANCE - MIN_SPAWN_DISTANCE);
            int x = near.getX() + (int) (Math.cos(angle) * distance);
            int z = near.getZ() + (int) (Math.sin(angle) * distance);
            // Columns in chunks that are not loaded are skipped and still use up an attempt.
            if (!level.hasChunkAt(new BlockPos(x, 0, z))) {
                continue;
            }
            BlockPos candidate = SafeSpawn.groundAt(level, x, z, ModEntities.GREEK_NPC.get());
            // A column is accepted only when ground was found and it lies outside every registered
            // city.
            if (candidate != null && CityRegistry.get(level).cityAt(candidate).isEmpty()) {
                spawnPos = candidate;
            }
        }
        if (spawnPos == null) {
            BackToGreece.LOGGER.debug("War group spawn near {} found no valid ground in {} attempts",
                    near, SPAWN_ATTEMPTS);
            return;
        }

        BlockPos target = marchTarget(level, nation, spawnPos, random);
        // Heading is the angle in radians from the +X axis toward +Z, pointing from the spawn
        // point at the target; e.g. a target due +Z gives about 1.571.
        float heading = (float) Math.atan2(target.getZ() - spawnPos.getZ(), target.getX() - spawnPos.getX());
        // 70 percent of groups have 8 to 16 members; the rest have 4 to 50, e.g. a first roll of 8
        // takes the wide branch with 4 + nextInt(47).
        int size = random.nextInt(10) < 7 ? 8 + random.nextInt(9) : 4 + random.nextInt(47);
        size = Math.min(size, 50);
        // Only groups of 12 or more planned members get a captain.
        boolean hasCaptain = size >= 12;

        UUID groupId = UUID.randomUUID();
        int spawned = 0;
        for (int i = 0; i < size; i++) {
            NpcRole role = rollRole(random);
            // Members scatter within a 9 by 9 square around the spawn point at its height, offsets
            // -4 to 4; spawnOnGround may return null, and such members are simply not counted.
            BlockPos memberPos = spawnPos.offset(random.nextInt(9) - 4, 0, random.nextInt(9) - 4);
            GreekNpc npc = GreekNpc.spawnOnGround(level, memberPos, role, nation);
            if (npc != null) {
                npc.joinWarGroup(groupId, false, target, heading);
                spawned++;
            }
        }

        if (size >= STANDARD_BEARER_MIN_SIZE) {
            GreekNpc bearer = GreekNpc.spawnOnGround(level, spawnPos, NpcRole.STANDARD_BEARER, nation);
            if (bearer != null) {
                bearer.joinWarGroup(groupId, false, target, heading);
                spawned++;
            }
        }

        if (hasCaptain) {
            GreekNpc captain = GreekNpc.spawnOnGround(level, spawnPos, NpcRole.CAPTAIN, nation);
            // A captain that found no ground is not counted alive.
            hasCaptain = captain != null;
            if (captain != null) {
                captain.joinWarGroup(groupId, true, target, heading);
                spawned++;
            }
        }

        // If nobody spawned, no group is registered, so the concurrency cap is not used up.
        if (spawned == 0) {
            return;
        }
        // Alive count includes bearer and captain; sieging false with -1 for last kill day and
        // last presence marks a group that has never besieged.
        tracker.register(new WarGroup(groupId, nation, target, spawned, hasCaptain, false, -1, heading, -1));
        BackToGreece.LOGGER.info("Spawned {} war group of {} near {} marching on {}",
                nation, spawned, spawnPos, target);
    }

    /**
     * Picks the enemy city whose center is nearest by squared distance; with none, a point 512
     * blocks away in a random direction at the same height.
     */
    private static BlockPos marchTarget(ServerLevel level, Nation nation, BlockPos from, RandomSource random) {
        BlockPos city = CityRegistry.get(level).all().stream()
                .filter(entry -> entry.nation() == nation.enemy())
                .min((a, b) -> Double.compare(a.center().distSqr(from), b.center().distSqr(from)))
                .map(CityRegistry.CityEntry::center)
                .orElse(null);
        if (city != null) {
            return city;
        }
        double angle = random.nextDouble() * Math.PI * 2;
        return from.offset((int) (Math.cos(angle) * ROAM_DISTANCE), 0, (int) (Math.sin(angle) * ROAM_DISTANCE));
    }

    /**
     * Roll 0 to 44 gives archer (45 percent), 45 to 84 hoplite (40 percent), 85 to 99 elite (15
     * percent).
     */
    private static NpcRole rollRole(RandomSource random) {
        int roll = random.nextInt(100);
        if (roll < 45) {
            return NpcRole.ARCHER;
        }
        if (roll < 85) {
            return NpcRole.HOPLITE;
        }
        return NpcRole.ELITE;
    }

    /**
     * For each group whose target lies in a hostile city, tracks presence at the walls, moves
     * through start, hold and truce, and applies the daily defender loss or capture.
     */
    private static void tickSieges(ServerLevel level, WarGroupTracker tracker) {
        if (!BackToGreeceConfig.SIEGES_ENABLED.get()) {
            return;
        }
        long now = level.getGameTime();
        // Day index from the overworld clock, e.g. clock 50000 gives day 2; a defender falls when
        // this changes.
        long day = level.getOverworldClockTime() / 24_000L;
        // all() returns a copy, so tracker.update inside the loop does not disturb iteration.
        for (WarGroup original : tracker.all()) {
            // A city can only be besieged by its enemy.
            CityRegistry.CityEntry besieged = CityRegistry.get(level).cityAt(original.target())
                    .filter(city -> city.nation().isHostileTo(original.nation()))
                    .orElse(null);
            if (besieged == null) {
                continue;
            }
            // Only members close to the city's walls count as present.
            double wallReach = besieged.extent() + 25.0;
            // Reach is city extent plus 25, e.g. extent 40 gives 65 blocks; the box is centered on
            // the target, while the exact test measures from the city center.
            boolean atWalls = !level.getEntitiesOfClass(GreekNpc.class,
                    AABB.ofSize(Vec3.atCenterOf(original.target()), wallReach * 2.0, 96.0, wallReach * 2.0),
                    npc -> original.id().equals(npc.getWarGroupId())
                            && npc.isAlive()
                            && besieged.center().closerThan(npc.blockPosition(), wallReach)).isEmpty();

            WarGroup group = original;
            // Starting a siege stores today as the last kill day, so no defender falls until the
            // day changes.
            if (!group.sieging()) {
                if (!atWalls) {
                    continue;
                }
                CityRegistry.get(level).setSiege(original.target(), true);
                group = new WarGroup(original.id(), original.nation(), original.target(),
                        original.membersAlive(), original.captainAlive(), true, day, original.heading(), now);
                tracker.update(group);
                Sieges.announce(level, "backtogreece.siege.army",
                        Component.translatable("backtogreece.nation.adjective."
                                + original.nation().getSerializedName()),
                        Component.literal(besieged.name()));
            } else if (!atWalls) {
                // The truce timer runs from the last time the army was seen at the walls.
                long away = now - group.lastPresentTick();
                // 600 ticks (30 seconds) away ends the siege; the countdown shows in the last 200,
                // e.g. away 420 gives (600 - 420) / 20 = 9 seconds left.
                if (away >= TRUCE_TICKS) {
                    truce(level, tracker, group, besieged);
                } else {
                    if (away >= TRUCE_TICKS - TRUCE_WARNING_TICKS) {
                        showTruceCountdown(level, besieged, (TRUCE_TICKS - away) / 20);
                    }
                }
                // An absent army kills no defenders and cannot capture.
                continue;
            } else if (now - group.lastPresentTick() > SIEGE_CHECK_INTERVAL_TICKS) {
                // Refresh the time the army was last present at the walls.
                group = new WarGroup(group.id(), group.nation(), group.target(), group.membersAlive(),
                        group.captainAlive(), true, group.lastSiegeKillDay(), group.heading(), now);
                // Checks are 20 ticks apart, so the next check sees exactly 20, which fails the
                // strict test; the mark is refreshed every second check and is at most 40 ticks
                // old.
                tracker.update(group);
            }

            // One defender falls per day of siege.

            Nation enemyNation = group.nation().enemy();
            // Defenders are living members of the enemy nation within a 112-block cube around the
            // target, excluding the king and anyone in a war group.
            List<GreekNpc> defenders = level.getEntitiesOfClass(GreekNpc.class,
                    AABB.ofSize(Vec3.atCenterOf(group.target()), 112.0, 112.0, 112.0),
                    npc -> npc.isAlive()
                            && npc.getNation() == enemyNation
                            // The king and members of war groups are not defenders.
                            && npc.getRole() != NpcRole.KING
                            && npc.getWarGroupId() == null);
            // A city missing from the registry counts as having no living king.
            boolean kingHolds = CityRegistry.get(level).cityAt(group.target())
                    .map(CityRegistry.CityEntry::kingAlive).orElse(false);

            // With no defenders but a living king, the siege holds without effect each check.
            if (defenders.isEmpty()) {
                // The city cannot be captured while its king lives.
                if (!kingHolds) {
                    captureCity(level, group);
                }
            } else if (group.lastSiegeKillDay() != day) {
                // One random defender dies, and storing today blocks further kills until the day
                // index changes.
                defenders.get(level.getRandom().nextInt(defenders.size())).kill(level);
                tracker.update(new WarGroup(group.id(), group.nation(), group.target(),
                        group.membersAlive(), group.captainAlive(), true, day, group.heading(),
                        group.lastPresentTick()));
            }
        }
    }

    /**
     * Lifts the siege, resets the group's siege state and announces the truce.
     */
    private static void truce(ServerLevel level, WarGroupTracker tracker,
                              WarGroup group, CityRegistry.CityEntry besieged) {
        CityRegistry.get(level).setSiege(group.target(), false);
        // Siege fields return to the fresh-group values, so reaching the walls again starts and
        // announces a new siege.
        tracker.update(new WarGroup(group.id(), group.nation(), group.target(),
                group.membersAlive(), group.captainAlive(), false, -1, group.heading(), -1));
        Sieges.announce(level, "backtogreece.siege.truce",
                Component.translatable("backtogreece.nation.adjective."
                        + group.nation().getSerializedName()),
                Component.literal(besieged.name()));
    }

    /**
     * Sends an action-bar message to players within 192 blocks of the city center.
     */
    private static void showTruceCountdown(ServerLevel level, CityRegistry.CityEntry besieged,
                                           long secondsLeft) {
        // Only whole-second game times send the message; every siege check already falls on one.
        if (level.getGameTime() % 20 != 0) {
            return;
        }
        Component message = Component.translatable("backtogreece.siege.truce_countdown",
                Component.literal(besieged.name()), secondsLeft);
        for (ServerPlayer player : level.players()) {
            if (player.blockPosition().closerThan(besieged.center(), 192.0)) {
                player.sendOverlayMessage(message);
            }
        }
    }

    /**
     * Hands the city to the besieging nation, converts its inhabitants outside war groups,
     * announces the fall and records it in the chronicle of nearby players of the conquering nation.
     */
    private static void captureCity(ServerLevel level, WarGroup group) {
        // With city capture disabled, sieges go on killing defenders but the city never changes
        // hands.
        if (!BackToGreeceConfig.CITIES_CAN_FALL.get()) {
            return;
        }
        // The body runs only when the registry reports a capture, converting every living NPC
        // outside war groups within 200 by 128 by 200 blocks.
        CityRegistry.get(level).capture(group.target(), group.nation()).ifPresent(taken -> {
            for (GreekNpc npc : level.getEntitiesOfClass(GreekNpc.class,
                    AABB.ofSize(Vec3.atCenterOf(taken.center()), 200.0, 128.0, 200.0),
                    npc -> npc.isAlive() && npc.getWarGroupId() == null)) {
                npc.setNation(group.nation());
            }
            // The fall is broadcast to every player, but only conquering-nation players within 256
            // blocks get a chronicle entry.
            level.getServer().getPlayerList().broadcastSystemMessage(
                    Component.translatable("backtogreece.city.fallen", taken.name(),
                            Component.translatable("backtogreece.nation."
                                    + group.nation().getSerializedName())),
                    false);
            for (ServerPlayer player : level.players()) {
                if (ModAttachments.NATION.get(player).nation() == group.nation()
                        && player.blockPosition().closerThan(taken.center(), 256.0)) {
                    Chronicle.recordCityTaken(player, taken.name());
                }
            }
            BackToGreece.LOGGER.info("{} has fallen to {}", taken.name(), group.nation());
        });
    }

    /**
     * Sounds a goat horn at a player the first time any living member of a group comes within 40
     * blocks of them.
     */
    private static void tickSightings(ServerLevel level, WarGroupTracker tracker) {
        List<WarGroup> groups = tracker.all();
        if (groups.isEmpty()) {
            return;
        }
        for (ServerPlayer player : level.players()) {
            Set<UUID> seen = SIGHTED.computeIfAbsent(player.getUUID(), id -> new HashSet<>());
            // Pruning to current group ids keeps each set bounded by the live group count.
            seen.retainAll(groups.stream().map(WarGroup::id).collect(Collectors.toSet()));
            for (WarGroup group : groups) {
                if (seen.contains(group.id())) {
                    continue;
                }
                // The box query narrows the search; the exact distance test then trims its corners
                // to a 40-block sphere.
                boolean near = !level.getEntitiesOfClass(GreekNpc.class,
                        AABB.ofSize(player.position(), SIGHT_RANGE * 2.0, SIGHT_RANGE * 2.0, SIGHT_RANGE * 2.0),
                        npc -> group.id().equals(npc.getWarGroupId())
                                && npc.isAlive()
                                && player.distanceTo(npc) <= SIGHT_RANGE).isEmpty();
                if (near) {
                    seen.add(group.id());
                    // A null player argument means the horn is played for everyone in earshot, the
                    // sighting player included.
                    level.playSound(null, player.blockPosition(), SoundEvents.GOAT_HORN_SOUND_VARIANTS.get(0).value(),
                            SoundSource.NEUTRAL, 1.2f, 1.0f);
                }
            }
        }
    }

    /**
     * Removing the entry lets every live group sound its horn again for this player.
     */
    public static void forget(UUID player) {
        SIGHTED.remove(player);
    }

    /**
     * Private constructor: the class is used only through its static methods.
     */
    private WarGroupSpawner() {
    }
}
