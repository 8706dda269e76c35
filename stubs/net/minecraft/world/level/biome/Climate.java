// Stand-in for Minecraft: climate sampling for biome lookup.
package net.minecraft.world.level.biome;

public final class Climate {
    private Climate() {}

    /** The plain terrain has no climate noise; its one biome needs no sample. */
    public interface Sampler {
    }
}
