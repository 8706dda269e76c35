package com.valtara.backtogreece.event;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import com.valtara.backtogreece.BackToGreece;
import com.valtara.backtogreece.config.BackToGreeceConfig;
import com.valtara.backtogreece.event.impl.ArtemisHuntEvent;
import com.valtara.backtogreece.event.impl.DionysusRitesEvent;
import com.valtara.backtogreece.event.impl.ErisAppleEvent;
import com.valtara.backtogreece.event.impl.HadesRisingEvent;
import com.valtara.backtogreece.event.impl.HeraEnvyEvent;
import com.valtara.backtogreece.event.impl.HermesCaravanEvent;
import com.valtara.backtogreece.event.impl.NemeanBeastEvent;
import com.valtara.backtogreece.event.impl.PoseidonStormEvent;
import com.valtara.backtogreece.event.impl.TrojanHorseEvent;
import com.valtara.backtogreece.event.impl.ZeusJudgmentEvent;
import com.valtara.backtogreece.event.impl.ZeusWarriorsEvent;
import com.valtara.backtogreece.net.ServerPacketSender;
import com.valtara.backtogreece.net.payload.EventBannerPayload;
import com.valtara.backtogreece.registry.ModAttachments;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.saveddata.SavedData;
import net.minecraft.world.level.saveddata.SavedDataType;

import org.jspecify.annotations.Nullable;

/**
 * The director for timed world events. One active event at a time, drawn by
 * weighted lottery. Saved per level.
 */
public class EventScheduler extends SavedData {
    /**
     * Not read by the scheduler itself; serverTick runs on whatever cadence its caller chooses.
     */
    public static final int TICK_INTERVAL = 100;
    public static final double BROADCAST_RADIUS = 128.0;
    private static final long TICKS_PER_DAY = 24000L;
    /** Retry shortly when an event was due but nothing could start. */
    private static final long RETRY_TICKS = 600L;
    /**
     * Jitter on every new timer so cadence stays organic: a gap is the current
     * interval multiplied by a random ±20% (a 4-day timer ranges 3.2–4.8
     * days). Rolled at scheduling time and saved with the timer.
     */
    private static final double JITTER = 0.2;
    /**
     * The timer a lottery start has spent: still in the past, so a stopped event is followed by a
     * draw at once, but not one that ran out while the event ran.
     */
    private static final long SPENT = -1L;

    /** All events; weights and gating live on the events. */
    private static final List<WorldEvent> EVENTS = List.of(
            new TrojanHorseEvent(), new PoseidonStormEvent(), new ZeusJudgmentEvent(),
            new HadesRisingEvent(), new ZeusWarriorsEvent(), new HeraEnvyEvent(),
            new HermesCaravanEvent(), new ArtemisHuntEvent(), new DionysusRitesEvent(),
            new NemeanBeastEvent(), new ErisAppleEvent());

    /**
     * A missing next_event_tick loads as 0, which serverTick treats as "not yet scheduled" and
     * replaces with a fresh timer.
     */
    private static final Codec<EventScheduler> CODEC = RecordCodecBuilder.create(inst -> inst.group(
            Codec.LONG.optionalFieldOf("next_event_tick", 0L).forGetter(s -> s.nextEventTick),
            ActiveEvent.CODEC.optionalFieldOf("active").forGetter(s -> Optional.ofNullable(s.active))
    ).apply(inst, EventScheduler::new));

    /**
     * A level without saved data gets the no-arg constructor: timer 0 and no active event, so the
     * first serverTick schedules.
     */
    public static final SavedDataType<EventScheduler> TYPE = new SavedDataType<>(
            BackToGreece.id("event_scheduler"), EventScheduler::new, CODEC, null);

    private long nextEventTick;
    private @Nullable ActiveEvent active;

    public EventScheduler() {}

    private EventScheduler(long nextEventTick, Optional<ActiveEvent> active) {
        this.nextEventTick = nextEventTick;
        this.active = active.orElse(null);
    }

    public static EventScheduler get(ServerLevel level) {
        return level.getDataStorage().computeIfAbsent(TYPE);
    }

