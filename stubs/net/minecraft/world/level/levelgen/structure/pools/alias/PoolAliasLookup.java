// Stand-in for Minecraft: the pool aliases a jigsaw structure resolves; the stand-in's jigsaw follows no joints, so it looks none up.
package net.minecraft.world.level.levelgen.structure.pools.alias;

public interface PoolAliasLookup {
    PoolAliasLookup EMPTY = new PoolAliasLookup() {};
}
