/*
 * Holds a player's sworn allegiance as an immutable record, with a map codec for saving by field
 * name and a stream codec for network sync. The home is optional in both: saved data may lack the
 * "home" key, and the stream writes a presence flag before any position. Each change yields a new
 * record rather than altering this one.
 */
package com.valtara.backtogreece.nation;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;

/**
 * What the player has sworn: their nation, the name they were given, the tick
 * they joined and, if any, the home city they return to on respawn.
 *
 * <p>{@link #EMPTY} is sworn to nothing ({@link Nation#NONE}).
 */
public record PlayerNationData(Nation nation, String givenName, long joinedTick,
                               Optional<BlockPos> home) {

    public static final PlayerNationData EMPTY = new PlayerNationData(Nation.NONE, "", 0, Optional.empty());

    public static final MapCodec<PlayerNationData> CODEC = RecordCodecBuilder.mapCodec(instance -> instance.group(
            Nation.CODEC.fieldOf("nation").forGetter(PlayerNationData::nation),
            Codec.STRING.fieldOf("given_name").forGetter(PlayerNationData::givenName),
            Codec.LONG.fieldOf("joined_tick").forGetter(PlayerNationData::joinedTick),
            BlockPos.CODEC.optionalFieldOf("home").forGetter(PlayerNationData::home)
    ).apply(instance, PlayerNationData::new));

    /**
     * The order of pairs here fixes the wire layout, so both sides must agree on it. Nation
     * travels by ordinal, so reordering Nation's constants changes what is read back.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, PlayerNationData> STREAM_CODEC = StreamCodec.composite(
            Nation.STREAM_CODEC, PlayerNationData::nation,
            ByteBufCodecs.STRING_UTF8, PlayerNationData::givenName,
            ByteBufCodecs.VAR_LONG, PlayerNationData::joinedTick,
            BlockPos.STREAM_CODEC.apply(ByteBufCodecs::optional), PlayerNationData::home,
            PlayerNationData::new
    );

    /** Without a home. */
    public PlayerNationData(Nation nation, String givenName, long joinedTick) {
        this(nation, givenName, joinedTick, Optional.empty());
    }

    public boolean hasNation() {
        // False only for NONE, so EMPTY and any unsworn player report no nation.
        return nation != Nation.NONE;
    }

    public PlayerNationData withHome(BlockPos city) {
        // Keeps nation, name and tick but replaces any earlier home, so a second call overwrites
        // the first.
        return new PlayerNationData(nation, givenName, joinedTick, Optional.of(city));
    }
}
