// Stand-in for Minecraft: per-world noise state handed to generation.
package net.minecraft.world.level.levelgen;

import net.minecraft.world.level.biome.Climate;

public final class RandomState {
    private final Climate.Sampler sampler = new Climate.Sampler() {};

    public Climate.Sampler sampler() {
        return sampler;
    }
}
