// Stand-in for Minecraft: net.minecraft.client.multiplayer.ClientPacketListener, the client's end of its connection to the in-process server.
package net.minecraft.client.multiplayer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Gui;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundLevelParticlesPacket;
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

    /** A packet from the server, shown as the client shows it; particles are printed, not drawn. */
    public void handle(Packet<?> packet) {
        Gui gui = Minecraft.getInstance().gui;
        switch (packet) {
            case ClientboundSetTitleTextPacket title -> gui.hud.setTitle(title.text());
            case ClientboundSetSubtitleTextPacket subtitle -> gui.hud.setSubtitle(subtitle.text());
            case ClientboundSetTitlesAnimationPacket times -> gui.hud.setTimes(times.fadeIn(), times.stay(), times.fadeOut());
            case ClientboundSetActionBarTextPacket bar -> gui.setOverlayMessage(bar.text(), false);
            case ClientboundLevelParticlesPacket p -> System.out.println("[particles] " + p.count() + " "
                    + BuiltInRegistries.PARTICLE_TYPE.getKey(p.particle().getType()) + " at " + p.x() + " " + p.y() + " " + p.z());
            default -> {
            }
        }
    }

    /** Runs a command (with or without its slash) as the player, as chat does. */
    public void sendCommand(String command) {
        serverPlayer.getServer().getCommands().performPrefixedCommand(serverPlayer.createCommandSourceStack(), command);
    }
}
