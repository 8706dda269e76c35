/*
 * Holds one running event's state (event id, player, origin, stage, end tick and spawned entity
 * ids) and persists it through a record codec. Updates never modify an instance: each with-method
 * builds a new record from the current fields, changing only one of them, so callers must keep the
 * returned value.
 */
package com.valtara.backtogreece.event;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.UUIDUtil;

/** A running event. Immutable: updates return a new instance. */
public record ActiveEvent(
        String eventId,
        UUID player,
        BlockPos origin,
        int stage,
        long endTick,
        List<UUID> spawned) {

    /**
     * Saved data without a "spawned" field still loads, because that field decodes to an empty
     * list when it is missing.
     */
    public static final Codec<ActiveEvent> CODEC = RecordCodecBuilder.create(inst -> inst.group(
            Codec.STRING.fieldOf("event").forGetter(ActiveEvent::eventId),
            UUIDUtil.CODEC.fieldOf("player").forGetter(ActiveEvent::player),
            BlockPos.CODEC.fieldOf("origin").forGetter(ActiveEvent::origin),
            Codec.INT.fieldOf("stage").forGetter(ActiveEvent::stage),
            Codec.LONG.fieldOf("end_tick").forGetter(ActiveEvent::endTick),
            UUIDUtil.CODEC.listOf().optionalFieldOf("spawned", List.of()).forGetter(ActiveEvent::spawned)
    ).apply(inst, ActiveEvent::new));

    /** Creates a fresh entry with no spawned entities yet. */
    public ActiveEvent(String eventId, UUID player, BlockPos origin, int stage, long endTick) {
        this(eventId, player, origin, stage, endTick, List.of());
    }

    public ActiveEvent withStage(int newStage) {
        return new ActiveEvent(eventId, player, origin, newStage, endTick, spawned);
    }

    public ActiveEvent withOrigin(BlockPos newOrigin) {
        return new ActiveEvent(eventId, player, newOrigin, stage, endTick, spawned);
    }

    public ActiveEvent withSpawned(List<UUID> more) {
        // An empty batch returns this same instance rather than a copy.
        if (more.isEmpty()) {
            return this;
        }
        // New ids are appended after the existing ones and duplicates are kept. List.copyOf makes
        // the stored list unmodifiable and throws on null elements.
        List<UUID> all = new ArrayList<>(spawned);
        all.addAll(more);
        return new ActiveEvent(eventId, player, origin, stage, endTick, List.copyOf(all));
    }
}
