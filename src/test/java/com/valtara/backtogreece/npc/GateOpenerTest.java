/*
 * Checks that a recruited party member opens a fence gate in its path as it follows the player,
 * and that the gate shuts after it passes. The test places the gate between the peasant and the
 * player's new position, then polls the gate's open state tick by tick.
 */
package com.valtara.backtogreece.npc;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.FenceGateBlock;

import org.junit.jupiter.api.Test;

class GateOpenerTest extends NpcScene {
    /**
     * Reads the fence gate's OPEN property at the position.
     */
    private boolean open(BlockPos gate) {
        return host.server().overworld().getBlockState(gate).getValue(FenceGateBlock.OPEN);
    }

    @Test
    void partyMemberOpensGateOnPathAndItClosesBehind() {
        run("/greece nation set Player troy", "/give backtogreece:bronze_coin 8");
        talkTo(NpcRole.PEASANT);
        run("click Recruit this peasant", "key key.backtogreece.toggle_party");
        GreekNpc peasant = npc(NpcRole.PEASANT);
        // The gate goes at x 2, z 0, one block below the peasant's own height.
        BlockPos gate = new BlockPos(2, peasant.blockPosition().getY() - 1, 0);
        // Moving the player to x 14 draws the following peasant across the gate.
        run("/setblock 2 " + gate.getY() + " 0 minecraft:oak_fence_gate", "/tp 14 90 0.5");
        boolean opened = false;
        // Waits at most 30 ticks for the gate to open.
        for (int i = 0; i < 30 && !opened; i++) {
            run("tick 1");
            opened = open(gate);
        }
        assertTrue(opened);
        // Waits at most 100 more ticks for the gate to close again.
        for (int i = 0; i < 100 && open(gate); i++) {
            run("tick 1");
        }
        // The peasant must have passed the gate's column at x 2 before the gate closes.
        assertTrue(peasant.getX() > 3);
        assertFalse(open(gate));
    }
}
