/*
 * Drives the world event scheduler through the /greece event commands and ticks. It covers
 * starting, the busy refusal, hurry, stop, the wait shortened by divine standing and the retry
 * when nothing qualifies. It also covers the weighted draw and saving with the level. Config gates
 * switch events off to narrow what can be drawn, and slaySummoned ends a hunt by killing what it
 * spawned.
 */
package com.valtara.backtogreece.event;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.valtara.backtogreece.config.BackToGreeceConfig;
import com.valtara.backtogreece.config.ConfigValue;

import java.util.List;

import host.Host;
import net.minecraft.world.entity.Entity;

import org.junit.jupiter.api.Test;

/** The scheduler and `/greece event start|stop|when|hurry`. */
class EventSchedulerTest extends EventScene {
    @Test
    void startBusyRefusedHurryAndStopDismisses() {
        String out = run("/greece event start artemis_hunt");
        // Starting an event prints its title and subtitle.
        assertTrue(out.contains("Started artemis_hunt") && out.contains("[title] Artemis' Hunt")
                && out.contains("[subtitle] A great stag runs"), out);
        // Only one event may run at a time.
        assertTrue(run("/greece event start hermes_caravan").contains("Could not start hermes_caravan: artemis_hunt is still running"));
        assertTrue(run("/greece event hurry").contains("fires within five seconds of artemis_hunt ending"));
        run("tick 200");
        // After 200 ticks the hunt is still active, because it only ends once its quarry is taken.
        assertEquals("artemis_hunt", scheduler().activeId());
        // Taken, the hunt ends by itself and the hurried timer still stands.
        slaySummoned();
        run("tick 200");
        // With the summoned stag slain, the hunt ends. The hurried timer then shows 0 days to the
        // next event.
        assertNull(scheduler().activeId());
        assertTrue(run("/greece event when").contains("Next world event in about 0 in-game day(s)"));
        run("/greece event start zeus_warriors");
        List<Entity> warriors = summoned();
        String stop = run("/greece event stop");
        // Stopping an event removes everything it summoned and shows smoke particles.
        assertTrue(stop.contains("Cleared the active event") && stop.contains("[particles] 12 minecraft:smoke"), stop);
        assertTrue(warriors.stream().allMatch(Entity::isRemoved));
        assertNull(scheduler().activeId());
        // Zeus' judgment refuses to start without at least 3 hostile soldiers within 32 blocks.
        assertTrue(run("/greece event start zeus_judgment").contains("it needs at least 3 hostile soldiers within 32 blocks of you"));
    }

    @Test
    void nextEventComesSoonerWithDivineStanding() {
        run("/greece nation set Player troy", "/greece favor set zeus Player 90", "tick 100");
        long days = scheduler().daysUntilNext(level());
        // With Troy as nation and 90 Zeus favor, the next event comes in 8 to 11 days.
        assertTrue(days >= 8 && days <= 11, "days " + days);
    }

    @Test
    void nothingQualifyingRetriesThenDrawsOnlyWhatCanRun() {
        for (var gate : new ConfigValue[] {BackToGreeceConfig.TROJAN_HORSE_ENABLED, BackToGreeceConfig.POSEIDON_STORM_ENABLED,
                BackToGreeceConfig.ZEUS_JUDGMENT_ENABLED, BackToGreeceConfig.ZEUS_WARRIORS_ENABLED, BackToGreeceConfig.HERA_ENVY_ENABLED,
                BackToGreeceConfig.HERMES_CARAVAN_ENABLED, BackToGreeceConfig.ARTEMIS_HUNT_ENABLED, BackToGreeceConfig.DIONYSUS_RITES_ENABLED,
                BackToGreeceConfig.ERIS_APPLE_ENABLED}) {
            // With these nine gates off, only the Nemean beast, with its glory requirement,
            // remains possible.
            gate.set(false);
        }
        run("/greece nation set Player troy", "tick 100", "/greece event hurry", "tick 100");
        // Even after hurry, nothing qualifies at glory level 0.
        assertNull(scheduler().activeId());
        run("/greece glory setlevel Player 30", "tick 400");
        // Right after glory level 30 is reached, 400 ticks still bring no event.
        assertNull(scheduler().activeId());
        run("tick 200");
        // A later retry draws the beast, the only event left.
        assertEquals("nemean_beast", scheduler().activeId());
        // Drawn by the lottery, it spent the timer: its own end sets a fresh gap.
        slaySummoned();
        run("tick 200");
        // An event drawn by the lottery uses up the hurried timer, so after it ends the next gap
        // is more than 0 days.
        assertTrue(scheduler().daysUntilNext(level()) > 0);
    }

    @Test
    void drawFollowsTheWeights() {
        for (var gate : new ConfigValue[] {BackToGreeceConfig.TROJAN_HORSE_ENABLED, BackToGreeceConfig.POSEIDON_STORM_ENABLED,
                BackToGreeceConfig.ZEUS_WARRIORS_ENABLED, BackToGreeceConfig.HERMES_CARAVAN_ENABLED, BackToGreeceConfig.DIONYSUS_RITES_ENABLED}) {
            // With these five events off, every draw here turns out to be the hunt or the apple.
            gate.set(false);
        }
        run("/greece nation set Player troy", "tick 100", "/greece event hurry");
        int hunts = 0;
        int apples = 0;
        for (int i = 0; i < 40; i++) {
            run("tick 100");
            if ("artemis_hunt".equals(scheduler().activeId())) hunts++;
            if ("eris_apple".equals(scheduler().activeId())) apples++;
            // Each draw is stopped so that the next hurried draw can run.
            run("/greece event stop");
        }
        assertEquals(40, hunts + apples);
        // The hunt must win more often, but the apple must still appear at least once in the 40
        // draws.
        assertTrue(hunts > apples && apples > 0, hunts + " hunts, " + apples + " apples");
    }

    @Test
    void runningEventIsSavedWithTheLevel() {
        run("/greece event start nemean_beast");
        // Restarting the host on the same world must reload the running event.
        host.stop();
        host = Host.start(world);
        assertEquals("nemean_beast", scheduler().activeId());
    }
}
