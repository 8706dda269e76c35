package com.valtara.backtogreece.npc.goal;

import com.valtara.backtogreece.npc.GreekNpc;
import com.valtara.backtogreece.party.PartyManager;

import java.util.EnumSet;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.ai.goal.Goal;

import org.jspecify.annotations.Nullable;

/**
 * Keeps a party NPC in easy reach of its owner. If the owner gets more than
 * 24 blocks away, the NPC reappears beside them rather than walking.
 * Defers to a fight in progress and to holding position.
 */
public class PartyFollowOwnerGoal extends Goal {

    private final GreekNpc npc;
    @Nullable private ServerPlayer owner;

    public PartyFollowOwnerGoal(GreekNpc npc) {
        this.npc = npc;
        setFlags(EnumSet.of(Flag.MOVE));
    }

    @Override
    public boolean canUse() {
        if (npc.getPartyOwner() == null || npc.getTarget() != null) return false;
        // Holding position wins over trailing the owner.
        if (PartyManager.isHoldingPosition(npc)) return false;
        owner = npc.getOwnerPlayer();
        // Starts and continues only beyond 5 blocks, so it stops once within 5.
        return owner != null && npc.distanceToSqr(owner) > 5 * 5;
    }

    @Override
    public boolean canContinueToUse() {
        return canUse();
    }

    @Override
    public boolean requiresUpdateEveryTick() {
        // Ticked every tick, so the re-path every 10 ticks below is reached whatever the NPC's id.
        return true;
    }

    @Override
    public void tick() {
        if (owner == null) return;
        npc.getLookControl().setLookAt(owner);
        // Beyond 24 blocks it teleports instead of walking.
        if (npc.distanceToSqr(owner) > 24 * 24) {
            // Reappear at a landing spot near the owner.
            BlockPos spot = PartyManager.landingSpot(owner, npc);
            // Rotation is kept; only position changes.
            npc.snapTo(spot.getX() + 0.5, spot.getY(), spot.getZ() + 0.5, npc.getYRot(), npc.getXRot());
            // Cleared so a teleport mid-fall doesn't carry the accumulated fall into damage.
            npc.fallDistance = 0.0;
        } else if (npc.tickCount % 10 == 0) {
            npc.getNavigation().moveTo(owner, 1.0);
        }
    }

    @Override
    public void stop() {
        owner = null;
        npc.getNavigation().stop();
    }
}
