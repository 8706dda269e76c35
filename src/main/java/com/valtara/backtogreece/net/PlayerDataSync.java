/*
 * Copies a player's nation, glory, favor, party and legacy attachments into a payload and sends it
 * from server to clients. On login, players receive their own data, and when tracking starts, the
 * viewer receives the tracked player's data; syncTrackingAndSelf sends to the player and everyone
 * tracking them. Each send builds a fresh snapshot of the current values.
 */
package com.valtara.backtogreece.net;

import com.valtara.backtogreece.net.payload.PlayerDataSyncPayload;
import com.valtara.backtogreece.registry.ModAttachments;

import net.minecraft.server.level.ServerPlayer;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.network.PacketDistributor;

/** Server→client sync of player attachment data. */
@EventBusSubscriber(modid = "backtogreece")
public final class PlayerDataSync {

    @SubscribeEvent
    static void onLogin(PlayerEvent.PlayerLoggedInEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) syncTo(player, player);
    }

    @SubscribeEvent
    static void onStartTracking(PlayerEvent.StartTracking event) {
        // Argument order matters: the tracked target is the subject, and the viewer receives its
        // data.
        if (event.getEntity() instanceof ServerPlayer viewer && event.getTarget() instanceof ServerPlayer target) syncTo(target, viewer);
    }

    /** Push a player's current data to themselves and everyone tracking them. */
    public static void syncTrackingAndSelf(ServerPlayer player) {
        // Nothing in this class reacts to attachment changes, so callers invoke this after
        // updating them.
        PacketDistributor.sendToPlayersTrackingEntityAndSelf(player, snapshot(player));
    }

    private static void syncTo(ServerPlayer subject, ServerPlayer recipient) {
        PacketDistributor.sendToPlayer(recipient, snapshot(subject));
    }

    private static PlayerDataSyncPayload snapshot(ServerPlayer player) {
        return new PlayerDataSyncPayload(player.getUUID(),
                ModAttachments.NATION.get(player),
                ModAttachments.GLORY.get(player),
                ModAttachments.FAVOR.get(player),
                ModAttachments.PARTY.get(player),
                ModAttachments.LEGACY.get(player));
    }

    private PlayerDataSync() {}
}
