/*
 * Carries one party command, encoded entirely by PartyCommandMode's own stream codec.
 */
package com.valtara.backtogreece.net.payload;

import com.valtara.backtogreece.BackToGreece;
import com.valtara.backtogreece.party.PartyCommandMode;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

/**
 * The wire layout is whatever PartyCommandMode.STREAM_CODEC writes, so changing that codec changes
 * this packet's format too, and both ends must agree on it.
 */
public record PartyCommandPayload(PartyCommandMode mode) implements CustomPacketPayload {

    public static final CustomPacketPayload.Type<PartyCommandPayload> TYPE =
            new CustomPacketPayload.Type<>(BackToGreece.id("party_command"));

    public static final StreamCodec<RegistryFriendlyByteBuf, PartyCommandPayload> STREAM_CODEC =
            StreamCodec.composite(
                    PartyCommandMode.STREAM_CODEC, PartyCommandPayload::mode,
                    PartyCommandPayload::new);

    @Override
    public CustomPacketPayload.Type<PartyCommandPayload> type() {
        return TYPE;
    }
}
