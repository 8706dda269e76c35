package com.valtara.backtogreece.event;

import java.util.UUID;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;

import org.jspecify.annotations.Nullable;

/**
 * Something that can happen to the world. Implementations are stateless singletons
 * registered in {@link EventScheduler}; all per-instance data lives in
 * {@link ActiveEvent}, which is saved along with the scheduler's SavedData.
 */
public interface WorldEvent {
    /** How long every world event lasts before it resolves. */
    int DURATION_TICKS = 3_600;

    /** Stable id used in SavedData. */
    String id();

    /** Config gate — disabled events never roll. */
    boolean enabled();

    /**
     * Weight for this checkpoint; 0 excludes the event. The trigger player is
     * a nation holder in the level.
     */
    int weightFor(ServerLevel level, ServerPlayer player);

    /** Most events play out in the overworld; override to allow others. */
    default boolean canRunIn(ServerLevel level) {
        // The scheduler applies this check, but forceStart does not.
        return level.dimension() == Level.OVERWORLD;
    }

    /**
     * Begins the event, or returns null when there is nowhere safe to play
     * it out near the trigger player (the scheduler then retries soon).
     * Announce via {@link EventScheduler#announce}.
     */
    @Nullable ActiveEvent start(ServerLevel level, ServerPlayer trigger);

    /** What a clear spot near a player needs for a manual start, in neutral words. */
    default String needs() {
        // Returned by EventScheduler.needsOf for manual starts.
        return "open ground near the player for it to appear on";
    }

    /** Advances the event. Return null to end it. */
    @Nullable ActiveEvent tick(ServerLevel level, ActiveEvent state);

    /** Removes whatever this event left behind when it ends or is wiped out. */
    default void cleanUp(ServerLevel level, ActiveEvent state) {
        for (UUID id : state.spawned()) {
            // Only entities the level can currently resolve are removed. Ids that resolve to null
            // are skipped.
            Entity entity = level.getEntity(id);
            if (entity != null && entity.isAlive()) {
                // Smoke is placed one block above the entity's feet so it shows at body height
                // before the entity is discarded.
                level.sendParticles(ParticleTypes.SMOKE,
                        entity.getX(), entity.getY() + 1, entity.getZ(), 12, 0.3, 0.5, 0.3, 0.02);
                entity.discard();
            }
        }
    }
}
