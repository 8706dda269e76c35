/*
 * Holds one owner's party as an immutable record of member entries and the day upkeep was last
 * charged, with a map codec for saved data and a stream codec for network sync. Lookups scan the
 * member list and return the first match, and the with-methods build a fresh list and record each
 * time, so every change must be stored back.
 */
package com.valtara.backtogreece.party;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.UUID;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;

/**
 * The owner's whole party: member records plus the day upkeep was last settled, with live
 * entities referenced by UUID. The record is immutable; the with-methods return updated copies
 * that {@link PartyManager} stores back.
 */
public record PartyData(List<PartyMember> members, long lastUpkeepDay) {

    /**
     * A last upkeep day of -1 means upkeep has not started; the first upkeep tick for a non-empty
     * party only records the current day instead of charging.
     */
    public static final PartyData EMPTY = new PartyData(List.of(), -1);

    public static final MapCodec<PartyData> CODEC = RecordCodecBuilder.mapCodec(instance -> instance.group(
            PartyMember.CODEC.listOf().fieldOf("members").forGetter(PartyData::members),
            Codec.LONG.fieldOf("last_upkeep_day").forGetter(PartyData::lastUpkeepDay)
    ).apply(instance, PartyData::new));

    public static final StreamCodec<RegistryFriendlyByteBuf, PartyData> STREAM_CODEC = StreamCodec.composite(
            PartyMember.STREAM_CODEC.apply(ByteBufCodecs.list()), PartyData::members,
            ByteBufCodecs.VAR_LONG, PartyData::lastUpkeepDay,
            PartyData::new
    );

    public Optional<PartyMember> byMemberId(UUID memberId) {
        return members.stream().filter(member -> member.memberId().equals(memberId)).findFirst();
    }

    public Optional<PartyMember> byNpcId(UUID npcId) {
        // Members who were never summoned have no NPC id, so the map-then-orElse(false) skips
        // them.
        return members.stream().filter(member -> member.npcId().map(npcId::equals).orElse(false)).findFirst();
    }

    /** Copy with the member's entry replaced (appended when new). */
    public PartyData withReplaced(PartyMember updated) {
        List<PartyMember> next = new ArrayList<>(members);
        for (int i = 0; i < next.size(); i++) {
            // Replacing in place keeps recruitment order, which enforceCap relies on to release
            // the newest recruits first.
            if (next.get(i).memberId().equals(updated.memberId())) {
                next.set(i, updated);
                return new PartyData(List.copyOf(next), lastUpkeepDay);
            }
        }
        next.add(updated);
        return new PartyData(List.copyOf(next), lastUpkeepDay);
    }

    public PartyData withRemoved(UUID memberId) {
        List<PartyMember> next = new ArrayList<>(members);
        // An unknown id leaves the list unchanged but still returns a new copy.
        next.removeIf(member -> member.memberId().equals(memberId));
        return new PartyData(List.copyOf(next), lastUpkeepDay);
    }

    public PartyData withUpkeepDay(long day) {
        return new PartyData(members, day);
    }

    public long livingCount() {
        // Dead members stay in the list but not in this count, so 3 members with 1 dead give 2
        // toward the cap.
        return members.stream().filter(member -> !member.dead()).count();
    }
}
