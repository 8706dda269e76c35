/*
 * Checks a Trojan player's siege of a Mycenaean city. Killing every guard starts the siege and the
 * king's death takes the city. Leaving after blood is drawn breaks the siege at a cost in glory.
 * Leaving without blood ends it with no message or deed. A separate test covers the capture
 * command, which flips a city at once, refuses where there is no city, and asks an unsworn player
 * to pick a nation.
 */
package com.valtara.backtogreece.war;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.valtara.backtogreece.nation.Nation;
import com.valtara.backtogreece.npc.GreekNpc;
import com.valtara.backtogreece.npc.NpcRole;
import com.valtara.backtogreece.registry.ModAttachments;

import org.junit.jupiter.api.Test;

/** A sworn player's siege of an enemy city, its report, and the capture command. */
class SiegeTest extends WarScene {
    /** Each siege test has its own city: the quiet time after a siege outlives the world. */
    private void swornAtCity(int x) {
        run("/greece nation set Player troy");
        mycenaeanCityAt(x, 0);
    }

    @Test
    void slayingGuardsAndKingTakesTheCity() {
        swornAtCity(3000);
        String out = "";
        // Each guard is slain in turn and the printed output joined, since the siege messages may
        // come from any one of these kills.
        for (GreekNpc guard : npcs(NpcRole.ELITE, Nation.MYCENAE)) out += slay(guard);
        assertTrue(out.contains(" lays siege to " + city().name() + "!") && out.contains("[title] Siege!"), out);
        out = run("tick 40");
        // With the guards dead the status line reports one defender left, named queen or king by
        // the city's flag.
        assertTrue(out.contains("[actionbar] " + city().name() + ": the " + (city().kingFemale() ? "queen" : "king") + " holds, 1 defenders left"), out);
        slay(npc(NpcRole.KING, Nation.MYCENAE));
        out = run("tick 20");
        assertTrue(out.contains(" has taken " + city().name() + " for Troy!"), out);
        assertTrue(out.contains("[Sacker of Cities]"), out);
        assertEquals(Nation.TROY, city().nation());
        assertEquals(1, ModAttachments.CHRONICLE.get(player()).citiesTaken());
        // After the capture no siege is left running.
        assertTrue(run("/greece siege").contains("No siege is running in this world."));
    }

    @Test
    void absenceAfterBloodBreaksTheSiege() {
        swornAtCity(1000);
        slay(npcs(NpcRole.ELITE, Nation.MYCENAE).getFirst());
        assertTrue(Sieges.get(level()).all().getFirst().bloodDrawn());
        assertTrue(run("/greece siege").contains("blood drawn: true"));
        double progress = ModAttachments.GLORY.get(player()).progressInLevel();
        // Moving 400 blocks from the city starts the absence.
        run("/tp 1400 90 0");
        // The siege must still hold after 1200 ticks and be broken by 40 ticks later, so the limit
        // lies in that span.
        String out = run("tick 1200");
        assertFalse(out.contains("is broken"), out);
        out = run("tick 40");
        assertTrue(out.contains("The siege of " + city().name() + " is broken.") && out.contains("Your siege failed."), out);
        assertTrue(ModAttachments.GLORY.get(player()).progressInLevel() < progress);
        assertFalse(city().underSiege());
        assertEquals("siege_failed", ModAttachments.CHRONICLE.get(player()).deeds().getLast().key());
    }

    @Test
    void absenceWithoutBloodEndsQuietly() {
        swornAtCity(2000);
        // Standing 100 blocks from the city starts a siege without any kill, so no blood is drawn.
        tpGround(2100, 0);
        assertTrue(run("tick 20").contains(" lays siege to "));
        run("/tp 2400 90 0");
        String out = run("tick 1260");
        assertTrue(Sieges.get(level()).all().isEmpty());
        // The quiet end prints nothing naming the city and adds no deed.
        assertFalse(out.contains(city().name()), out);
        assertTrue(ModAttachments.CHRONICLE.get(player()).deeds().isEmpty());
    }

    @Test
    void captureCommandFlipsCityUnderfoot() {
        run("/greece nation set Player troy");
        // Capture fails where no enemy city stands.
        assertTrue(run("/greece capture").contains("No enemy city here"));
        mycenaeanCityAt(0, 0);
        String out = run("/greece capture troy");
        assertTrue(out.contains("Mycenae has fallen to Troy!") && out.contains("Mycenae now answers to troy"), out);
        assertEquals(Nation.TROY, npc(NpcRole.KING, Nation.TROY).getNation());
        // Once the oath is cleared, a capture without a nation must ask for one.
        assertTrue(run("/greece nation set Player none", "/greece capture").contains("Pick troy or mycenae"));
    }
}
