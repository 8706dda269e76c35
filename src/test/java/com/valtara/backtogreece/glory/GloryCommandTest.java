/*
 * Checks the /greece glory add and setlevel commands against a live host by reading the player's
 * GLORY attachment and their advancement progress. Glory is added only for a sworn player, so most
 * tests set a nation first.
 */
package com.valtara.backtogreece.glory;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.valtara.backtogreece.BackToGreece;
import com.valtara.backtogreece.HostTest;
import com.valtara.backtogreece.nation.Nation;
import com.valtara.backtogreece.registry.ModAttachments;

import org.junit.jupiter.api.Test;

/** /greece glory add and setlevel: the curve, bands, epithets, the level-up feedback and the cap. */
class GloryCommandTest extends HostTest {
    private GloryData glory() {
        return ModAttachments.GLORY.get(player());
    }

    /**
     * Looks up the mod's advancement by id on the server and reports whether the player has
     * completed it.
     */
    private boolean done(String advancement) {
        return player().getAdvancements().getOrStartProgress(host.server().getAdvancements().get(BackToGreece.id(advancement))).isDone();
    }

    @Test
    void addRisesThroughLevelsAndBands() {
        run("/greece nation set Player troy");
        String out = run("/greece glory add Player 500");
        // 500 glory raises the player to level 22 in band 3, which completes glory_10 but not
        // glory_25.
        assertTrue(out.contains("[actionbar] Glory level 22!") && out.contains("At glory level 22 your name is spoken in new company.")
                && out.contains("You are now known as Player ") && out.contains("Player has made the advancement [Known]"), out);
        assertEquals(22, glory().level());
        assertEquals(3, glory().band());
        assertEquals(500.0, glory().lifetimeWeighted());
        assertTrue(glory().currentEpithetIndex() >= 0 && glory().currentEpithetIndex() < EpithetRegistry.poolSize(Nation.TROY, 3));
        assertTrue(done("glory_10"));
        assertFalse(done("glory_25"));
    }

    @Test
    void setLevelKeepsLifetimeAndEpithet() {
        run("/greece nation set Player troy", "/greece glory add Player 5");
        GloryData before = glory();
        run("/greece glory setlevel Player 60");
        // setlevel resets progress within the level to 0 but keeps lifetime glory and the chosen
        // epithet.
        assertEquals(new GloryData(60, 0.0, before.lifetimeWeighted(), before.currentEpithetIndex()), glory());
    }

    @Test
    void noNationEarnsNothing() {
        run("/greece glory add Player 50");
        assertEquals(GloryData.EMPTY, glory());
    }

    @Test
    void capKeepsLevelButCountsLifetime() {
        // Level 100 is the cap. Glory added after that counts toward lifetime glory, but it
        // neither raises the level nor adds progress.
        run("/greece nation set Player troy", "/greece glory setlevel Player 100", "/greece glory add Player 10");
        assertEquals(100, glory().level());
        assertEquals(0.0, glory().progressInLevel());
        assertEquals(10.0, glory().lifetimeWeighted());
    }
}
