/*
 * Runs war groups on the test host through console commands and ticks, then checks the results in
 * the world: the tracker's list of groups, the Greek NPCs carrying a group id, campfires, and the
 * chat and sound text that run returns. Each test builds its scene with the WarScene helpers, for
 * example a Mycenaean city made by spawning its king. It then gets a group either from /greece war
 * spawn or from the periodic spawner, and advances time with tick. members() reads the tracker's
 * first group, so it throws if no group exists. It also only looks within 400 blocks of the
 * player, so the player must stay near the column when it is called.
 */
package com.valtara.backtogreece.war;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.valtara.backtogreece.config.BackToGreeceConfig;
import com.valtara.backtogreece.nation.Nation;
import com.valtara.backtogreece.npc.GreekNpc;
import com.valtara.backtogreece.npc.NpcRole;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;

import org.junit.jupiter.api.Test;

/** War groups: the muster, the march, the camp, standing down, the periodic spawner and army sieges. */
class WarGroupTest extends WarScene {
    private WarGroupTracker tracker() {
        return WarGroupTracker.get(level());
    }

    /**
     * Collects every Greek NPC whose war group id equals the first tracked group's id, searching a
     * box around the player's block that is grown by 400 blocks on each side.
     */
    private List<GreekNpc> members() {
        WarGroup group = tracker().all().getFirst();
        return level().getEntitiesOfClass(GreekNpc.class, new AABB(player().blockPosition()).inflate(400),
                n -> group.id().equals(n.getWarGroupId()));
    }

    @Test
    void groupMarchesOnEnemyCityCampsAndStandsDown() {
        // The city stands 250 blocks east of the origin, where the player stands, so the spawned
        // Trojan group reports the city's centre, 250, y, 0, as its target.
        mycenaeanCityAt(250, 0);
        tpGround(0, 0);
        String out = run("/greece war spawn troy");
        BlockPos target = city().center();
        assertTrue(out.contains("marching on 250, " + target.getY() + ", 0"), out);
        WarGroup group = tracker().all().getFirst();
        // The count printed at muster must equal the live count the group keeps, and that count
        // must equal the number of tagged NPCs actually found in the world.
        assertTrue(out.contains("war group of " + group.membersAlive() + " "), out);
        assertEquals(group.membersAlive(), members().size());
        assertTrue(group.captainAlive());
        assertEquals(1, npcs(NpcRole.STANDARD_BEARER, Nation.TROY).size());
        // After 200 ticks the output must contain the goat horn sound, which the test names as the
        // horn on sighting.
        assertTrue(run("tick 200").contains("[sound] minecraft:item.goat_horn.sound.0"), "the horn on sighting");
        // Every member starts near x = 0, so after 200 ticks each must be past x = 20, heading
        // toward the city at x = 250.
        assertTrue(members().stream().allMatch(m -> m.getX() > 20), "the column marches east");
        GreekNpc captain = npc(NpcRole.CAPTAIN, Nation.TROY);
        run("/time set night");
        BlockPos fire = null;
        // Polls one tick at a time, for at most 20 ticks, and scans a 17 by 5 by 17 box around the
        // captain's current block (from -8 to +8 across, -2 to +2 up). It stops on the first tick
        // that finds a campfire.
        for (int t = 0; t < 20 && fire == null; t++) {
            run("tick 1");
            for (BlockPos p : BlockPos.betweenClosed(captain.blockPosition().offset(-8, -2, -8), captain.blockPosition().offset(8, 2, 8)))
                if (level().getBlockState(p).is(Blocks.CAMPFIRE)) fire = p.immutable();
        }
        assertNotNull(fire, "camp at night");
        assertNotEquals(captain.blockPosition(), fire, "the fire is laid beside the captain, not under him");
        double x = captain.getX();
        run("tick 100");
        // During 100 night ticks the captain may drift less than 12 blocks east, so a halted camp
        // passes and a resumed march fails.
        assertTrue(captain.getX() < x + 12, "the march halts at night (a stroll at most)");
        // At x = -300 the player is 550 blocks from the target city, and one tick later the
        // tracker must hold no groups.
        run("/tp -300 90 0", "tick 1");
        assertTrue(tracker().all().isEmpty());
    }

