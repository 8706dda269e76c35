/*
 * Places cities through /place structure, the same path world generation uses, lets the server
 * tick, and checks what the placed pieces and their spawners produce. The tests cover the king
 * registering the city, citizens, entry titles, monster spawning, repopulation, coronation,
 * respawn at the plaza, gate approaches and how a size limit shrinks a city. Config values change
 * only inside with(), which puts the old value back even when an assertion fails, so settings do
 * not leak between tests on the shared host. city() returns the first registered city, so it only
 * works after a king has spawned and ticked; right after placement the registry is still empty.
 * One test reads private CityPiece fields by reflection to walk the plan's gates.
 */
package com.valtara.backtogreece.worldgen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.valtara.backtogreece.HostTest;
import com.valtara.backtogreece.config.BackToGreeceConfig;
import com.valtara.backtogreece.config.ConfigValue;
import com.valtara.backtogreece.nation.Nation;
import com.valtara.backtogreece.npc.GreekNpc;
import com.valtara.backtogreece.npc.NpcRole;
import com.valtara.backtogreece.registry.ModAttachments;
import com.valtara.backtogreece.worldgen.city.CityPiece;
import com.valtara.backtogreece.worldgen.city.CityPlan;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.structure.StructureStart;
import net.minecraft.world.phys.AABB;

import org.junit.jupiter.api.Test;

/** Cities placed as the world would place them, then lived in. */
class CityTest extends HostTest {
    private ServerLevel level() {
        return host.server().overworld();
    }

    private CityRegistry.CityEntry city() {
        return CityRegistry.get(level()).all().getFirst();
    }

    /**
     * Matches by role alone, in any nation, within 200 blocks of the player.
     */
    private List<GreekNpc> npcs(NpcRole role) {
        return level().getEntitiesOfClass(GreekNpc.class, new AABB(player().blockPosition()).inflate(200), n -> n.getRole() == role);
    }

    /** Sets a config value for the action; the next world start reloads the file's values anyway. */
    private static <T> void with(ConfigValue<T> value, T setting, Runnable action) {
        // Nested calls restore in reverse order: in aCityTakesOneNewcomerPerInterval the respawn
        // minutes are restored first, then the population cap.
        T old = value.get();
        value.set(setting);
        try {
            action.run();
        } finally {
            value.set(old);
        }
    }

    @Test
    void placedCityIsBuiltPeopledAndRegisteredByItsKing() {
        assertTrue(run("/place structure backtogreece:city_troy").contains("Generated structure backtogreece:city_troy"));
        // Straight after placement no city is known, because registration waits for the king.
        // Three ticks later the registry lists the Trojan city.
        assertTrue(run("/greece cities").contains("No cities known yet"));
        run("tick 3");
        assertTrue(run("/greece cities").contains("(troy)"));
        assertTrue(city().kingAlive());
        assertEquals(1, npcs(NpcRole.KING).size());
        assertTrue(npcs(NpcRole.CITIZEN).size() > 5);
    }

    @Test
    void enteringACityShowsItsTitleOncePerVisitAndAgainAfterAWhile() {
        // /place structure builds at the command source's position, so the player is moved first
        // and the city is placed near 0, 600.
        run("/tp 0 140 600", "/place structure backtogreece:city_mycenae", "tick 3");
        int x = city().center().getX(), z = city().center().getZ();
        // Uses the surface height of the motion-blocking heightmap at the city's centre, so the
        // teleport lands on top of the ground.
        String center = x + " " + level().getHeight(Heightmap.Types.MOTION_BLOCKING, x, z) + " " + z;
        String entered = run("/tp " + center, "tick 40");
        assertTrue(entered.contains("[title] " + city().name()));
        assertTrue(entered.contains("[subtitle] A city of Mycenae"));
        // Staying in the city another 40 ticks must not show the title again.
        assertFalse(run("tick 40").contains("[title]"));
        // 72000 ticks is one hour at 20 ticks per second, or three in-game days of 24000 ticks,
        // and after that the same visitor is greeted again.
        assertTrue(run("tick 72000").contains("[title] " + city().name()), "greeted again after a while");
    }

