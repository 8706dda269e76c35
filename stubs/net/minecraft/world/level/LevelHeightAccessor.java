// Stand-in for Minecraft: the vertical build range of a world.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;

public interface LevelHeightAccessor {
    int MIN_Y = -64;
    int MAX_Y = 319;

    default int getMinY() {
        return MIN_Y;
    }

    default int getMaxY() {
        return MAX_Y;
    }

    default boolean isOutsideBuildHeight(BlockPos pos) {
        return pos.getY() < getMinY() || pos.getY() > getMaxY();
    }
}
