// Stand-in for Minecraft: the server's end of a player's connection; packets go to the in-process client.
package net.minecraft.server.network;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.network.protocol.Packet;
import net.minecraft.server.level.ServerPlayer;

public class ServerGamePacketListenerImpl {
    private final ServerPlayer player;

    public ServerGamePacketListenerImpl(ServerPlayer player) {
        this.player = player;
    }

    /** Delivered when the in-process client is this player's. */
    public void send(Packet<?> packet) {
        ClientPacketListener client = Minecraft.getInstance().getConnection();
        if (client != null && client.serverPlayer().getUUID().equals(player.getUUID())) client.handle(packet);
    }
}
