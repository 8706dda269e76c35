/*
 * Registers the mod's custom network payloads when NeoForge fires the payload-registration event,
 * pairing each payload type with its stream codec and a handler. Four server-to-client payloads go
 * straight to ClientPayloadHandler methods, which receive only the payload and ignore the context.
 * Seven client-to-server payloads are wrapped by onServer, which defers the work through the
 * context and drops it unless the sender is a ServerPlayer. Six of those call
 * ServerPayloadHandler, and the boon payload calls Boons.use directly. Adding a payload means
 * adding a registration here with that payload's TYPE and STREAM_CODEC.
 */
package com.valtara.backtogreece.net;

import com.valtara.backtogreece.client.ClientPayloadHandler;
import com.valtara.backtogreece.divine.Boons;
import com.valtara.backtogreece.net.payload.ErrandActionPayload;
import com.valtara.backtogreece.net.payload.EventBannerPayload;
import com.valtara.backtogreece.net.payload.JoinNationPayload;
import com.valtara.backtogreece.net.payload.LeaveNationPayload;
import com.valtara.backtogreece.net.payload.NpcDialogActionPayload;
import com.valtara.backtogreece.net.payload.OpenErrandDialogPayload;
import com.valtara.backtogreece.net.payload.OpenNpcDialogPayload;
import com.valtara.backtogreece.net.payload.PartyCommandPayload;
import com.valtara.backtogreece.net.payload.PlayerDataSyncPayload;
import com.valtara.backtogreece.net.payload.TogglePartyPayload;
import com.valtara.backtogreece.net.payload.UseBoonPayload;

import java.util.function.BiConsumer;

import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.handling.IPayloadHandler;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

/**
 * Registers all BTG network payloads on the mod bus via
 * {@link RegisterPayloadHandlersEvent}. Client-bound payloads are routed to
 * {@link ClientPayloadHandler}; server-bound payloads gate on the player to be
 * a {@link ServerPlayer} and dispatch into {@link ServerPayloadHandler}.
 * Static-only.
 */
@EventBusSubscriber(modid = "backtogreece")
public final class NetworkHandler {

    private NetworkHandler() {
    }

    @SubscribeEvent
    static void onRegisterPayloadHandlers(final RegisterPayloadHandlersEvent event) {
        // NeoForge compares the registrar's version string during channel negotiation, so a peer
        // that registered these payloads under a different version is not treated as compatible.
        final PayloadRegistrar r = event.registrar("2");

        // ---- server -> client --------------------------------------------
        r.playToClient(
                OpenNpcDialogPayload.TYPE,
                OpenNpcDialogPayload.STREAM_CODEC,
                (payload, ctx) -> ClientPayloadHandler.handleOpenNpcDialog(payload));

        // Client-bound handlers drop ctx and do no thread hand-off here, so any thread or state
        // concerns are left to ClientPayloadHandler.
        r.playToClient(
                EventBannerPayload.TYPE,
                EventBannerPayload.STREAM_CODEC,
                (payload, ctx) -> ClientPayloadHandler.handleEventBanner(payload));

        r.playToClient(
                OpenErrandDialogPayload.TYPE,
                OpenErrandDialogPayload.STREAM_CODEC,
                (payload, ctx) -> ClientPayloadHandler.handleOpenErrandDialog(payload));

        r.playToClient(
                PlayerDataSyncPayload.TYPE,
                PlayerDataSyncPayload.STREAM_CODEC,
                (payload, ctx) -> ClientPayloadHandler.handlePlayerDataSync(payload));

        // ---- client -> server --------------------------------------------
        r.playToServer(
                JoinNationPayload.TYPE,
                JoinNationPayload.STREAM_CODEC,
                onServer(ServerPayloadHandler::handleJoinNation));

        r.playToServer(
                LeaveNationPayload.TYPE,
                LeaveNationPayload.STREAM_CODEC,
                onServer(ServerPayloadHandler::handleLeaveNation));

        r.playToServer(
                ErrandActionPayload.TYPE,
                ErrandActionPayload.STREAM_CODEC,
                onServer(ServerPayloadHandler::handleErrandAction));

        r.playToServer(
                NpcDialogActionPayload.TYPE,
                NpcDialogActionPayload.STREAM_CODEC,
                onServer(ServerPayloadHandler::handleDialogAction));

        // Party + boons.
        r.playToServer(
                TogglePartyPayload.TYPE,
                TogglePartyPayload.STREAM_CODEC,
                onServer(ServerPayloadHandler::handleToggleParty));

        r.playToServer(
                PartyCommandPayload.TYPE,
                PartyCommandPayload.STREAM_CODEC,
                onServer(ServerPayloadHandler::handlePartyCommand));

        // The boon request is unpacked inline: the payload's god and tier go to Boons.use along
        // with the sending player.
        r.playToServer(
                UseBoonPayload.TYPE,
                UseBoonPayload.STREAM_CODEC,
                onServer((p, sp) -> Boons.use(sp, p.god(), p.tier())));
    }

    /**
     * Wraps a server-bound handler so it only runs when the payload arrives
     * with a real {@link ServerPlayer} context.
     */
    private static <T extends CustomPacketPayload> IPayloadHandler<T> onServer(
            final BiConsumer<T, ServerPlayer> handler) {
        // The handler goes through enqueueWork rather than running directly, so the player lookup
        // and any game-state changes happen in the work the context schedules, not in the
        // receiving call itself.
        return (payload, ctx) -> ctx.enqueueWork(() -> {
            final Player p = ctx.player();
            // If the sender is not a ServerPlayer, the payload does nothing; nothing is sent back
            // or logged.
            if (p instanceof ServerPlayer sp) {
                handler.accept(payload, sp);
            }
        });
    }
}
