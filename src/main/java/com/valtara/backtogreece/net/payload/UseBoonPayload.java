/*
 * Carries a request to use a god's boon: the god through God's own codec, then the tier as a
 * VarInt.
 */
package com.valtara.backtogreece.net.payload;

import com.valtara.backtogreece.BackToGreece;
import com.valtara.backtogreece.divine.God;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

/** Request to use the boon of the given tier from the given god. */
public record UseBoonPayload(God god, int tier) implements CustomPacketPayload {

    /**
     * The id built from "use_boon" names this packet type, and both ends must register the payload
     * under it.
     */
    public static final CustomPacketPayload.Type<UseBoonPayload> TYPE =
            new CustomPacketPayload.Type<>(BackToGreece.id("use_boon"));

    /**
     * God first, then tier. Swapping the lines would break decoding against the other end. A small
     * tier takes one byte.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, UseBoonPayload> STREAM_CODEC =
            StreamCodec.composite(
                    God.STREAM_CODEC, UseBoonPayload::god,
                    ByteBufCodecs.VAR_INT, UseBoonPayload::tier,
                    UseBoonPayload::new);

    @Override
    public CustomPacketPayload.Type<UseBoonPayload> type() {
        return TYPE;
    }
}