    @Test
    void slayingTheWholeGroupRepelsIt() {
        // Because the player is sworn to Troy, the Mycenaean group is an enemy, and killing every
        // member must print the broken-group message and award more than 100 lifetime glory.
        run("/greece nation set Player troy", "/greece war spawn mycenae");
        String out = "";
        for (GreekNpc m : members()) out += slay(m);
        assertTrue(out.contains("You broke the enemy war group."), out);
        assertTrue(tracker().all().isEmpty());
        assertTrue(lifetimeGlory() > 100);
    }

    @Test
    void spawnerMustersByIntervalUpToCap() {
        // Both settings are saved here and put back in the finally block, so a failed assertion
        // still leaves the shared config as it was.
        int interval = BackToGreeceConfig.WAR_GROUP_SPAWN_INTERVAL_MINUTES.get(), cap = BackToGreeceConfig.MAX_CONCURRENT_WAR_GROUPS.get();
        try {
            BackToGreeceConfig.WAR_GROUP_SPAWN_INTERVAL_MINUTES.set(1);
            // With a cap of zero, 1200 ticks (one minute at 20 ticks per second, the interval set
            // above) must muster nothing.
            BackToGreeceConfig.MAX_CONCURRENT_WAR_GROUPS.set(0);
            run("tick 1200");
            assertTrue(tracker().all().isEmpty());
            // Raising the cap does not muster at once. The test expects nothing within 1000 ticks
            // and exactly one group by 1200.
            BackToGreeceConfig.MAX_CONCURRENT_WAR_GROUPS.set(6);
            run("tick 1000");
            assertTrue(tracker().all().isEmpty());
            run("tick 200");
            assertEquals(1, tracker().all().size());
            // The nearest member must stand between 50 and 160 blocks from the player, which is
            // the ring the message describes.
            double d = members().stream().mapToDouble(m -> m.distanceTo(player())).min().orElseThrow();
            assertTrue(d > 50 && d < 160, "mustered in the ring around the player: " + d);
        } finally {
            BackToGreeceConfig.WAR_GROUP_SPAWN_INTERVAL_MINUTES.set(interval);
            BackToGreeceConfig.MAX_CONCURRENT_WAR_GROUPS.set(cap);
        }
    }

    @Test
    void armyTakesCityOnceKingIsDead() {
        mycenaeanCityAt(0, 0);
        // Kills every Greek NPC within 20 blocks of the king's spot, the king included, so the
        // city has no living king. List.copyOf takes the list before any kill runs.
        for (GreekNpc m : List.copyOf(level().getEntitiesOfClass(GreekNpc.class, new AABB(player().blockPosition()).inflate(20), n -> true)))
            run("/kill " + m.getUUID());
        assertFalse(city().kingAlive());
        tpGround(60, 0);
        // The group is spawned 60 blocks from a kingless city, and within 20 ticks it must both
        // begin the siege and take the city.
        String out = run("/greece war spawn troy", "tick 20");
        assertTrue(out.contains("A Trojan army lays siege to " + city().name()), out);
        assertTrue(out.contains(city().name() + " has fallen to Troy!"), out);
        assertEquals(Nation.TROY, city().nation());
    }

    @Test
    void truceWhenArmyLeavesTheWalls() {
        mycenaeanCityAt(0, 0);
        tpGround(60, 0);
        assertTrue(run("/greece war spawn troy", "tick 20").contains("A Trojan army lays siege to"));
        assertTrue(city().underSiege());
        run("/time set night");
        // Every member is moved to x = 260, far from the city at the origin, and the player moves
        // to x = 150. The 600 ticks that follow must end the siege with a truce.
        for (GreekNpc m : members()) m.teleportTo(260, m.getY(), 0);
        tpGround(150, 0);
        String out = run("tick 600");
        assertTrue(out.contains("The siege of " + city().name() + " ends in"), out);
        assertTrue(out.contains("The Trojan army has left the walls of " + city().name() + ". A truce holds."), out);
        assertFalse(city().underSiege());
        // The group itself stays tracked after the truce; only its sieging flag clears.
        assertFalse(tracker().all().getFirst().sieging());
    }
}
