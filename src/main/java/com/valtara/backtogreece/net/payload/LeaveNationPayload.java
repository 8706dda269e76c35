/*
 * Carries a request to leave a nation, with the king's entity id as its only field.
 */
package com.valtara.backtogreece.net.payload;

import com.valtara.backtogreece.BackToGreece;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

/** Request to leave the nation, sent with the king's entity id. */
public record LeaveNationPayload(int kingEntityId) implements CustomPacketPayload {

    public static final CustomPacketPayload.Type<LeaveNationPayload> TYPE =
            new CustomPacketPayload.Type<>(BackToGreece.id("leave_nation"));

    /**
     * With a single component, the codec writes just one VarInt and passes it to the record
     * constructor on read. Nothing else about the player or nation travels with the packet.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, LeaveNationPayload> STREAM_CODEC =
            StreamCodec.composite(
                    ByteBufCodecs.VAR_INT, LeaveNationPayload::kingEntityId,
                    LeaveNationPayload::new);

    @Override
    public CustomPacketPayload.Type<LeaveNationPayload> type() {
        return TYPE;
    }
}
