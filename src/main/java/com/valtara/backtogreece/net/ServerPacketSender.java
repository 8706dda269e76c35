package com.valtara.backtogreece.net;

import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;

/**
 * Server-side custom-payload transport, sending a payload to one player.
 */
public interface ServerPacketSender {

    void sendToPlayer(ServerPlayer player, CustomPacketPayload payload);

    /** Set from outside; sends nothing until then. */
    final class Holder {

        /**
         * Until set is called, every payload is silently dropped.
         */
        private static ServerPacketSender instance = (p, payload) -> {
        };

        public static void set(ServerPacketSender sender) {
            // Replaces the current sender outright; only the latest one sends.
            instance = sender;
        }

        public static void send(ServerPlayer player, CustomPacketPayload payload) {
            instance.sendToPlayer(player, payload);
        }

        private Holder() {
        }
    }
}