    @Test
    void monstersSpawnInACityOnlyWhenPeaceIsOff() {
        // Runs 1600 night ticks with the PEACEFUL_CITIES setting as the config holds it, and
        // expects no monster within 64 blocks. The same wait with the setting off must produce at
        // least one.
        run("/place structure backtogreece:city_troy", "tick 3", "/time set night", "tick 1600");
        assertTrue(level().getEntitiesOfClass(Monster.class, new AABB(player().blockPosition()).inflate(64)).isEmpty());
        with(BackToGreeceConfig.PEACEFUL_CITIES, false, () -> run("tick 1600"));
        assertFalse(level().getEntitiesOfClass(Monster.class, new AABB(player().blockPosition()).inflate(64)).isEmpty());
    }

    @Test
    void aCityTakesOneNewcomerPerInterval() {
        // Raises the cap to 100 so the cap does not limit growth. Sets the respawn time to one
        // minute, which is 1200 ticks.
        with(BackToGreeceConfig.MAX_CITY_POPULATION, 100, () -> with(BackToGreeceConfig.CITIZEN_RESPAWN_MINUTES, 1, () -> {
            run("/place structure backtogreece:city_troy", "tick 200");
            int peak = city().peakPopulation();
            assertEquals(peak, citizens());
            // subList(0, 2) needs at least two citizens in range; exactly two are killed.
            for (GreekNpc citizen : npcs(NpcRole.CITIZEN).subList(0, 2)) run("/kill " + citizen.getUUID());
            run("tick 1100");
            // After 1100 more ticks the city records a repopulation at 1200, one interval, and
            // only one of the two dead is replaced, leaving peak - 1.
            assertEquals(1200, city().lastRepopulated());
            assertEquals(peak - 1, citizens());
        }));
    }

    /** The residents the city's census counts. */
    private int citizens() {
        // Counts living Trojan NPCs within the city's extent of its centre that follow no player
        // party and hold no war role. The Troy filter means this census only fits the Trojan city
        // these tests place.
        double reach = city().extent();
        return level().getEntitiesOfClass(GreekNpc.class, new AABB(city().center()).inflate(reach),
                n -> n.isAlive() && n.getNation() == Nation.TROY && n.getPartyOwner() == null && !n.getRole().warRole()).size();
    }

    @Test
    void aConqueredCityWithoutAKingCrownsOneAfterTheConfiguredDays() {
        // The city is built Trojan and then captured for Mycenae. Its king is killed, and 200
        // ticks later the city still has no king.
        run("/place structure backtogreece:city_troy", "tick 3", "/greece capture mycenae");
        run("/kill " + npcs(NpcRole.KING).getFirst().getUUID());
        run("tick 200");
        assertFalse(city().kingAlive());
        // With CORONATION_DAYS at zero, 200 ticks are enough to crown a new king, and he must be
        // Mycenaean, the conqueror's nation.
        with(BackToGreeceConfig.CORONATION_DAYS, 0, () -> run("tick 200"));
        assertTrue(city().kingAlive());
        assertEquals(Nation.MYCENAE, npcs(NpcRole.KING).getFirst().getNation());
    }

    @Test
    void aSwornPlayerRespawnsAtTheirCitysPlaza() {
        run("/place structure backtogreece:city_troy", "tick 3", "/greece nation set Player troy", "/tp 300 90 300");
        // The player, sworn to Troy and moved to 300, 90, 300, must respawn one block above the
        // plaza centre of the only placed city, and the nation attachment must now hold a home.
        assertTrue(run("/kill").contains("You return home, to the city of Troy."));
        StructureStart start = level().structureManager().starts().getFirst();
        CityPiece piece = (CityPiece) start.getPieces().getFirst();
        assertEquals(piece.plazaCentre().above(), player().blockPosition());
        assertTrue(ModAttachments.NATION.get(player()).home().isPresent());
    }

