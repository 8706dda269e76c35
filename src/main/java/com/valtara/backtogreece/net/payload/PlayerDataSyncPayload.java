package com.valtara.backtogreece.net.payload;

import com.valtara.backtogreece.BackToGreece;
import com.valtara.backtogreece.divine.FavorData;
import com.valtara.backtogreece.glory.GloryData;
import com.valtara.backtogreece.legacy.LegacyData;
import com.valtara.backtogreece.nation.PlayerNationData;
import com.valtara.backtogreece.party.PartyData;

import java.util.UUID;

import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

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
) implements class_8710 {

    /**
     * This id must be identical on server and client for the payload to be matched.
     */
    public static final class_8710.class_9154<PlayerDataSyncPayload> TYPE =
        new class_8710.class_9154<>(BackToGreece.id("player_data_sync"));

    public static final class_9139<class_9129, PlayerDataSyncPayload> STREAM_CODEC =
        new class_9139<>() {
            @Override
            public PlayerDataSyncPayload decode(class_9129 buf) {
                // Java evaluates these arguments left to right, so this is the read order: the
                // UUID first, then nation, glory, favor, party and legacy.
                return new PlayerDataSyncPayload(
                    buf.method_10790(),
                    PlayerNationData.STREAM_CODEC.decode(buf),
                    GloryData.STREAM_CODEC.decode(buf),
                    FavorData.STREAM_CODEC.decode(buf),
                    PartyData.STREAM_CODEC.decode(buf),
                    LegacyData.STREAM_CODEC.decode(buf));
            }

            @Override
            public void encode(class_9129 buf, PlayerDataSyncPayload payload) {
                // Write order must mirror decode exactly. Reordering, adding or removing a field
                // on only one side shifts every later read.
                buf.method_10797(payload.playerId());
                PlayerNationData.STREAM_CODEC.encode(buf, payload.nation());
                GloryData.STREAM_CODEC.encode(buf, payload.glory());
                FavorData.STREAM_CODEC.encode(buf, payload.favor());
                PartyData.STREAM_CODEC.encode(buf, payload.party());
                LegacyData.STREAM_CODEC.encode(buf, payload.legacy());
            }
        };

    @Override
    public class_8710.class_9154<PlayerDataSyncPayload> method_56479() {
        return TYPE;
    }
}
