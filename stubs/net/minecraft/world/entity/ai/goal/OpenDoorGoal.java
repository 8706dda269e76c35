// Stand-in for Minecraft: net.minecraft.world.entity.ai.goal.OpenDoorGoal. Opens a closed door (any block with the
// OPEN property but a fence gate, which vanilla's goal leaves alone) on the next path node and, if asked, closes it again once through.
package net.minecraft.world.entity.ai.goal;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.block.FenceGateBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.pathfinder.Node;
import net.minecraft.world.level.pathfinder.Path;

public class OpenDoorGoal extends Goal {
    private final Mob mob;
    private final boolean closeDoor;
    private BlockPos doorPos;
    private int closeCountdown;

    public OpenDoorGoal(Mob mob, boolean closeDoor) {
        this.mob = mob;
        this.closeDoor = closeDoor;
    }

    @Override
    public boolean canUse() {
        Path path = mob.getNavigation().getPath();
        if (path == null || path.isDone() || !mob.getNavigation().getNodeEvaluator().canOpenDoors()) return false;
        Node next = path.getNextNode();
        BlockPos pos = new BlockPos(next.x, next.y, next.z);
        BlockState state = mob.level().getBlockState(pos);
        // Any closed OPEN block but a fence gate passes here; Minecraft opens only wooden doors,
        // and only once the mob has bumped into something near the door on its path.
        if (!state.hasProperty(BlockStateProperties.OPEN) || state.getValue(BlockStateProperties.OPEN)
                || state.getBlock() instanceof FenceGateBlock) return false;
        doorPos = pos;
        return true;
    }

    @Override
    public boolean canContinueToUse() { return closeDoor && closeCountdown > 0; }

    @Override
    public void start() {
        closeCountdown = 20;
        setOpen(true);
    }

    @Override
    public void stop() {
        if (closeDoor) setOpen(false);
    }

    @Override
    public void tick() { closeCountdown--; }

    private void setOpen(boolean open) {
        BlockState state = mob.level().getBlockState(doorPos);
        if (state.hasProperty(BlockStateProperties.OPEN)) {
            mob.level().setBlockAndUpdate(doorPos, state.setValue(BlockStateProperties.OPEN, open));
        }
    }
}
