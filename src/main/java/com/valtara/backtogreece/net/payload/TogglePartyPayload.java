/*
 * A signal with no fields: the arrival of the packet is the whole message.
 */
package com.valtara.backtogreece.net.payload;

import com.valtara.backtogreece.BackToGreece;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

/** Carries no data. */
public record TogglePartyPayload() implements CustomPacketPayload {

    public static final TogglePartyPayload INSTANCE = new TogglePartyPayload();

    public static final CustomPacketPayload.Type<TogglePartyPayload> TYPE =
            new CustomPacketPayload.Type<>(BackToGreece.id("toggle_party"));

    /**
     * StreamCodec.unit writes no bytes and returns INSTANCE on decode, so every received toggle is
     * the same shared object. Adding a component would need a real codec here.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, TogglePartyPayload> STREAM_CODEC =
            StreamCodec.unit(INSTANCE);

    @Override
    public CustomPacketPayload.Type<TogglePartyPayload> type() {
        return TYPE;
    }
}
