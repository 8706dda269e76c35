package com.valtara.backtogreece.fabric;

import com.valtara.backtogreece.divine.FavorData;
import com.valtara.backtogreece.glory.GloryData;
import com.valtara.backtogreece.legacy.LegacyData;
import com.valtara.backtogreece.nation.PlayerNationData;
import com.valtara.backtogreece.net.payload.PlayerDataSyncPayload;
import com.valtara.backtogreece.party.PartyData;
import com.valtara.backtogreece.registry.ModAttachments;

import net.fabricmc.fabric.api.networking.v1.EntityTrackingEvents;
import net.fabricmc.fabric.api.networking.v1.PlayerLookup;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_3222;

/**
 * Server-side data sync for the Fabric loader. On login and on tracking-start, every piece
 * of player gameplay data is packed into a single {@link PlayerDataSyncPayload} and sent to
 * the client. Re-syncs after a mutation go through {@link #syncTrackingAndSelf(class_3222)}.
 */
public final class FabricPlayerDataSync {
    private FabricPlayerDataSync() {}

    public static void register() {
        // On join, the subject and the observer are the same player, so the client receives its
        // own data.
        ServerPlayConnectionEvents.JOIN.register((handler, sender, server) ->
            syncTo(handler.field_14140, handler.field_14140));

        // EntityTrackingEvents.START_TRACKING(tracked, onWatchingPlayer).
        EntityTrackingEvents.START_TRACKING.register((tracked, onWatchingPlayer) -> {
            // Only player entities carry this data, so tracking other entities sends nothing.
            if (tracked instanceof class_3222 trackedPlayer) {
                syncTo(trackedPlayer, onWatchingPlayer);
            }
        });
    }

    /** Re-syncs {@code player}'s data to themselves and to everyone tracking them. */
    public static void syncTrackingAndSelf(class_3222 player) {
        // The snapshot is built once and shared by every send, so all receivers get identical
        // state.
        PlayerDataSyncPayload payload = snapshot(player);
        for (class_3222 tracking : PlayerLookup.tracking(player)) {
            ServerPlayNetworking.send(tracking, payload);
        }
        // The owner is sent the payload on its own line, so it is updated even when nobody is
        // tracking them.
        ServerPlayNetworking.send(player, payload);
    }

    private static void syncTo(class_3222 subject, class_3222 observer) {
        // The snapshot is taken at send time, so it reflects the subject's current attachments.
        ServerPlayNetworking.send(observer, snapshot(subject));
    }

    private static PlayerDataSyncPayload snapshot(class_3222 player) {
        PlayerNationData nation = ModAttachments.NATION.get(player);
        GloryData glory = ModAttachments.GLORY.get(player);
        FavorData favor = ModAttachments.FAVOR.get(player);
        PartyData party = ModAttachments.PARTY.get(player);
        LegacyData legacy = ModAttachments.LEGACY.get(player);
        // Argument order must follow the record's components.
        return new PlayerDataSyncPayload(player.method_5667(), nation, glory, favor, party, legacy);
    }
}
