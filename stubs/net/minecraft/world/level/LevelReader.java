// Stand-in for Minecraft: read access to a world's blocks and heights.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.levelgen.Heightmap;

public interface LevelReader extends BlockGetter {
    /** The first free y above the column's highest block that the heightmap counts. */
    int getHeight(Heightmap.Types type, int x, int z);

    default BlockPos getHeightmapPos(Heightmap.Types type, BlockPos pos) {
        return new BlockPos(pos.getX(), getHeight(type, pos.getX(), pos.getZ()), pos.getZ());
    }

    /** Every chunk of this world is generated on demand, so each one is present. */
    default boolean hasChunkAt(BlockPos pos) {
        return true;
    }

    default boolean isLoaded(BlockPos pos) {
        return true;
    }
}
