package com.valtara.backtogreece.nation;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.util.StringRepresentable;

/**
 * The two cities at war, and no allegiance at all.
 *
 * <p>Each nation is hostile to the other; {@link #NONE} is hostile to no one.
 */
public enum Nation implements StringRepresentable {
    NONE("none"),
    TROY("troy"),
    MYCENAE("mycenae");

    /**
     * Saved data stores these names, so renaming one breaks loading worlds that stored it.
     */
    public static final EnumCodec<Nation> CODEC = StringRepresentable.fromEnum(Nation::values);

    /**
     * The network form is the ordinal, so reordering the constants changes what each number means.
     * An index outside 0 to 2 fails on decode.
     */
    public static final StreamCodec<ByteBuf, Nation> STREAM_CODEC = ByteBufCodecs.VAR_INT
            .map(i -> values()[i], Nation::ordinal);

    private final String name;

    Nation(String name) {
        this.name = name;
    }

    @Override
    public String getSerializedName() {
        return name;
    }

    /** The other side of the war. {@link #NONE} has no one but itself. */
    public Nation enemy() {
        return switch (this) {
            case NONE -> NONE;
            case TROY -> MYCENAE;
            case MYCENAE -> TROY;
        };
    }

    public boolean isHostileTo(Nation other) {
        // False whenever either side is NONE or both sides are the same nation.
        return this != NONE && other != NONE && this != other;
    }
}
