package com.valtara.backtogreece.party;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import com.valtara.backtogreece.nation.Nation;
import com.valtara.backtogreece.npc.NpcRole;

import java.util.Optional;
import java.util.UUID;

import net.minecraft.core.UUIDUtil;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;

/**
 * One named companion in the player's party.
 *
 * <p>{@link #npcId} links this record to its summoned entity (empty while unsummoned).
 * {@link #storedHealth} persists the health a companion carries between summonings.
 * Every 25 {@link #veterancyKills kills} grant another rank, up to 5, raising health and
 * attack damage.
 *
 * <p>{@link #deathCount} counts how many times this companion has been slain.
 */
public record PartyMember(
        UUID memberId,
        Optional<UUID> npcId,
        NpcRole role,
        Nation nation,
        String name,
        int age,
        float storedHealth,
        int veterancyKills,
        int morale,
        boolean summoned,
        boolean everSummoned,
        boolean dead,
        int deathCount) {

    /**
     * Field names are the keys on disk, so renaming one stops older saves from loading. Every
     * field except nation is required, so a save missing any of them fails to decode.
     */
    public static final Codec<PartyMember> CODEC = RecordCodecBuilder.create(i -> i.group(
            UUIDUtil.CODEC.fieldOf("member_id").forGetter(PartyMember::memberId),
            UUIDUtil.CODEC.optionalFieldOf("npc_id").forGetter(PartyMember::npcId),
            NpcRole.CODEC.fieldOf("role").forGetter(PartyMember::role),
            // defaults to NONE when the field is absent
            Nation.CODEC.optionalFieldOf("nation", Nation.NONE).forGetter(PartyMember::nation),
            Codec.STRING.fieldOf("name").forGetter(PartyMember::name),
            Codec.INT.fieldOf("age").forGetter(PartyMember::age),
            Codec.FLOAT.fieldOf("stored_health").forGetter(PartyMember::storedHealth),
            Codec.INT.fieldOf("veterancy_kills").forGetter(PartyMember::veterancyKills),
            Codec.INT.fieldOf("morale").forGetter(PartyMember::morale),
            Codec.BOOL.fieldOf("summoned").forGetter(PartyMember::summoned),
            Codec.BOOL.fieldOf("ever_summoned").forGetter(PartyMember::everSummoned),
            Codec.BOOL.fieldOf("dead").forGetter(PartyMember::dead),
            Codec.INT.fieldOf("death_count").forGetter(PartyMember::deathCount)
    ).apply(i, PartyMember::new));

    /**
     * Field order here is the wire order, and both ends must use the same order. The last four
     * fields travel as one Tail value so that the whole record fits in a single composite call.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, PartyMember> STREAM_CODEC =
            StreamCodec.composite(
                    UUIDUtil.STREAM_CODEC, PartyMember::memberId,
                    ByteBufCodecs.optional(UUIDUtil.STREAM_CODEC), PartyMember::npcId,
                    NpcRole.STREAM_CODEC, PartyMember::role,
                    Nation.STREAM_CODEC, PartyMember::nation,
                    ByteBufCodecs.STRING_UTF8, PartyMember::name,
                    ByteBufCodecs.VAR_INT, PartyMember::age,
                    ByteBufCodecs.FLOAT, PartyMember::storedHealth,
                    ByteBufCodecs.VAR_INT, PartyMember::veterancyKills,
                    ByteBufCodecs.VAR_INT, PartyMember::morale,
                    Tail.STREAM_CODEC, m -> new Tail(m.summoned(), m.everSummoned(), m.dead(), m.deathCount()),
                    (id, npc, role, nation, name, age, hp, kills, morale, tail) ->
                            new PartyMember(id, npc, role, nation, name, age, hp, kills, morale, tail.summoned(), tail.everSummoned(), tail.dead(), tail.deathCount()));

    /**
     * Used only on the wire to group trailing fields; it is never stored or exposed.
     */
    private record Tail(boolean summoned, boolean everSummoned, boolean dead, int deathCount) {
        private static final StreamCodec<RegistryFriendlyByteBuf, Tail> STREAM_CODEC =
                StreamCodec.composite(
                        ByteBufCodecs.BOOL, Tail::summoned,
                        ByteBufCodecs.BOOL, Tail::everSummoned,
                        ByteBufCodecs.BOOL, Tail::dead,
                        ByteBufCodecs.VAR_INT, Tail::deathCount,
                        Tail::new);
    }

    /** A fresh companion at full health and 100 morale, never summoned, no deaths so far. */
    public static PartyMember recruit(NpcRole role, Nation nation, String name, int age) {
        // At zero kills the rank is 0, so the role's base health equals maxHealth().
        return new PartyMember(UUID.randomUUID(), Optional.empty(), role, nation, name, age,
                role.maxHealth(), 0, 100, false, false, false, 0);
    }

    /** Veterancy rank: one per 25 kills, capped at 5. */
    public int rank() {
        // Integer division rounds down: 24 kills give rank 0, 25 give 1, 130 give 5, and 200 are
        // capped at 5.
        return Math.min(5, veterancyKills / 25);
    }

    /** The effective HP ceiling for the current rank: base, plus 2 per rank. */
    public float maxHealth() {
        // For example, rank 3 adds 6 HP to the role's base.
        return role.maxHealth() + 2f * rank();
    }

    /** The effective attack damage for the current rank: base, plus 0.5 per rank. */
    public float attackDamage() {
        return role.attackDamage() + 0.5f * rank();
    }

    /**
     * Sets everSummoned permanently. The health is stored exactly as given, and dead is left
     * unchanged.
     */
    public PartyMember withSummoned(UUID entityId, float health) {
        return new PartyMember(memberId, Optional.of(entityId), role, nation, name, age, health,
                veterancyKills, morale, true, true, dead, deathCount);
    }

    /**
     * Drops the entity link but keeps everSummoned, so an earlier summoning is still recorded.
     */
    public PartyMember withUnsummoned(float health) {
        return new PartyMember(memberId, Optional.empty(), role, nation, name, age, health,
                veterancyKills, morale, false, everSummoned, dead, deathCount);
    }

    /** Marks this companion as slain, unsummoned at full health, and counts the death. */
    public PartyMember withDead() {
        // Health resets to the rank-adjusted maximum, not the role's base value.
        return new PartyMember(memberId, Optional.empty(), role, nation, name, age, maxHealth(),
                veterancyKills, morale, false, everSummoned, true, deathCount + 1);
    }

    public PartyMember withRevived() {
        // Clears dead but keeps deathCount. The companion returns unsummoned at full rank-adjusted
        // health.
        return new PartyMember(memberId, Optional.empty(), role, nation, name, age, maxHealth(),
                veterancyKills, morale, false, everSummoned, false, deathCount);
    }

    public PartyMember withKills(int kills) {
        // Replaces the kill count instead of adding to it. Rank-based stats follow from the new
        // count, but storedHealth is not rescaled.
        return new PartyMember(memberId, npcId, role, nation, name, age, storedHealth, kills,
                morale, summoned, everSummoned, dead, deathCount);
    }

    /**
     * The value is stored as given, with no clamping.
     */
    public PartyMember withMorale(int morale) {
        return new PartyMember(memberId, npcId, role, nation, name, age, storedHealth,
                veterancyKills, morale, summoned, everSummoned, dead, deathCount);
    }
}
