package com.valtara.backtogreece.npc.goal;

import com.valtara.backtogreece.npc.GreekNpc;

import java.util.EnumSet;
import java.util.UUID;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.ai.goal.Goal;

import org.jspecify.annotations.Nullable;

/**
 * A royal guard holding close to the king it is charged with. Only runs while
 * the guard has no target; it walks back to the king when it has strayed.
 */
public class RoyalGuardGoal extends Goal {

    /** Start returning once farther than this from the king. */
    private static final double LEASH = 3.0;
    /** Stop returning once this close to the king. */
    private static final double CLOSE = 2.0;

    /**
     * Polls between king lookups in canUse.
     */
    private static final int RECHECK = 20;

    private final GreekNpc guard;
    private final double speed;
    @Nullable private GreekNpc king;
    private int cooldown;

    public RoyalGuardGoal(GreekNpc guard, double speed) {
        this.guard = guard;
        this.speed = speed;
        setFlags(EnumSet.of(Flag.MOVE, Flag.LOOK));
    }

    @Override
    public boolean canUse() {
        if (guard.getRoyalCharge() == null || guard.getTarget() != null) {
            return false;
        }
        // Checks the old value: a cooldown of 20 blocks 20 polls, so the lookup runs on every 21st
        // poll.
        if (cooldown-- > 0) {
            return false;
        }
        cooldown = RECHECK;
        king = findKing();
        // Starts beyond 3 blocks and runs until within 2, a gap that avoids toggling at one
        // distance.
        return king != null && guard.distanceToSqr(king) > LEASH * LEASH;
    }

    @Override
    public boolean canContinueToUse() {
        return king != null && king.isAlive() && guard.getTarget() == null
                && guard.distanceToSqr(king) > CLOSE * CLOSE;
    }

    @Override
    public void start() {
        // After the goal stops, the next poll looks up the king at once.
        cooldown = 0;
    }

    @Override
    public void stop() {
        king = null;
        guard.getNavigation().stop();
    }

    @Override
    public boolean requiresUpdateEveryTick() {
        return true;
    }

    @Override
    public void tick() {
        if (king == null) {
            return;
        }
        guard.getLookControl().setLookAt(king, 30.0F, 30.0F);
        // Looks every tick but re-paths only every 8 ticks.
        if (guard.tickCount % 8 == 0) {
            guard.getNavigation().moveTo(king, speed);
        }
    }

    @Nullable
    private GreekNpc findKing() {
        UUID uuid = guard.getRoyalCharge();
        // Looked up by uuid in the guard's own server level; a king elsewhere or not loaded there
        // gives null.
        if (uuid != null && guard.level() instanceof ServerLevel sl
                && sl.getEntity(uuid) instanceof GreekNpc n && n.isAlive()) {
            return n;
        }
        return null;
    }
}
