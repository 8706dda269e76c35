// Stand-in for Minecraft: net.minecraft.network.protocol.game.ClientboundLevelParticlesPacket, particles shown to one client.
package net.minecraft.network.protocol.game;

import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.network.protocol.Packet;

/**
 * Accessors here are x() and count(), not the game's getX() and getCount().
 */
public record ClientboundLevelParticlesPacket(ParticleOptions particle, boolean overrideLimiter, boolean alwaysShow,
                                              double x, double y, double z, float xDist, float yDist, float zDist,
                                              float maxSpeed, int count) implements Packet<ClientGamePacketListener> {
}
