/*
 * Carries the facts an errand dialog shows. They are packed as a VarInt, a UTF-8 string, a VarInt
 * and a boolean, in component order.
 */
package com.valtara.backtogreece.net.payload;

import com.valtara.backtogreece.BackToGreece;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

/** Opens the errand dialog for the given entity: the wanted item, its count and whether the player has it. */
public record OpenErrandDialogPayload(
        int entityId, String itemKey, int count, boolean playerHasIt) implements CustomPacketPayload {

    /**
     * The id built from "open_errand_dialog" names this packet type, and both ends must register
     * it under that id.
     */
    public static final CustomPacketPayload.Type<OpenErrandDialogPayload> TYPE =
            new CustomPacketPayload.Type<>(BackToGreece.id("open_errand_dialog"));

    /**
     * Fields are written and read in this exact order. The count goes through VAR_INT, so small
     * positive counts take one byte and negative ones take five but still round-trip.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, OpenErrandDialogPayload> STREAM_CODEC =
            StreamCodec.composite(
                    ByteBufCodecs.VAR_INT, OpenErrandDialogPayload::entityId,
                    ByteBufCodecs.STRING_UTF8, OpenErrandDialogPayload::itemKey,
                    ByteBufCodecs.VAR_INT, OpenErrandDialogPayload::count,
                    ByteBufCodecs.BOOL, OpenErrandDialogPayload::playerHasIt,
                    OpenErrandDialogPayload::new);

    @Override
    public CustomPacketPayload.Type<OpenErrandDialogPayload> type() {
        return TYPE;
    }
}