    public @Nullable ActiveEvent active() {
        return active;
    }

    public void setActive(@Nullable ActiveEvent state) {
        this.active = state;
        setDirty();
    }

    /** Ends the running event and schedules the next one. */
    public void complete(ServerLevel level, String eventId) {
        scheduleAfterEvent(level);
        this.active = null;
        setDirty();
    }

    /** Whole days until the next event. */
    public long daysUntilNext(ServerLevel level) {
        // Integer division truncates, so 30,000 ticks left reads as 1 day. An overdue timer reads
        // as 0, never negative.
        return Math.max(0L, (nextEventTick - level.getGameTime()) / TICKS_PER_DAY);
    }

    /**
     * While an event runs, the timer is not checked at all; a timer that ran out during the event
     * is only acted on once it ends.
     */
    public void serverTick(ServerLevel level) {
        if (active != null) {
            tickActive(level);
            return;
        }

        if (nextEventTick == 0L) {
            scheduleNext(level);
            setDirty();
            return;
        }

        if (level.getGameTime() >= nextEventTick) {
            tryStart(level);
        }
    }

    private void tickActive(ServerLevel level) {
        // Only reached from paths that have just checked that active is non-null.
        WorldEvent event = byId(active.eventId());
        if (event == null) {
            // No event with this id any more — wind down safely.
            active = null;
            setDirty();
            return;
        }

        // Clean-up gets the last stored state, so every entity it recorded is still listed.
        ActiveEvent next = event.tick(level, active);
        if (next == null) {
            event.cleanUp(level, active);
            scheduleAfterEvent(level);
            active = null;
            setDirty();
        } else if (!next.equals(active)) {
            active = next;
            setDirty();
        }
        // Unchanged state: saved data is only written when it actually changes.
    }

    /**
     * A timer made due, or run out, while the event ran fires once it ends; else the gap is
     * measured from the current game time, not from when this event started.
     */
    private void scheduleAfterEvent(ServerLevel level) {
        if (nextEventTick == SPENT || nextEventTick > level.getGameTime()) {
            scheduleNext(level);
        }
    }

    private void scheduleNext(ServerLevel level) {
        // Without nation holders the gap is the maximum; the highest divine
        // standing among them pulls it toward the minimum.
        double standing = 0.0;
        // Only nation holders count. With none online, standing stays 0 and the gap is the
        // maximum.
        for (ServerPlayer player : level.players()) {
            if (ModAttachments.NATION.get(player).hasNation()) {
                standing = Math.max(standing, DivineStanding.of(player));
            }
        }
        int minDays = BackToGreeceConfig.MIN_DAYS_BETWEEN_EVENTS.get();
        // If the config gives a maximum below the minimum, the maximum is raised to it and the gap
        // is always the minimum.
        int maxDays = Math.max(minDays, BackToGreeceConfig.MAX_DAYS_BETWEEN_EVENTS.get());
        // Example: min 2, max 6, standing 0.5 gives 6 - 4 × 0.5 = 4 days.
        double days = maxDays - (maxDays - minDays) * standing;
        // nextDouble is in [0, 1), so the factor is in [0.8, 1.2). A 4-day gap becomes 76,800 to
        // just under 115,200 ticks.
        double jitter = 1.0 + (level.getRandom().nextDouble() * 2.0 - 1.0) * JITTER;
        nextEventTick = level.getGameTime() + Math.round(days * jitter * TICKS_PER_DAY);
    }

