// Stand-in for Minecraft: net.minecraft.network.protocol.game.ClientboundSetSubtitleTextPacket, the subtitle under the title.
package net.minecraft.network.protocol.game;

import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;

public record ClientboundSetSubtitleTextPacket(Component text) implements Packet<ClientGamePacketListener> {
}
