/*
 * Carries two translation keys for a banner, encoded as two UTF-8 strings, title first.
 */
package com.valtara.backtogreece.net.payload;

import com.valtara.backtogreece.BackToGreece;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

/** A title banner; both fields are translation keys. */
public record EventBannerPayload(String titleKey, String subtitleKey) implements CustomPacketPayload {

    /**
     * BackToGreece.id builds this packet's namespaced identifier, and both ends register the
     * payload under it.
     */
    public static final CustomPacketPayload.Type<EventBannerPayload> TYPE =
            new CustomPacketPayload.Type<>(BackToGreece.id("event_banner"));

    /**
     * Field order here is the wire order, so swapping these two lines would swap title and
     * subtitle on decode.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, EventBannerPayload> STREAM_CODEC =
            StreamCodec.composite(
                    ByteBufCodecs.STRING_UTF8, EventBannerPayload::titleKey,
                    ByteBufCodecs.STRING_UTF8, EventBannerPayload::subtitleKey,
                    EventBannerPayload::new);

    @Override
    public CustomPacketPayload.Type<EventBannerPayload> type() {
        return TYPE;
    }
}
