// Stand-in for Minecraft: a leaves block with falling-leaf particles (drawn by nothing here).
package net.minecraft.world.level.block;

import net.minecraft.core.particles.ParticleOptions;

public class UntintedParticleLeavesBlock extends Block {
    public UntintedParticleLeavesBlock(float particleChance, ParticleOptions particle, Properties properties) {
        super(properties);
    }
}
