/*
 * Carries the player's reply to an errand dialog as a custom packet payload. The codec writes the
 * entity id as a VarInt, then the chosen action as its ordinal.
 */
package com.valtara.backtogreece.net.payload;

import com.valtara.backtogreece.BackToGreece;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

/** The player's answer to an errand dialog with the given entity. */
public record ErrandActionPayload(int entityId, Action action) implements CustomPacketPayload {

    public enum Action {
        GIVE, REFUSE;

        /**
         * Encodes the ordinal as a VarInt. Decoding wraps any integer into range with floorMod, so
         * with two constants 2 reads as GIVE and -1 as REFUSE. Reordering the constants changes
         * what each number means on the wire.
         */
        public static final StreamCodec<ByteBuf, Action> STREAM_CODEC = ByteBufCodecs.VAR_INT
                .map(i -> values()[Math.floorMod(i, values().length)], Action::ordinal);
    }

    public static final CustomPacketPayload.Type<ErrandActionPayload> TYPE =
            new CustomPacketPayload.Type<>(BackToGreece.id("errand_action"));

    public static final StreamCodec<RegistryFriendlyByteBuf, ErrandActionPayload> STREAM_CODEC =
            StreamCodec.composite(
                    ByteBufCodecs.VAR_INT, ErrandActionPayload::entityId,
                    Action.STREAM_CODEC, ErrandActionPayload::action,
                    ErrandActionPayload::new);

    @Override
    public CustomPacketPayload.Type<ErrandActionPayload> type() {
        return TYPE;
    }
}
