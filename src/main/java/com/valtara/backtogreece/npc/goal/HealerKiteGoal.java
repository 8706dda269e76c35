package com.valtara.backtogreece.npc.goal;

import com.valtara.backtogreece.npc.GreekNpc;

import java.util.EnumSet;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.phys.Vec3;

/**
 * Keeps the healer out of melee: once the target comes close, she steps away
 * from it.
 */
public class HealerKiteGoal extends Goal {

    /** Retreat this far from the current position, away from the target. */
    private static final double RETREAT_TO = 9.0;
    /** Only bother retreating once the target is this close. */
    private static final double RETREAT_BELOW = 6.0;

    private final GreekNpc healer;
    private final double speed;

    public HealerKiteGoal(GreekNpc healer, double speed) {
        this.healer = healer;
        this.speed = speed;
        setFlags(EnumSet.of(Flag.MOVE, Flag.LOOK));
    }

    @Override
    public boolean canUse() {
        LivingEntity target = healer.getTarget();
        // Strictly closer than 6 blocks, compared squared.
        return target != null && target.isAlive()
                && healer.distanceToSqr(target) < RETREAT_BELOW * RETREAT_BELOW;
    }

    @Override
    public boolean canContinueToUse() {
        // Ends as soon as the target is cleared, dies, or is 6 or more blocks away.
        return canUse();
    }

    @Override
    public void tick() {
        LivingEntity target = healer.getTarget();
        if (target == null) {
            return;
        }
        healer.getLookControl().setLookAt(target, 30.0F, 30.0F);

        // Step directly away from the target; skip when standing on top of it.
        Vec3 away = healer.position().subtract(target.position());
        // A near-zero vector has no usable direction to normalize.
        if (away.lengthSqr() < 1.0e-4) {
            return;
        }
        // Example: target 3 blocks east gives a point 9 blocks west of the healer, at her current
        // height.
        Vec3 destination = healer.position().add(away.normalize().scale(RETREAT_TO));
        healer.getNavigation().moveTo(destination.x, destination.y, destination.z, speed);
    }

    @Override
    public boolean requiresUpdateEveryTick() {
        // Every tick so the retreat point follows a moving target.
        return true;
    }
}
