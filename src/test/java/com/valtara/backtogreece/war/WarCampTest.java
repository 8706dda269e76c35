/*
 * Checks war camps in two ways. A placed Mycenaean camp gains one captain and four to seven
 * soldiers, and more ticks add no second garrison. A Trojan peasant's paid rumour names a camp
 * placed at x 200, and once the player has stood in the camp the same question yields nothing new.
 */
package com.valtara.backtogreece.war;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.valtara.backtogreece.nation.Nation;
import com.valtara.backtogreece.npc.NpcRole;

import org.junit.jupiter.api.Test;

/** War camps get a garrison once; entering a camp stops the rumours of it. */
class WarCampTest extends WarScene {
    @Test
    void campIsGarrisonedOnce() {
        // The structure is placed and 200 ticks pass so its garrison can spawn.
        run("/place structure backtogreece:war_camp_mycenae", "tick 200");
        int soldiers = npcs(NpcRole.ARCHER, Nation.MYCENAE).size() + npcs(NpcRole.HOPLITE, Nation.MYCENAE).size()
                + npcs(NpcRole.ELITE, Nation.MYCENAE).size();
        assertEquals(1, npcs(NpcRole.CAPTAIN, Nation.MYCENAE).size());
        // The soldier count is random, so only a range of 4 to 7 is checked.
        assertTrue(soldiers >= 4 && soldiers <= 7, "soldiers " + soldiers);
        // Another 200 ticks must not add a second captain.
        run("tick 200");
        assertEquals(1, npcs(NpcRole.CAPTAIN, Nation.MYCENAE).size());
    }

    @Test
    void enteredCampIsNoLongerRumoured() {
        // Two silver coins pay for the two rumours asked below.
        run("/greece nation set Player troy", "/give backtogreece:silver_coin 2");
        // The player stands at x 200 before placing, so the camp is built there and the rumour
        // names x 200.
        tpGround(200, 0);
        run("/place structure backtogreece:war_camp_mycenae");
        tpGround(0, 0);
        run("/greece npc spawn peasant troy");
        var peasant = npc(NpcRole.PEASANT, Nation.TROY);
        String ask = "use " + peasant.getId();
        String out = run(ask, "click Ask for rumours (1 silver)");
        assertTrue(out.contains("They say an enemy war camp lies near 200, "), out);
        // Standing at 200, 8 inside the camp for 40 ticks counts as entering it.
        tpGround(200, 8);
        run("tick 40");
        // Back to the peasant, wherever he strolled meanwhile.
        tpGround(peasant.blockPosition().getX(), peasant.blockPosition().getZ());
        out = run(ask, "click Ask for rumours (1 silver)");
        assertTrue(out.contains("No one has heard anything new."), out);
    }
}
