/*
 * Checks three behaviors of a Mycenaean king. An unsworn player's attack is refused and leaves him
 * at full health. A Trojan's attack makes the Mycenaean soldiers rally and target the attacker
 * while a Trojan hoplite stays out of it. A royal guard moved away walks back to him.
 */
package com.valtara.backtogreece.war;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.valtara.backtogreece.nation.Nation;
import com.valtara.backtogreece.npc.GreekNpc;
import com.valtara.backtogreece.npc.NpcRole;

import org.junit.jupiter.api.Test;

/** Kings: untouchable by the unsworn, rallying their soldiers when hurt, guarded at their posts. */
class KingTest extends WarScene {
    @Test
    void unswornCannotHurtKing() {
        mycenaeanCityAt(0, 0);
        GreekNpc king = npc(NpcRole.KING, Nation.MYCENAE);
        // The refusal message must be printed and the king's health must stay at its maximum.
        assertTrue(run("attack " + king.getId()).contains("You have sworn no oath. You cannot raise your hand against a king."));
        assertEquals(king.getMaxHealth(), king.getHealth());
    }

    @Test
    void hurtKingRalliesHisSoldiers() {
        run("/greece nation set Player troy");
        mycenaeanCityAt(0, 0);
        // The two hoplites are spawned 20 blocks off before the player returns to the city, so
        // they start away from the king.
        run("/tp 20 90 0", "/greece npc spawn hoplite mycenae", "/greece npc spawn hoplite troy");
        tpGround(0, 0);
        GreekNpc king = npc(NpcRole.KING, Nation.MYCENAE);
        String out = run("attack " + king.getId());
        assertTrue(out.contains("3 soldiers rally to their king!"), out);
        assertEquals(player(), npc(NpcRole.HOPLITE, Nation.MYCENAE).getTarget());
        // The Trojan hoplite does not join the rally.
        assertTrue(npc(NpcRole.HOPLITE, Nation.TROY).getTarget() == null);
        assertTrue(king.getHealth() < king.getMaxHealth());
    }

    @Test
    void royalGuardsReturnToTheirKing() {
        mycenaeanCityAt(0, 0);
        GreekNpc king = npc(NpcRole.KING, Nation.MYCENAE);
        GreekNpc guard = npc(NpcRole.ELITE, Nation.MYCENAE);
        // The elite in the city is bound to the king by UUID.
        assertEquals(king.getUUID(), guard.getRoyalCharge());
        // The guard is moved 15 blocks away and given 200 ticks to come back within 4 blocks.
        guard.teleportTo(15, guard.getY(), 0);
        run("tick 200");
        assertTrue(guard.distanceTo(king) < 4, "guard at " + guard.position());
    }
}
