package com.valtara.backtogreece.npc.goal;

import com.valtara.backtogreece.npc.GreekNpc;

import java.util.EnumSet;

import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.player.Player;

import org.jspecify.annotations.Nullable;

/**
 * Walks a citizen to within a few blocks of the player assigned to it by
 * {@link EscortManager} and stays there, as long as that player is inside the
 * citizen's home area.
 */
public class EscortGoal extends Goal {

    private final GreekNpc npc;
    @Nullable private Player following;

    public EscortGoal(GreekNpc npc) {
        this.npc = npc;
        setFlags(EnumSet.of(Flag.MOVE));
    }

    @Override
    public boolean canUse() {
        // Polled repeatedly; the assignment behind it is rebuilt at most every 40 ticks per city,
        // so a change of escort can take that long to show.
        Player target = EscortManager.escortTargetFor(npc);
        // Only escort while the player stays within this citizen's home.
        following = (target != null && withinHome(target)) ? target : null;
        return following != null;
    }

    @Override
    public boolean canContinueToUse() {
        return following != null
                && following.isAlive()
                && withinHome(following)
                // re-evaluate ownership: drop the player once the assignment
                // moves this citizen to someone else.
                && EscortManager.escortTargetFor(npc) == following;
    }

    /**
     * A citizen with no home passes this check, so only the assignment decides.
     */
    private boolean withinHome(Player player) {
        return !npc.hasHome() || npc.isWithinHome(player.blockPosition());
    }

    @Override
    public void stop() {
        following = null;
        npc.getNavigation().stop();
    }

    @Override
    public boolean requiresUpdateEveryTick() {
        // The goal may then tick only every other tick, which is enough to re-path.
        return false;
    }

    @Override
    public void tick() {
        if (following == null) return;
        npc.getLookControl().setLookAt(following);
        // Compared squared: keeps within 3 blocks without a square root.
        if (npc.distanceToSqr(following) > 3.0 * 3.0) {
            npc.getNavigation().moveTo(following, 0.9);
        } else {
            npc.getNavigation().stop();
        }
    }
}
