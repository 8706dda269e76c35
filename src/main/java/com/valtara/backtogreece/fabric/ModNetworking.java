/*
 * Registers ten payload types with Fabric, seven sent by the client and three sent by the server.
 * It then attaches a server receiver to each of the seven client-sent ones. Every receiver
 * forwards the decoded payload and the sending player to a static method: six go to
 * ServerPayloadHandler, while UseBoonPayload is unpacked into its god and tier for Boons.use. The
 * type registrations come first because Fabric needs a payload's type and codec known before a
 * receiver for it can be registered.
 */
package com.valtara.backtogreece.fabric;

import com.valtara.backtogreece.divine.Boons;
import com.valtara.backtogreece.net.ServerPayloadHandler;
import com.valtara.backtogreece.net.payload.ErrandActionPayload;
import com.valtara.backtogreece.net.payload.EventBannerPayload;
import com.valtara.backtogreece.net.payload.JoinNationPayload;
import com.valtara.backtogreece.net.payload.LeaveNationPayload;
import com.valtara.backtogreece.net.payload.NpcDialogActionPayload;
import com.valtara.backtogreece.net.payload.OpenErrandDialogPayload;
import com.valtara.backtogreece.net.payload.OpenNpcDialogPayload;
import com.valtara.backtogreece.net.payload.PartyCommandPayload;
import com.valtara.backtogreece.net.payload.TogglePartyPayload;
import com.valtara.backtogreece.net.payload.UseBoonPayload;

import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;

/**
 * Fabric networking registration: payloads are registered (type + codec), then
 * global receivers are wired to the shared {@link ServerPayloadHandler} and
 * {@link Boons}.
 */
public final class ModNetworking {

    private ModNetworking() {}

    /**
     * Meant to run once at startup, because Fabric rejects a second registration of the same
     * payload type.
     */
    public static void register() {
        // Each client-to-server type is paired with the stream codec used to decode it on arrival;
        // a type left out here could not be received.
        PayloadTypeRegistry.serverboundPlay().register(
                JoinNationPayload.TYPE, JoinNationPayload.STREAM_CODEC);
        PayloadTypeRegistry.serverboundPlay().register(
                LeaveNationPayload.TYPE, LeaveNationPayload.STREAM_CODEC);
        PayloadTypeRegistry.serverboundPlay().register(
                ErrandActionPayload.TYPE, ErrandActionPayload.STREAM_CODEC);
        PayloadTypeRegistry.serverboundPlay().register(
                NpcDialogActionPayload.TYPE, NpcDialogActionPayload.STREAM_CODEC);
        PayloadTypeRegistry.serverboundPlay().register(
                TogglePartyPayload.TYPE, TogglePartyPayload.STREAM_CODEC);
        PayloadTypeRegistry.serverboundPlay().register(
                PartyCommandPayload.TYPE, PartyCommandPayload.STREAM_CODEC);
        PayloadTypeRegistry.serverboundPlay().register(
                UseBoonPayload.TYPE, UseBoonPayload.STREAM_CODEC);
        // Clientbound types get no receiver in this method; registering their codecs lets the
        // server encode them when sending to players.
        PayloadTypeRegistry.clientboundPlay().register(
                OpenNpcDialogPayload.TYPE, OpenNpcDialogPayload.STREAM_CODEC);
        PayloadTypeRegistry.clientboundPlay().register(
                EventBannerPayload.TYPE, EventBannerPayload.STREAM_CODEC);
        PayloadTypeRegistry.clientboundPlay().register(
                OpenErrandDialogPayload.TYPE, OpenErrandDialogPayload.STREAM_CODEC);

        // context.player() is the ServerPlayer whose connection delivered the payload, so every
        // handler acts on the sender.
        ServerPlayNetworking.registerGlobalReceiver(JoinNationPayload.TYPE,
                (payload, context) -> ServerPayloadHandler.handleJoinNation(payload, context.player()));
        ServerPlayNetworking.registerGlobalReceiver(LeaveNationPayload.TYPE,
                (payload, context) -> ServerPayloadHandler.handleLeaveNation(payload, context.player()));
        ServerPlayNetworking.registerGlobalReceiver(ErrandActionPayload.TYPE,
                (payload, context) -> ServerPayloadHandler.handleErrandAction(payload, context.player()));
        ServerPlayNetworking.registerGlobalReceiver(NpcDialogActionPayload.TYPE,
                (payload, context) -> ServerPayloadHandler.handleDialogAction(payload, context.player()));
        ServerPlayNetworking.registerGlobalReceiver(TogglePartyPayload.TYPE,
                (payload, context) -> ServerPayloadHandler.handleToggleParty(payload, context.player()));
        ServerPlayNetworking.registerGlobalReceiver(PartyCommandPayload.TYPE,
                (payload, context) -> ServerPayloadHandler.handlePartyCommand(payload, context.player()));
        // Unlike the others, this receiver skips ServerPayloadHandler and passes the payload's god
        // and tier fields straight to Boons.use.
        ServerPlayNetworking.registerGlobalReceiver(UseBoonPayload.TYPE,
                (payload, context) -> Boons.use(context.player(), payload.god(), payload.tier()));
    }
}
