package com.valtara.backtogreece.party;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;

/**
 * The command the owner gives the party: hold = stand fast instead of following,
 * aggressive = engage hostiles rather than waiting to be attacked.
 */
public enum PartyCommandMode {
    /** Default: follow, fight what comes close. Aggressive. */
    FOLLOW_AGGRESSIVE(false, true),
    /** Follow, but don't start fights. */
    FOLLOW_PASSIVE(false, false),
    /** Stand fast and engage hostiles. */
    HOLD_AGGRESSIVE(true, true),
    /** Stand fast without starting fights. */
    HOLD_PASSIVE(true, false);

    /**
     * Members travel by ordinal, so reordering or inserting constants changes what both sides
     * read, and also changes the cycle in next().
     */
    public static final StreamCodec<ByteBuf, PartyCommandMode> STREAM_CODEC =
            ByteBufCodecs.VAR_INT.map(i -> values()[i], PartyCommandMode::ordinal);

    private final boolean hold;
    private final boolean aggressive;

    PartyCommandMode(boolean hold, boolean aggressive) {
        this.hold = hold;
        this.aggressive = aggressive;
    }

    public boolean hold() {
        return this.hold;
    }

    public boolean aggressive() {
        return this.aggressive;
    }

    /** The cycle: follow-aggressive, follow-passive, hold-aggressive, hold-passive, then around again. */
    public PartyCommandMode next() {
        // Wraps at the end: HOLD_PASSIVE (ordinal 3) gives (3 + 1) % 4 = 0, which is
        // FOLLOW_AGGRESSIVE.
        return values()[(ordinal() + 1) % values().length];
    }
}
