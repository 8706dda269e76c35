package com.valtara.backtogreece.npc.goal;

import com.valtara.backtogreece.npc.GreekNpc;

import java.util.EnumSet;
import java.util.List;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.ai.goal.Goal;

import org.jspecify.annotations.Nullable;

/**
 * Makes a warband member trail its leader rather than walking alone; only the
 * leader paths via {@link MarchGoal}. Without a leader in reach, the member
 * heads for the march target directly.
 */
public class FollowWarLeaderGoal extends Goal {

    /**
     * NEAR is also the radius MarchGoal uses to decide a member has no leader.
     */
    private static final double NEAR_RADIUS = 48.0;
    private static final double FAR_RADIUS = 160.0;

    private final GreekNpc npc;
    @Nullable private GreekNpc leader;
    private boolean searchWide;

    public FollowWarLeaderGoal(GreekNpc npc) {
        this.npc = npc;
        setFlags(EnumSet.of(Flag.MOVE));
    }

    /** A living leader of the member's own group near them, or null. */
    @Nullable
    static GreekNpc findLeader(GreekNpc npc, double radius) {
        UUID group = npc.getWarGroupId();
        if (group == null) {
            return null;
        }
        List<GreekNpc> found = npc.level().getEntitiesOfClass(GreekNpc.class,
                npc.getBoundingBox().inflate(radius),
                other -> other != npc && other.isAlive()
                        && group.equals(other.getWarGroupId())
                        && other.isWarGroupLeader());
        // With several matching leaders, whichever the query lists first is taken.
        return found.isEmpty() ? null : found.get(0);
    }

    @Override
    public boolean canUse() {
        // Leaders path via MarchGoal, and a member with a target fights instead.
        if (npc.getWarGroupId() == null || npc.isWarGroupLeader() || npc.getTarget() != null) {
            return false;
        }
        leader = findLeader(npc, NEAR_RADIUS);
        // Starts beyond 6 blocks but continues until within 4, so the goal doesn't flicker at one
        // distance.
        return leader != null ? npc.distanceToSqr(leader) > 6.0 * 6.0 : npc.getMarchTarget() != null;
    }

    @Override
    public boolean canContinueToUse() {
        if (npc.getTarget() != null) {
            return false; // fight first; rejoin the column after
        }
        // Without a leader, keeps running while a march target exists; tick keeps searching for
        // one.
        return leader != null
                ? leader.isAlive() && npc.distanceToSqr(leader) > 4.0 * 4.0
                : npc.getMarchTarget() != null;
    }

    @Override
    public boolean requiresUpdateEveryTick() {
        // Ticked every tick, so the tick-count phase below is reached whatever the NPC's id.
        return true;
    }

    @Override
    public void tick() {
        // Acts once per 20 ticks, phased by each NPC's own tick count.
        if (npc.tickCount % 20 != 0) {
            return;
        }
        if (leader == null || !leader.isAlive()) {
            // Alternate between the near and the wide search radius.
            searchWide = !searchWide;
            leader = findLeader(npc, searchWide ? FAR_RADIUS : NEAR_RADIUS);
        }
        if (leader != null) {
            npc.getNavigation().moveTo(leader, 0.9);
            return;
        }
        // No leader in reach at all: head for the march target.
        BlockPos heading = npc.getMarchTarget();
        if (heading != null) {
            // Half-block offsets aim at the block's center.
            npc.getNavigation().moveTo(heading.getX() + 0.5, heading.getY(), heading.getZ() + 0.5, 0.9);
        }
    }

    @Override
    public void stop() {
        leader = null;
        searchWide = false;
        npc.getNavigation().stop();
    }
}
