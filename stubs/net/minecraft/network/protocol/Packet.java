// Stand-in for Minecraft: net.minecraft.network.protocol.Packet, a message to the client handled by a listener of type T.
package net.minecraft.network.protocol;

public interface Packet<T> {
}
