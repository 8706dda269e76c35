package com.valtara.backtogreece.reputation;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.UUIDUtil;

/**
 * Per-player attached data: standing with individual villagers (keyed by NPC UUID, 0–100), plus a
 * bounded daily ledger of conversations had with each.
 */
public record ReputationData(Map<UUID, Integer> standing,
                             Map<UUID, Long> converseDay,
                             Map<UUID, Integer> converseCount) {

    public static final ReputationData EMPTY = new ReputationData(Map.of(), Map.of(), Map.of());
    public static final int MAX_ENTRIES = 300;

    /**
     * A missing field decodes as an empty map, so older or partial saves still load.
     */
    public static final MapCodec<ReputationData> CODEC = RecordCodecBuilder.mapCodec(inst -> inst.group(
            Codec.unboundedMap(UUIDUtil.CODEC, Codec.INT).optionalFieldOf("standing", Map.of())
                    .forGetter(ReputationData::standing),
            Codec.unboundedMap(UUIDUtil.CODEC, Codec.LONG).optionalFieldOf("converse_day", Map.of())
                    .forGetter(ReputationData::converseDay),
            Codec.unboundedMap(UUIDUtil.CODEC, Codec.INT).optionalFieldOf("converse_count", Map.of())
                    .forGetter(ReputationData::converseCount)
    ).apply(inst, ReputationData::new));

    public int of(UUID npc) {
        return standing.getOrDefault(npc, 0);
    }

    public ReputationData with(UUID npc, int value) {
        // Removing the key before putting it moves it to the end. The eviction below therefore
        // never drops the entry just written, and the map is kept unmodifiable but in that order,
        // so the oldest entry stays first.
        int clamped = Math.clamp(value, 0, 100);
        Map<UUID, Integer> next = new LinkedHashMap<>(standing);
        next.remove(npc);
        next.put(npc, clamped);
        // Each call adds at most one new key, so one removal keeps the size at or below
        // MAX_ENTRIES once it is there.
        if (next.size() > MAX_ENTRIES) {
            Iterator<UUID> it = next.keySet().iterator();
            it.next();
            it.remove();
        }
        return new ReputationData(Collections.unmodifiableMap(next), converseDay, converseCount);
    }

    /** Conversations had with this villager today (0 if the day rolled over). */
    public int conversesToday(UUID npc, long day) {
        // The -1 default never equals a day computed from non-negative game time. A stored day
        // other than today counts as 0 conversations.
        return converseDay.getOrDefault(npc, -1L) == day ? converseCount.getOrDefault(npc, 0) : 0;
    }

    /** The ledger with one more conversation recorded for this villager today. */
    public ReputationData withConverse(UUID npc, long day) {
        Map<UUID, Long> nextDay = new LinkedHashMap<>(converseDay);
        Map<UUID, Integer> nextCount = new LinkedHashMap<>(converseCount);
        nextDay.remove(npc);
        nextCount.remove(npc);
        nextDay.put(npc, day);
        // The count comes from the old ledger, so on a new day it restarts at 1 instead of
        // continuing yesterday's total.
        nextCount.put(npc, conversesToday(npc, day) + 1);
        // The same key is evicted from both maps so their key sets stay in step. conversesToday
        // depends on both maps holding the same keys.
        if (nextDay.size() > MAX_ENTRIES) {
            UUID first = nextDay.keySet().iterator().next();
            nextDay.remove(first);
            nextCount.remove(first);
        }
        return new ReputationData(standing, Collections.unmodifiableMap(nextDay), Collections.unmodifiableMap(nextCount));
    }
}
