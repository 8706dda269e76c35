// Stand-in for Minecraft: net.minecraft.world.entity.ai.goal.FloatGoal (swims up out of water).
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;

import net.minecraft.world.entity.Mob;

public class FloatGoal extends Goal {
    private final Mob mob;

    public FloatGoal(Mob mob) {
        this.mob = mob;
        setFlags(EnumSet.of(Flag.JUMP));
    }

    @Override
    public boolean canUse() { return mob.isInWater(); }

    @Override
    public boolean requiresUpdateEveryTick() { return true; }

    /**
     * Minecraft instead jumps with an 80% chance a tick.
     */
    @Override
    public void tick() { mob.push(0, 0.04, 0); }
}
