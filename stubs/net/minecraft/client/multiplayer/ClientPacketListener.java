// Stand-in for Minecraft: net.minecraft.client.multiplayer.ClientPacketListener, the client's end of its connection to the in-process server.
package net.minecraft.client.multiplayer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Gui;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundSetActionBarTextPacket;
import net.minecraft.network.protocol.game.ClientboundSetSubtitleTextPacket;
import net.minecraft.network.protocol.game.ClientboundSetTitleTextPacket;
import net.minecraft.network.protocol.game.ClientboundSetTitlesAnimationPacket;
import net.minecraft.server.level.ServerPlayer;

public class ClientPacketListener implements ClientGamePacketListener {
    private final ServerPlayer serverPlayer;

    public ClientPacketListener(ServerPlayer serverPlayer) {
        this.serverPlayer = serverPlayer;
    }

    /** The player at the server's end. */
    public ServerPlayer serverPlayer() {
        return serverPlayer;
    }

    /** A packet from the server, shown as the client shows it; particles are not drawn here. */
    public void handle(Packet<?> packet) {
        Gui gui = Minecraft.getInstance().gui;
        switch (packet) {
            case ClientboundSetTitleTextPacket title -> gui.hud.setTitle(title.text());
            case ClientboundSetSubtitleTextPacket subtitle -> gui.hud.setSubtitle(subtitle.text());
            case ClientboundSetTitlesAnimationPacket times -> gui.hud.setTimes(times.fadeIn(), times.stay(), times.fadeOut());
            case ClientboundSetActionBarTextPacket bar -> gui.setOverlayMessage(bar.text(), false);
            default -> {
            }
        }
    }

    /** Runs a command (with or without its slash) as the player, as chat does. */
    public void sendCommand(String command) {
        serverPlayer.getServer().getCommands().performPrefixedCommand(serverPlayer.createCommandSourceStack(), command);
    }
}