    @Test
    void gateApproachesStepAtMostOneBlockAcrossChunks() throws ReflectiveOperationException {
        run("/place structure backtogreece:city_troy");
        CityPiece piece = (CityPiece) level().structureManager().starts().getFirst().getPieces().getFirst();
        // field() looks up a field declared on the piece's own runtime class, so plan, originX and
        // originZ must be declared on CityPiece itself.
        CityPlan plan = (CityPlan) field(piece, "plan");
        int ox = (int) field(piece, "originX"), oz = (int) field(piece, "originZ");
        for (CityPlan.Gate gate : plan.gates()) {
            // Chooses the outward direction. The gate's coordinate across the wall is compared
            // with half the plan span: with a span of 100 and a gate at 98, 98 >= 50 gives +1; at
            // 2 it gives -1.
            int out = (gate.alongX() ? gate.z() : gate.x()) >= plan.span / 2 ? 1 : -1;
            // Steps outward over wall cells, at most wallThickness of them, so checking starts at
            // the first cell beyond the wall.
            int step = 1;
            while (step <= plan.wallThickness() && plan.isWall(gate.alongX() ? gate.x() : gate.x() + out * step, gate.alongX() ? gate.z() + out * step : gate.z())) step++;
            int previous = -1;
            // Checks six consecutive steps, from that first outside step to five beyond it.
            for (int last = step + 5; step <= last; step++) {
                int[] tops = new int[3];
                // Samples the centre line of the approach and one cell to either side. Each top is
                // found by climbing from y = 60 to the first air, so the tread must not lie below
                // 60.
                for (int across = -1; across <= 1; across++) {
                    int x = ox + (gate.alongX() ? gate.x() + across : gate.x() + out * step);
                    int z = oz + (gate.alongX() ? gate.z() + out * step : gate.z() + across);
                    // The tread's top: the first air going up, as the passage above it is cleared.
                    int y = 60;
                    while (!level().getBlockState(new BlockPos(x, y, z)).isAir()) y++;
                    tops[across + 1] = y;
                }
                String at = gate + " step " + step + ": " + java.util.Arrays.toString(tops) + " after " + previous;
                // The three tops of a step must be equal, so the tread is level across.
                assertTrue(tops[0] == tops[1] && tops[1] == tops[2], at);
                // Consecutive steps may differ by at most one block; previous is -1 only before
                // the first step is measured.
                assertTrue(previous < 0 || Math.abs(tops[1] - previous) <= 1, at);
                previous = tops[1];
            }
        }
    }

    private static Object field(Object owner, String name) throws ReflectiveOperationException {
        java.lang.reflect.Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    @Test
    void aSiteBelowSeaLevelIsRefused() {
        // At 200, 70, 200 both the city and the temple must be refused, and no structure start may
        // be recorded.
        String out = run("/tp 200 70 200", "/place structure backtogreece:city_troy", "/place structure backtogreece:temple");
        assertTrue(out.contains("Could not place structure backtogreece:city_troy"));
        assertTrue(out.contains("Could not place structure backtogreece:temple"));
        assertTrue(level().structureManager().starts().isEmpty());
    }

    @Test
    void aCityTooWideForTheDiameterShrinksStepByStep() {
        with(BackToGreeceConfig.MAX_CITY_BUILDINGS, 1000, () -> with(BackToGreeceConfig.MIN_CITY_BUILDINGS, 8, () -> {
            // Placements are made under a 256 limit, then 30 less than the width that results,
            // then a limit of 1. Each must still generate, and the widths must strictly fall.
            int full = placedWidth(256);
            int shrunk = placedWidth(full - 30);
            int smallest = placedWidth(1);
            assertTrue(full > shrunk && shrunk > smallest);
        }));
    }

    /** Places the city at the spawn chunk under the given diameter limit; the width of its box. */
    private int placedWidth(int diameter) {
        // A one-element array carries the width out of the lambda, because a local variable
        // changed inside a lambda would not compile.
        int[] width = new int[1];
        with(BackToGreeceConfig.MAX_CITY_DIAMETER, diameter, () -> {
            assertTrue(run("/place structure backtogreece:city_mycenae").contains("Generated"));
            // Each call adds a new start, so getLast() is the city just placed; the width is maxX
            // minus minX of its bounding box.
            width[0] = level().structureManager().starts().getLast().getBoundingBox().maxX() - level().structureManager().starts().getLast().getBoundingBox().minX();
        });
        return width[0];
    }

    @Test
    void spawnersStayFrozenWhileNpcSpawnersAreDisabled() {
        // While spawners are disabled, placement plus 20 ticks yields no king and no registered
        // city. One tick after the setting is restored, exactly one king appears.
        with(BackToGreeceConfig.NPC_SPAWNERS_ENABLED, false, () -> run("/place structure backtogreece:city_troy", "tick 20"));
        assertTrue(npcs(NpcRole.KING).isEmpty());
        assertTrue(CityRegistry.get(level()).all().isEmpty());
        run("tick 1");
        assertEquals(1, npcs(NpcRole.KING).size());
    }
}
