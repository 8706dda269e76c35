// Stand-in for Minecraft: net.minecraft.world.level.pathfinder.WalkNodeEvaluator.
package net.minecraft.world.level.pathfinder;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockGetter;

public class WalkNodeEvaluator {
    private boolean canOpenDoors;

    public boolean canOpenDoors() { return canOpenDoors; }
    public void setCanOpenDoors(boolean canOpenDoors) { this.canOpenDoors = canOpenDoors; }

    /** How a block reads to a walker; the program's mixin classifies fence gates here. */
    protected static PathType getPathTypeFromState(BlockGetter level, BlockPos pos) {
        return level.getBlockState(pos).isAir() ? PathType.OPEN : PathType.BLOCKED;
    }
}
