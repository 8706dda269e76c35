// Stand-in for Minecraft: net.minecraft.network.protocol.game.ClientboundSetTitleTextPacket, the title shown mid-screen.
package net.minecraft.network.protocol.game;

import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;

public record ClientboundSetTitleTextPacket(Component text) implements Packet<ClientGamePacketListener> {
}
