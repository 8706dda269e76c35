// Stand-in for Minecraft: net.minecraft.network.protocol.game.ClientboundSetActionBarTextPacket, the action bar text.
package net.minecraft.network.protocol.game;

import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;

public record ClientboundSetActionBarTextPacket(Component text) implements Packet<ClientGamePacketListener> {
}
