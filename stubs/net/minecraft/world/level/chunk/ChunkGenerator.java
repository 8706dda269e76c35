// Stand-in for Minecraft: the plain terrain generator (rolling grass land over dirt and stone, sea at 63).
package net.minecraft.world.level.chunk;

import com.mojang.datafixers.util.Pair;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.HolderSet;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.LevelHeightAccessor;
import net.minecraft.world.level.biome.BiomeSource;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.RandomState;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructureStart;
import org.jspecify.annotations.Nullable;

public class ChunkGenerator {
    public static final int SEA_LEVEL = 63;
    private final BiomeSource biomeSource = new BiomeSource();
    private final double phaseX;
    private final double phaseZ;

    public ChunkGenerator(long seed) {
        this.phaseX = (seed & 0xFFFF) / 1000.0;
        this.phaseZ = ((seed >>> 16) & 0xFFFF) / 1000.0;
    }

    public int getSeaLevel() {
        return SEA_LEVEL;
    }

    public BiomeSource getBiomeSource() {
        return biomeSource;
    }

    /** The y of the column's top terrain block: rolling land around 68 (52 to 84), under the sea here and there; seed 0 puts a broad hilltop at 0, 0. */
    public int surfaceY(int x, int z) {
        double h = 68 + 7 * Math.cos(x / 97.0 + phaseX) + 6 * Math.cos(z / 83.0 + phaseZ) + 3 * Math.cos((x - z) / 31.0);
        return (int) Math.floor(h);
    }

    public BlockState terrainAt(int x, int y, int z) {
        int top = surfaceY(x, z);
        if (y <= LevelHeightAccessor.MIN_Y) return Blocks.BEDROCK.defaultBlockState();
        if (y == top) return Blocks.GRASS_BLOCK.defaultBlockState();
        if (y < top - 3) return Blocks.STONE.defaultBlockState();
        if (y < top) return Blocks.DIRT.defaultBlockState();
        return y <= SEA_LEVEL ? Blocks.WATER.defaultBlockState() : Blocks.AIR.defaultBlockState();
    }

    /** The first free y above the terrain that the heightmap counts (water only where it counts). */
    public int getBaseHeight(int x, int z, Heightmap.Types type, LevelHeightAccessor level, RandomState random) {
        int top = surfaceY(x, z);
        boolean waterCounts = type.isOpaque(Blocks.WATER.defaultBlockState());
        return (waterCounts ? Math.max(top, SEA_LEVEL) : top) + 1;
    }

    public int getFirstOccupiedHeight(int x, int z, Heightmap.Types type, LevelHeightAccessor level, RandomState random) {
        return getBaseHeight(x, z, type, level, random) - 1;
    }

    /**
     * The nearest started structure of the set within {@code radius} chunks, at its start chunk's middle. Structures
     * exist where they were placed; this world does not scatter them by itself.
     */
    public @Nullable Pair<BlockPos, Holder<Structure>> findNearestMapStructure(ServerLevel level, HolderSet<Structure> structures,
                                                                               BlockPos pos, int radius, boolean skipKnownStructures) {
        ChunkPos centre = ChunkPos.containing(pos);
        Pair<BlockPos, Holder<Structure>> best = null;
        double bestDist = Double.MAX_VALUE;
        for (StructureStart start : level.structureManager().starts()) {
            ChunkPos at = start.getChunkPos();
            if (Math.abs(at.x() - centre.x()) > radius || Math.abs(at.z() - centre.z()) > radius) continue;
            for (Holder<Structure> holder : structures) {
                if (holder.value() != start.getStructure()) continue;
                BlockPos found = new BlockPos(at.getMiddleBlockX(), 0, at.getMiddleBlockZ());
                double dist = found.distSqr(new BlockPos(pos.getX(), 0, pos.getZ()));
                if (dist < bestDist) {
                    bestDist = dist;
                    best = Pair.of(found, holder);
                }
            }
        }
        return best;
    }
}
