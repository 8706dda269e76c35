// Stand-in for NeoForge: net.neoforged.neoforge.client.network.ClientPacketDistributor, sends client-to-server payloads.
package net.neoforged.neoforge.client.network;

import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

public final class ClientPacketDistributor {
    /** Through the payload's registered codec, to its server handler. */
    public static void sendToServer(CustomPacketPayload payload) {
        PayloadRegistrar.sendToServer(payload);
    }

    private ClientPacketDistributor() {
    }
}
