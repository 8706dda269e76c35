package com.valtara.backtogreece.npc.goal;

import java.util.EnumSet;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.monster.RangedAttackMob;
import net.minecraft.world.item.Items;

/**
 * A bowman's fight: close to within range and sight of the target, draw for a second, loose,
 * then wait out the interval. A mob without a bow in hand never takes this goal, leaving its
 * melee goal of the same priority free to run.
 */
public class ArcherBowAttackGoal<T extends PathfinderMob & RangedAttackMob> extends Goal {

    /** A full draw, as a player's bow: a second. */
    private static final int DRAW_TICKS = 20;

    private final T mob;
    private final double speed;
    private final int attackInterval;
    private final float attackRadiusSqr;
    private int drawTicks;
    private int cooldown;

    public ArcherBowAttackGoal(T mob, double speed, int attackInterval, float attackRadius) {
        this.mob = mob;
        this.speed = speed;
        this.attackInterval = attackInterval;
        this.attackRadiusSqr = attackRadius * attackRadius;
        setFlags(EnumSet.of(Flag.MOVE, Flag.LOOK));
    }

    @Override
    public boolean canUse() {
        LivingEntity target = mob.getTarget();
        return target != null && target.isAlive() && mob.getMainHandItem().is(Items.BOW);
    }

    @Override
    public boolean canContinueToUse() {
        return canUse();
    }

    /** Aggression is what the renderer reads to raise the bow. */
    @Override
    public void start() {
        mob.setAggressive(true);
    }

    @Override
    public void stop() {
        mob.setAggressive(false);
        drawTicks = 0;
        cooldown = 0;
    }

    @Override
    public boolean requiresUpdateEveryTick() {
        return true;
    }

    @Override
    public void tick() {
        LivingEntity target = mob.getTarget();
        if (target == null) return;
        mob.getLookControl().setLookAt(target, 30.0F, 30.0F);
        boolean inShot = mob.distanceToSqr(target) <= attackRadiusSqr && mob.hasLineOfSight(target);
        if (!inShot) {
            // Out of range or sight: close in, and the half-drawn arrow is let down.
            mob.getNavigation().moveTo(target, speed);
            drawTicks = 0;
        } else {
            mob.getNavigation().stop();
        }
        if (cooldown > 0) {
            cooldown--;
            return;
        }
        if (inShot && ++drawTicks >= DRAW_TICKS) {
            mob.performRangedAttack(target, 1.0F);
            drawTicks = 0;
            cooldown = attackInterval;
        }
    }
}