    private void tryStart(ServerLevel level) {
        // There is one candidate per (player, event) pair. An event eligible for three players
        // enters the draw three times, once with each player's weight.
        List<Candidate> candidates = new ArrayList<>();
        int totalWeight = 0;

        for (ServerPlayer player : level.players()) {
            if (!ModAttachments.NATION.get(player).hasNation()) {
                continue;
            }
            for (WorldEvent event : EVENTS) {
                if (!event.enabled() || !event.canRunIn(level)) {
                    continue;
                }
                int weight = event.weightFor(level, player);
                if (weight > 0) {
                    candidates.add(new Candidate(event, player));
                    totalWeight += weight;
                }
            }
        }

        if (candidates.isEmpty()) {
            // No eligible event; try again shortly.
            nextEventTick = level.getGameTime() + RETRY_TICKS;
            setDirty();
            return;
        }

        // Weighted pick among eligible events for this checkpoint's players.
        int roll = level.getRandom().nextInt(totalWeight);
        for (Candidate candidate : candidates) {
            // Weights are read a second time. The pick lines up with the first pass only while
            // weightFor returns the same value for the same level and player. If no candidate is
            // hit, nothing changes and the overdue timer retries on the next call.
            roll -= candidate.event().weightFor(level, candidate.trigger());
            if (roll < 0) {
                ActiveEvent started = candidate.event().start(level, candidate.trigger());
                // A successful start spends the timer. An active event takes precedence, and a
                // new timer is set when the event ends.
                if (started != null) {
                    active = started;
                    nextEventTick = SPENT;
                    BackToGreece.LOGGER.debug("World event {} started around {}",
                            candidate.event().id(), candidate.trigger().getGameProfile().name());
                } else {
                    nextEventTick = level.getGameTime() + RETRY_TICKS;
                }
                setDirty();
                return;
            }
        }
    }

    /** All event ids. */
    public static List<String> eventIds() {
        return EVENTS.stream().map(WorldEvent::id).toList();
    }

    public enum StartResult { STARTED, UNKNOWN, BUSY, REFUSED }

    /** Id of the running event, or null. */
    public @Nullable String activeId() {
        return active == null ? null : active.eventId();
    }

    /** What a manual start needs (empty for unknown ids). */
    public static String needsOf(String id) {
        WorldEvent event = byId(id);
        return event == null ? "" : event.needs();
    }

    /** Ends and cleans up the running event immediately. */
    public void clearActive(ServerLevel level) {
        // Clean-up is skipped when the id no longer matches any event; the state is dropped either
        // way.
        if (active != null) {
            WorldEvent event = byId(active.eventId());
            if (event != null) {
                event.cleanUp(level, active);
            }
        }
        // Unlike complete, this does not reschedule. The old timer stands, and if it has already
        // passed, the next serverTick draws a new event.
        active = null;
        setDirty();
    }

    /** Makes the next event due now. */
    public void hurry(ServerLevel level) {
        // Never 0, which reads as "not yet scheduled" and would be replaced by a fresh gap.
        nextEventTick = Math.max(1L, level.getGameTime());
        setDirty();
    }

    /** Starts a specific event near a specific player. */
    public StartResult forceStart(ServerLevel level, String id, ServerPlayer trigger) {
        WorldEvent event = byId(id);
        if (event == null) {
            return StartResult.UNKNOWN;
        }
        // Give a running event one tick first, so one that has already
        // finished is cleared before deciding whether we are busy.
        if (active != null) {
            // This advances the running event by one extra tick as a side effect.
            tickActive(level);
        }
        if (active != null) {
            return StartResult.BUSY;
        }
        // A manual start skips the enabled, canRunIn, weight and nation checks the lottery
        // applies.
        ActiveEvent started = event.start(level, trigger);
        if (started == null) {
            return StartResult.REFUSED;
        }
        // The timer is left untouched. When this event ends, tickActive schedules the next one.
        active = started;
        setDirty();
        return StartResult.STARTED;
    }

    private static @Nullable WorldEvent byId(String id) {
        // Linear scan; the first event with a matching id wins.
        for (WorldEvent event : EVENTS) {
            if (event.id().equals(id)) {
                return event;
            }
        }
        return null;
    }

    /** Tells every player within range that something has happened, both in chat and as a banner. */
    public static void announce(ServerLevel level, BlockPos origin, String titleKey, String messageKey) {
        for (ServerPlayer player : level.players()) {
            // Strict distance check: a player exactly 128 blocks away is not told.
            if (player.blockPosition().closerThan(origin, BROADCAST_RADIUS)) {
                player.sendSystemMessage(Component.translatable(messageKey));
                ServerPacketSender.Holder.send(player, new EventBannerPayload(titleKey, messageKey));
            }
        }
    }
}
