package com.valtara.backtogreece.event;

import com.valtara.backtogreece.nation.Nation;
import com.valtara.backtogreece.npc.DivineHost;
import com.valtara.backtogreece.npc.GreekNpc;
import com.valtara.backtogreece.npc.NpcRole;
import com.valtara.backtogreece.npc.SafeSpawn;
import com.valtara.backtogreece.registry.ModEntities;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ChunkPos;

import org.jspecify.annotations.Nullable;

/**
 * Shared spawn and tracking helpers for world events, tolerant of the
 * triggering player being gone.
 */
public final class EventSpawns {
    /** Minimum distance from the origin for spawn spots. */
    public static final int MIN_DISTANCE = 12;

    private static final int PLACEMENT_ATTEMPTS = 24;

    private EventSpawns() {}

    /** A validated standing spot near the origin for a GreekNpc-sized entity, or null. */
    public static @Nullable BlockPos findGround(ServerLevel level, BlockPos origin, int radius) {
        return findGround(level, origin, radius, ModEntities.GREEK_NPC.get());
    }

    /** Like the above, sized for {@code type}'s own width and height. */
    public static @Nullable BlockPos findGround(ServerLevel level, BlockPos origin, int radius, EntityType<?> type) {
        // The search radius is raised to at least MIN_DISTANCE, so a radius of 8 still searches 12
        // blocks out rather than an empty ring.
        return SafeSpawn.near(level, origin, MIN_DISTANCE, Math.max(MIN_DISTANCE, radius),
                type, PLACEMENT_ATTEMPTS);
    }

    /**
     * Spawns one world-event enemy: named, of a host, armed, capped to a
     * 6-minute life, and never dropping its weapon.
     */
    public static @Nullable GreekNpc summon(ServerLevel level, BlockPos pos, NpcRole role,
                                            DivineHost host, String nameKey, float health,
                                            @Nullable ItemStack weapon) {
        // Nation.NONE keeps the enemy outside every nation. A failed spawn returns null, which
        // callers must handle.
        GreekNpc npc = GreekNpc.spawnOnGround(level, pos, role, Nation.NONE);
        if (npc == null) {
            return null;
        }
        npc.setHost(host);
        npc.setCustomName(Component.translatable(nameKey));
        // The maximum is raised first, because setHealth clamps to the current maximum health.
        npc.getAttribute(Attributes.MAX_HEALTH).setBaseValue(health);
        npc.setHealth(health);
        npc.setLifespanTicks(7200); // 6 minutes: a wave outlives the 3-min event by a margin
        if (weapon != null) {
            npc.setItemSlot(EquipmentSlot.MAINHAND, weapon);
            // A drop chance of 0 keeps the event weapon from ending up as loot.
            npc.setDropChance(EquipmentSlot.MAINHAND, 0f);
        }
        return npc;
    }

    /** How many of a wave are still standing (dead or gone entries don't count). */
    public static long aliveOf(ServerLevel level, ActiveEvent state) {
        // getEntity returns null for removed or unloaded entities, so those count as not alive.
        return state.spawned().stream()
                .map(level::getEntity)
                .filter(e -> e != null && e.isAlive())
                .count();
    }

    /** True when entities in the chunk of the event's origin aren't loaded. */
    public static boolean outOfSight(ServerLevel level, ActiveEvent state) {
        // Only the origin's chunk is checked. A wave that wandered into other unloaded chunks is
        // not detected here.
        return !level.areEntitiesLoaded(ChunkPos.pack(state.origin()));
    }

    /** Standing on this side: someone left here fighting, or stragglers beyond sight. */
    public static boolean anyStanding(ServerLevel level, ActiveEvent state) {
        // Unseen entities are assumed alive only when something was ever spawned. An empty roster
        // never counts as standing.
        return aliveOf(level, state) > 0
                || (!state.spawned().isEmpty() && outOfSight(level, state));
    }

    /** A fresh, empty roster of spawned entity ids. */
    public static List<UUID> roster() {
        // The list is mutable so events can add entity ids as they spawn them.
        return new ArrayList<>();
    }

    /** The triggering player if they're still in this level, else null. */
    public static @Nullable Player triggerOf(ServerLevel level, ActiveEvent state) {
        Player player = level.getServer().getPlayerList().getPlayer(state.player());
        // A trigger who is offline or in another dimension yields null.
        return player != null && player.level() == level ? player : null;
    }
}
