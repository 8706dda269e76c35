package com.valtara.backtogreece.npc.goal;

import com.valtara.backtogreece.glory.GloryBand;
import com.valtara.backtogreece.nation.NationRelations;
import com.valtara.backtogreece.npc.GreekNpc;
import com.valtara.backtogreece.npc.NpcRole;
import com.valtara.backtogreece.registry.ModAttachments;
import com.valtara.backtogreece.worldgen.CityRegistry;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import org.jspecify.annotations.Nullable;

/**
 * Server-side ownership of city escorts: within each city, a player's
 * {@linkplain GloryBand band} caps how many citizens escort them. Players are
 * processed in descending glory order, so when the per-city cap is reached the
 * most glorious players have already claimed their escorts.
 *
 * <p>Assignments recompute lazily per city (keyed by the city's center block)
 * at a throttle interval; citizens are mapped to a player uuid, not a cached
 * player.
 */
public final class EscortManager {

    /** Hard ceiling on player-claimed escorts per city, whatever the bands say. */
    private static final int CITY_ESCORT_CAP = 10;

    /** Recompute at most this often per city. */
    private static final int RECOMPUTE_INTERVAL_TICKS = 40;

    /**
     * computedAtTick is level game time; npcToPlayer maps citizen uuid to player uuid.
     */
    private record CityAssignment(long computedAtTick, Map<UUID, UUID> npcToPlayer) { }

    /**
     * One entry per city center; recomputes replace an entry, nothing removes one.
     */
    private static final Map<Long, CityAssignment> ASSIGNMENTS = new HashMap<>();

    /** The player this citizen currently escorts, or null (outside a city / unclaimed). */
    @Nullable
    public static Player escortTargetFor(GreekNpc npc) {
        if (npc.getRole() != NpcRole.CITIZEN) return null;
        // Client-side calls always get null; assignment exists only on the server.
        if (!(npc.level() instanceof ServerLevel level)) return null;

        Optional<CityRegistry.CityEntry> cityOpt = CityRegistry.get(level).cityAt(npc.blockPosition());
        if (cityOpt.isEmpty()) return null;
        CityRegistry.CityEntry city = cityOpt.get();

        long key = city.center().asLong();
        CityAssignment assignment = ASSIGNMENTS.get(key);
        // Strictly older than the interval: computed at tick 100, reused through tick 140, rebuilt
        // on the first call at 141 or later. One from a later game time, left by another world or
        // before a reload, is rebuilt at once.
        if (assignment == null || level.getGameTime() - assignment.computedAtTick() > RECOMPUTE_INTERVAL_TICKS
                || level.getGameTime() < assignment.computedAtTick()) {
            assignment = compute(level, city);
            ASSIGNMENTS.put(key, assignment);
        }
        UUID playerId = assignment.npcToPlayer().get(npc.getUUID());
        if (playerId == null) return null;
        Player player = level.getPlayerByUUID(playerId);
        // The assignment can be up to 40 ticks old, so alive and in-reach are checked again here.
        return (player != null && player.isAlive() && city.reaches(player.blockPosition())) ? player : null;
    }

    private static CityAssignment compute(ServerLevel level, CityRegistry.CityEntry city) {
        Map<UUID, UUID> result = new HashMap<>();
        double reach = city.extent();
        // A cube twice the extent on each side, centered on the city: extent 64 gives a 128-block
        // cube. Citizens outside it are never assigned.
        AABB box = AABB.ofSize(Vec3.atCenterOf(city.center()), reach * 2, reach * 2, reach * 2);

        List<ServerPlayer> players = new ArrayList<>();
        for (Player p : level.players()) {
            if (p instanceof ServerPlayer sp && sp.isAlive()
                    && NationRelations.of(sp) == city.nation()
                    && city.reaches(sp.blockPosition())) {
                players.add(sp);
            }
        }
        // Highest glory claims first; ties broken by uuid for a stable order.
        players.sort(Comparator.comparingInt((ServerPlayer sp) -> ModAttachments.GLORY.get(sp).level())
                .reversed()
                .thenComparing(sp -> sp.getUUID()));

        List<GreekNpc> citizens = level.getEntitiesOfClass(GreekNpc.class, box,
                n -> n.isAlive() && n.getRole() == NpcRole.CITIZEN && n.getNation() == city.nation());

        int assignedTotal = 0;
        for (ServerPlayer player : players) {
            // Once the cap or the citizens run out, lower-glory players get no escort.
            if (assignedTotal >= CITY_ESCORT_CAP || citizens.isEmpty()) break;
            int bandCap = GloryBand.forLevel(ModAttachments.GLORY.get(player).level()).escorts();
            // Example: 8 already assigned, band allows 4, so this player gets 2.
            int quota = Math.min(bandCap, CITY_ESCORT_CAP - assignedTotal);
            // Escorts are the remaining citizens nearest this player.
            citizens.sort(Comparator.comparingDouble(n -> n.distanceToSqr(player)));
            for (int i = 0; i < quota && !citizens.isEmpty(); i++) {
                // Removal keeps each citizen assigned to at most one player.
                GreekNpc escort = citizens.remove(0);
                result.put(escort.getUUID(), player.getUUID());
                assignedTotal++;
            }
        }
        return new CityAssignment(level.getGameTime(), result);
    }

    private EscortManager() {
    }
}
