/*
 * Packs a player's UUID and five gameplay records into one network payload and turns it into bytes
 * and back. The hand-written codec writes the UUID first, then hands each record to that record's
 * own STREAM_CODEC. Decode reads the fields back in the same order, so encode and decode must
 * always list them alike. type() returns the shared TYPE key that identifies the payload.
 */
package com.valtara.backtogreece.net.payload;

import com.valtara.backtogreece.BackToGreece;
import com.valtara.backtogreece.divine.FavorData;
import com.valtara.backtogreece.glory.GloryData;
import com.valtara.backtogreece.legacy.LegacyData;
import com.valtara.backtogreece.nation.PlayerNationData;
import com.valtara.backtogreece.party.PartyData;

import java.util.UUID;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

/**
 * One payload carrying every player-scoped sub-record: nation, glory, favor, party and
 * legacy state, keyed by the player's UUID.
 */
public record PlayerDataSyncPayload(
    UUID playerId,
    PlayerNationData nation,
    GloryData glory,
    FavorData favor,
    PartyData party,
    LegacyData legacy
) implements CustomPacketPayload {

    /**
     * Key returned by type(), built through the mod's id helper from the path "player_data_sync".
     */
    public static final CustomPacketPayload.Type<PlayerDataSyncPayload> TYPE =
        new CustomPacketPayload.Type<>(BackToGreece.id("player_data_sync"));

    public static final StreamCodec<RegistryFriendlyByteBuf, PlayerDataSyncPayload> STREAM_CODEC =
        new StreamCodec<>() {
            @Override
            public PlayerDataSyncPayload decode(RegistryFriendlyByteBuf buf) {
                // Java evaluates constructor arguments left to right, so the reads run in exactly
                // the order encode writes them; reordering one side misreads every later field.
                return new PlayerDataSyncPayload(
                    buf.readUUID(),
                    PlayerNationData.STREAM_CODEC.decode(buf),
                    GloryData.STREAM_CODEC.decode(buf),
                    FavorData.STREAM_CODEC.decode(buf),
                    PartyData.STREAM_CODEC.decode(buf),
                    LegacyData.STREAM_CODEC.decode(buf));
            }

            @Override
            public void encode(RegistryFriendlyByteBuf buf, PlayerDataSyncPayload payload) {
                // The UUID goes first, matching the first readUUID call in decode.
                buf.writeUUID(payload.playerId());
                PlayerNationData.STREAM_CODEC.encode(buf, payload.nation());
                GloryData.STREAM_CODEC.encode(buf, payload.glory());
                FavorData.STREAM_CODEC.encode(buf, payload.favor());
                PartyData.STREAM_CODEC.encode(buf, payload.party());
                LegacyData.STREAM_CODEC.encode(buf, payload.legacy());
            }
        };

    @Override
    public CustomPacketPayload.Type<PlayerDataSyncPayload> type() {
        return TYPE;
    }
}
