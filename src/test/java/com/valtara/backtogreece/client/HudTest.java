/*
 * Runs commands through the test host and reads the HUD back as text. It checks that the glory
 * line and bar appear only once the player belongs to a nation. It also checks that each boon line
 * shows its key and either ready or a countdown, and it cross-checks the glory and favor
 * attachments behind the display.
 */
package com.valtara.backtogreece.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.valtara.backtogreece.HostTest;
import com.valtara.backtogreece.divine.God;
import com.valtara.backtogreece.registry.ModAttachments;

import org.junit.jupiter.api.Test;

/** The glory and boon HUD layers. */
class HudTest extends HostTest {
    @Test
    void gloryLineAndBarOnlyForTheSworn() {
        run("/greece glory add Player 0.5");
        // With no nation set, the HUD prints nothing at all, even after glory was added.
        assertEquals("", run("hud"));
        run("/greece nation set Player troy", "/greece glory add Player 0.5");
        // The whole draw list is compared as one exact string, so any change to the bar's size or
        // colours breaks this assertion.
        assertEquals("Glory 1\n[fill 40x3 #A0202020]\n[fill 13x3 #FFDAA520]\n", run("hud"));
        assertEquals(1, ModAttachments.GLORY.get(player()).level());
    }

    @Test
    void boonLinesShowKeyNameAndReadyOrCooldown() {
        run("/greece nation set Player troy", "/greece favor set ares Player 100");
        assertTrue(run("hud").startsWith("[H] Frenzy: ready\n[G] Battle Fervor: ready\n"));
        String out = run("key H", "key G", "tick 1", "hud");
        // One tick after both keys, the greater boon shows minutes and seconds, and the lesser
        // boon shows plain seconds.
        assertTrue(out.contains("[H] Frenzy: 4:59\n[G] Battle Fervor: 39s\n"), out);
        assertTrue(ModAttachments.FAVOR.get(player()).cooldownEndFor(God.ARES, 3) > player().level().getGameTime());
    }
}
