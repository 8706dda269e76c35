/*
 * Carries a request to join a king's nation: the king's entity id as a VarInt, then the chosen
 * name.
 */
package com.valtara.backtogreece.net.payload;

import com.valtara.backtogreece.BackToGreece;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

/** Request to join the nation of the given king; {@code givenName} is limited to 64 characters on the wire. */
public record JoinNationPayload(int kingEntityId, String givenName) implements CustomPacketPayload {

    public static final CustomPacketPayload.Type<JoinNationPayload> TYPE =
            new CustomPacketPayload.Type<>(BackToGreece.id("join_nation"));

    /**
     * stringUtf8(64) caps the name at 64 characters. A longer name throws while encoding or
     * decoding rather than being cut short.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, JoinNationPayload> STREAM_CODEC =
            StreamCodec.composite(
                    ByteBufCodecs.VAR_INT, JoinNationPayload::kingEntityId,
                    ByteBufCodecs.stringUtf8(64), JoinNationPayload::givenName,
                    JoinNationPayload::new);

    @Override
    public CustomPacketPayload.Type<JoinNationPayload> type() {
        return TYPE;
    }
}
