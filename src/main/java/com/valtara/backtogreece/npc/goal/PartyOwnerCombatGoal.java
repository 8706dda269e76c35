/*
 * Points a party companion at whatever its owner last struck or was struck by, as a target goal.
 * canUse checks the owner's last-hurt mob first, then the owner's last attacker, and skips either
 * if it is dead or belongs to the owner's party. Each event is taken only once, by remembering its
 * timestamp. start then hands the chosen mob to setTarget.
 */
package com.valtara.backtogreece.npc.goal;

import com.valtara.backtogreece.npc.GreekNpc;

import java.util.EnumSet;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.ai.goal.target.TargetGoal;

import org.jspecify.annotations.Nullable;

/**
 * When the owner attacks or is struck, the companion goes after the same
 * mob. Polled off the owner's last-hurt-mob / last-hurt-by-mob timestamps.
 */
public class PartyOwnerCombatGoal extends TargetGoal {

    private final GreekNpc npc;
    @Nullable private LivingEntity proposedTarget;
    /**
     * Owner timestamps already acted on, so the same blow is not proposed again once the
     * companion's target is lost.
     */
    private int lastCheckedAttackTime;
    private int lastCheckedHurtTime;

    public PartyOwnerCombatGoal(GreekNpc npc) {
        super(npc, false);
        this.npc = npc;
        setFlags(EnumSet.of(Flag.TARGET));
    }

    @Override
    public boolean canUse() {
        if (npc.getPartyOwner() == null || npc.getTarget() != null) return false;
        ServerPlayer owner = npc.getOwnerPlayer();
        if (owner == null) return false;

        LivingEntity victim = owner.getLastHurtMob();
        // The owner's own attack wins; a new hurt event left unrecorded here is picked up on a
        // later call.
        if (victim != null && victim.isAlive() && !inOwnersParty(victim, owner)
                && owner.getLastHurtMobTimestamp() != lastCheckedAttackTime) {
            lastCheckedAttackTime = owner.getLastHurtMobTimestamp();
            proposedTarget = victim;
            return true;
        }
        LivingEntity attacker = owner.getLastHurtByMob();
        if (attacker != null && attacker.isAlive() && !inOwnersParty(attacker, owner)
                && owner.getLastHurtByMobTimestamp() != lastCheckedHurtTime) {
            lastCheckedHurtTime = owner.getLastHurtByMobTimestamp();
            proposedTarget = attacker;
            return true;
        }
        return false;
    }

    /** The companion itself or another soldier of the owner's party: a stray blow, not a foe. */
    private static boolean inOwnersParty(LivingEntity entity, ServerPlayer owner) {
        // Also matches the companion itself, whose party owner is this owner.
        return entity instanceof GreekNpc member && owner.getUUID().equals(member.getPartyOwner());
    }

    @Override
    public void start() {
        // Set before the base start so the goal tracks this mob.
        npc.setTarget(proposedTarget);
        super.start();
    }
}
