// Stand-in for Minecraft: net.minecraft.network.protocol.game.ClientGamePacketListener, the client's side of the game protocol.
package net.minecraft.network.protocol.game;

public interface ClientGamePacketListener {
}
