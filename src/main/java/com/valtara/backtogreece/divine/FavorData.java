/*
 * Immutable per-player religion state with a MapCodec for saving and a StreamCodec for network
 * sync. Lookups treat a god missing from a map as 0. Each with method copies one map, changes one
 * entry, freezes it with Map.copyOf and returns a new record that reuses the other maps. Cooldowns
 * are keyed by a "name:tier" string built identically in withCooldown and cooldownEndFor.
 */
package com.valtara.backtogreece.divine;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;

/**
 * The religion attachment: favor per god, claimed-altar counts, hubris, cooldown expiry,
 * taught levels and blessing ends. The "with" helpers return new instances built from
 * copied maps.
 */
public record FavorData(
        Map<God, Integer> favor,
        Map<God, Integer> claimedAltars,
        int hubris,
        Map<String, Long> cooldownEnd,
        Map<God, Integer> taught,
        Map<God, Long> blessedUntil
) {
    /**
     * All maps empty and hubris 0, so every lookup returns 0.
     */
    public static final FavorData EMPTY = new FavorData(Map.of(), Map.of(), 0, Map.of(), Map.of(), Map.of());

    /**
     * taught and blessed are optional, so saved data without them loads with empty maps instead of
     * failing.
     */
    public static final MapCodec<FavorData> CODEC = RecordCodecBuilder.mapCodec(instance -> instance.group(
            Codec.unboundedMap(God.CODEC, Codec.INT).fieldOf("favor").forGetter(FavorData::favor),
            Codec.unboundedMap(God.CODEC, Codec.INT).fieldOf("claimed").forGetter(FavorData::claimedAltars),
            Codec.INT.fieldOf("hubris").forGetter(FavorData::hubris),
            Codec.unboundedMap(Codec.STRING, Codec.LONG).fieldOf("cooldowns").forGetter(FavorData::cooldownEnd),
            Codec.unboundedMap(God.CODEC, Codec.INT).optionalFieldOf("taught", Map.of()).forGetter(FavorData::taught),
            Codec.unboundedMap(God.CODEC, Codec.LONG).optionalFieldOf("blessed", Map.of()).forGetter(FavorData::blessedUntil)
    ).apply(instance, FavorData::new));

    /**
     * Each map is copied into a HashMap before encoding, and decoding produces mutable HashMaps,
     * unlike the frozen maps the with methods build.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, FavorData> STREAM_CODEC =
            StreamCodec.composite(
                    ByteBufCodecs.map(HashMap::newHashMap, God.STREAM_CODEC, ByteBufCodecs.VAR_INT), data -> new HashMap<>(data.favor),
                    ByteBufCodecs.map(HashMap::newHashMap, God.STREAM_CODEC, ByteBufCodecs.VAR_INT), data -> new HashMap<>(data.claimedAltars),
                    ByteBufCodecs.VAR_INT, FavorData::hubris,
                    ByteBufCodecs.map(HashMap::newHashMap, ByteBufCodecs.STRING_UTF8, ByteBufCodecs.VAR_LONG), data -> new HashMap<>(data.cooldownEnd),
                    ByteBufCodecs.map(HashMap::newHashMap, God.STREAM_CODEC, ByteBufCodecs.VAR_INT), data -> new HashMap<>(data.taught),
                    ByteBufCodecs.map(HashMap::newHashMap, God.STREAM_CODEC, ByteBufCodecs.VAR_LONG), data -> new HashMap<>(data.blessedUntil),
                    FavorData::new);

    public int favorOf(God god) { return favor.getOrDefault(god, 0); }

    public int claimedOf(God god) { return claimedAltars.getOrDefault(god, 0); }

    /** 0 devotion · 1 blessing (≥20) · 2 invocation (≥50) · 3 rite (≥90). */
    public int tierOf(God god) {
        int value = favorOf(god);
        // Checks the highest threshold first, so favor at or above TIER3_FAVOR yields 3 and favor
        // between TIER2_FAVOR and TIER3_FAVOR yields 2.
        if (value >= God.TIER3_FAVOR) return 3;
        if (value >= God.TIER2_FAVOR) return 2;
        if (value >= God.TIER1_FAVOR) return 1;
        return 0;
    }

    public int taughtOf(God god) { return taught.getOrDefault(god, 0); }

    /** True while the god's blessing is still in force at {@code gameTime}. */
    public boolean isBlessed(God god, long gameTime) {
        // Strictly greater, so at the end tick itself the blessing has already lapsed.
        return blessedUntil.getOrDefault(god, 0L) > gameTime;
    }

    /** The tick the god's blessing ends (0 = never blessed). */
    public long blessingEnd(God god) {
        return blessedUntil.getOrDefault(god, 0L);
    }

    /** Grants/refreshes the blessing until an absolute game tick. */
    public FavorData withBlessing(God god, long endTick) {
        // Overwrites any existing end tick, so an earlier tick shortens the blessing.
        Map<God, Long> next = new HashMap<>(blessedUntil);
        next.put(god, endTick);
        return new FavorData(favor, claimedAltars, hubris, cooldownEnd, taught, Map.copyOf(next));
    }

    public FavorData withFavor(God god, int value) {
        Map<God, Integer> next = new HashMap<>(favor);
        // Favor is clamped to 0 through 120: 130 is stored as 120 and -5 as 0.
        next.put(god, Math.clamp(value, 0, 120));
        return new FavorData(Map.copyOf(next), claimedAltars, hubris, cooldownEnd, taught, blessedUntil);
    }

    public FavorData withClaimed(God god) {
        Map<God, Integer> next = new HashMap<>(claimedAltars);
        // Adds one claimed altar, starting from 1 for a god with none.
        next.merge(god, 1, Integer::sum);
        return new FavorData(favor, Map.copyOf(next), hubris, cooldownEnd, taught, blessedUntil);
    }

    public FavorData withHubris(int value) {
        // Negative hubris is stored as 0.
        return new FavorData(favor, claimedAltars, Math.max(0, value), cooldownEnd, taught, blessedUntil);
    }

    public FavorData withCooldown(God god, int tier, long endTick) {
        Map<String, Long> next = new HashMap<>(cooldownEnd);
        // The tier is part of the key, so a god's tier-2 and tier-3 cooldowns are tracked
        // separately.
        next.put(god.getSerializedName() + ":" + tier, endTick);
        return new FavorData(favor, claimedAltars, hubris, Map.copyOf(next), taught, blessedUntil);
    }

    /** Keeps the highest level taught; a level not above the current one changes nothing. */
    public FavorData withTaught(God god, int level) {
        // Returns the same instance when nothing would change.
        if (level <= taughtOf(god)) return this;
        Map<God, Integer> next = new HashMap<>(taught);
        next.put(god, level);
        return new FavorData(favor, claimedAltars, hubris, cooldownEnd, Map.copyOf(next), blessedUntil);
    }

    public long cooldownEndFor(God god, int tier) {
        // 0 means no cooldown, which any current game time passes.
        return cooldownEnd.getOrDefault(god.getSerializedName() + ":" + tier, 0L);
    }
}
