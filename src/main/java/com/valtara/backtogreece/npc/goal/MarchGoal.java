package com.valtara.backtogreece.npc.goal;

import com.valtara.backtogreece.npc.GreekNpc;

import java.util.EnumSet;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;

/**
 * Marches the group toward its march target. Re-aims periodically and
 * sidesteps when no progress is being made.
 *
 * <p><b>March leadership.</b> Only the group's acting leader paths — it
 * aims at {@link GreekNpc#getMarchTarget()}. The rest of the group trail it via
 * {@link FollowWarLeaderGoal}.
 *
 * <p><b>Campfire.</b> When it is dark outside the march halts, and the acting
 * leader lays a campfire once per night beside where it stands.
 */
public class MarchGoal extends Goal {

    private static final double ARRIVE_DISTANCE = 40.0;
    private static final int STEP_AHEAD = 24;
    private static final int REAIM_INTERVAL = 40;
    /**
     * With no progress toward the target for this many ticks, the group
     * is considered stuck and sidesteps.
     */
    private static final int STUCK_TICKS = 100;

    private final GreekNpc npc;
    private int recalcCooldown;
    private int stuckTicks;
    private double lastDistanceToTarget = Double.MAX_VALUE;
    private boolean campfireLitTonight;

    public MarchGoal(GreekNpc npc) {
        this.npc = npc;
        setFlags(EnumSet.of(Flag.MOVE));
    }

    /** This member should lead the march: it has a target, and no leader nearby. */
    private boolean isActingLeader() {
        if (npc.getWarGroupId() == null || npc.getMarchTarget() == null) {
            return false;
        }
        // 48 matches FollowWarLeaderGoal's near radius: with no leader that close, a member leads
        // itself, so several leaderless members may each path.
        return npc.isWarGroupLeader() || FollowWarLeaderGoal.findLeader(npc, 48.0) == null;
    }

    @Override
    public boolean canUse() {
        if (!isActingLeader() || npc.getTarget() != null) {
            return false;
        }
        BlockPos target = npc.getMarchTarget();
        // Within 40 blocks counts as arrived; the goal then stays off.
        if (target == null || target.closerThan(npc.blockPosition(), ARRIVE_DISTANCE)) {
            return false;
        }
        // Checked on every poll; the once-per-night flag keeps this from placing repeatedly.
        if (npc.level().isDarkOutside()) {
            lightCampfire();
            return false; // rest until morning
        }
        // Cleared only on a daytime poll that gets this far, so the next night may place again.
        campfireLitTonight = false;
        return true;
    }

    @Override
    public boolean canContinueToUse() {
        // Through canUse, nightfall or a target stops a running march.
        return canUse();
    }

    @Override
    public void start() {
        recalcCooldown = 0;
        stuckTicks = 0;
        lastDistanceToTarget = Double.MAX_VALUE;
    }

    @Override
    public void tick() {
        BlockPos target = npc.getMarchTarget();
        if (target == null) {
            return;
        }
        // Measured from block positions, in blocks.
        double distance = Math.sqrt(target.distSqr(npc.blockPosition()));
        // Progress means closing at least a block on the best distance so far.
        if (distance < lastDistanceToTarget - 1.0) {
            lastDistanceToTarget = distance;
            stuckTicks = 0;
        } else {
            stuckTicks++;
        }
        boolean stuck = stuckTicks >= STUCK_TICKS;
        // Re-aims every 40 ticks, or at once when stuck.
        if (--recalcCooldown > 0 && !stuck) {
            return;
        }
        recalcCooldown = REAIM_INTERVAL;
        if (stuck) {
            // Give the next attempt a clean count so the sidestep isn't
            // repeated every tick.
            stuckTicks = 0;
        }

        BlockPos waypoint = waypoint(stuck);
        npc.getNavigation().moveTo(waypoint.getX() + 0.5, waypoint.getY(), waypoint.getZ() + 0.5, 0.85);
    }

    /**
     * The next point to path to: STEP_AHEAD blocks out toward the target, on
     * the surface. Close to the target, aim at the target itself. When
     * sidestepping, turn a quarter-turn off course.
     */
    private BlockPos waypoint(boolean sidestep) {
        BlockPos target = npc.getMarchTarget();
        BlockPos here = npc.blockPosition();
        double heading = npc.getMarchHeading();
        if (target != null) {
            if (target.distSqr(here) < STEP_AHEAD * STEP_AHEAD) {
                return target;
            }
            // atan2(dz, dx) pairs with cos for x and sin for z: a target due +z gives heading
            // pi/2, so the step is 0 in x and +24 in z.
            heading = Math.atan2(target.getZ() - here.getZ(), target.getX() - here.getX());
        }
        if (sidestep) {
            heading += npc.getRandom().nextBoolean() ? Math.PI / 2 : -Math.PI / 2;
        }
        int x = here.getX() + (int) Math.round(Math.cos(heading) * STEP_AHEAD);
        int z = here.getZ() + (int) Math.round(Math.sin(heading) * STEP_AHEAD);
        // Height from the heightmap that ignores leaves, so the waypoint sits on the ground
        // surface and not on tree tops.
        return new BlockPos(x, npc.level().getHeight(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, x, z), z);
    }

    @Override
    public void stop() {
        npc.getNavigation().stop();
    }

    /**
     * Lay the night's fire on the block the NPC faces, at most once per night,
     * and only on a replaceable spot above solid ground.
     */
    private void lightCampfire() {
        if (campfireLitTonight) {
            return;
        }
        // Set before the placement check, so a night with an unsuitable spot gets no fire and no
        // retry.
        campfireLitTonight = true;
        // Beside the NPC, not under it: a resting NPC would stand in its own fire.
        BlockPos pos = npc.blockPosition().relative(npc.getDirection());
        BlockState below = npc.level().getBlockState(pos.below());
        if (npc.level().getBlockState(pos).canBeReplaced() && below.isSolidRender()) {
            npc.level().setBlockAndUpdate(pos, Blocks.CAMPFIRE.defaultBlockState());
        }
    }
}
