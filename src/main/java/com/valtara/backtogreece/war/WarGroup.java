/*
 * Holds one war group's saved state as an immutable record, with the codec used to save and load
 * it.
 */
package com.valtara.backtogreece.war;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import com.valtara.backtogreece.nation.Nation;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.UUIDUtil;

/**
 * Saved state of a war group: its nation, target, surviving members and
 * siege progress.
 *
 * @param lastPresentTick the last game tick the group was recorded as present, or -1
 */
public record WarGroup(UUID id, Nation nation, BlockPos target, int membersAlive, boolean captainAlive,
                       boolean sieging, long lastSiegeKillDay, float heading, long lastPresentTick) {

    /**
     * heading and last_present_tick are optional, defaulting to 0 and -1, so data without them
     * still decodes; every other field must be present. Changing a field means rebuilding the
     * whole record through the canonical constructor.
     */
    public static final Codec<WarGroup> CODEC = RecordCodecBuilder.create(inst -> inst.group(
            UUIDUtil.CODEC.fieldOf("id").forGetter(WarGroup::id),
            Nation.CODEC.fieldOf("nation").forGetter(WarGroup::nation),
            BlockPos.CODEC.fieldOf("target").forGetter(WarGroup::target),
            Codec.INT.fieldOf("members_alive").forGetter(WarGroup::membersAlive),
            Codec.BOOL.fieldOf("captain_alive").forGetter(WarGroup::captainAlive),
            Codec.BOOL.fieldOf("sieging").forGetter(WarGroup::sieging),
            Codec.LONG.fieldOf("last_siege_kill_day").forGetter(WarGroup::lastSiegeKillDay),
            Codec.FLOAT.optionalFieldOf("heading", 0f).forGetter(WarGroup::heading),
            Codec.LONG.optionalFieldOf("last_present_tick", -1L).forGetter(WarGroup::lastPresentTick)
    ).apply(inst, WarGroup::new));
}
