// Stand-in for Minecraft: a biome (the plain terrain has one).
package net.minecraft.world.level.biome;

public final class Biome {
}
