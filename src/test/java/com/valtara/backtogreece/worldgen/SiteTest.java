/*
 * Places temples and war camps with /place structure, the same path world generation uses, and
 * checks them through the world and through player actions. One test checks that a camp's box
 * holds no coarse dirt, then buys a rumour from a citizen that must point to a temple placed at a
 * known spot. The other opens a temple chest and an extra chest that uses the same temple loot
 * table, and counts relics in the inventory text.
 */
package com.valtara.backtogreece.worldgen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.valtara.backtogreece.HostTest;
import com.valtara.backtogreece.loot.RelicStructureClaims;
import com.valtara.backtogreece.npc.GreekNpc;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.phys.AABB;

import org.junit.jupiter.api.Test;

/** Temples and war camps placed as the world would place them. */
class SiteTest extends HostTest {
    private static final List<String> RELICS = List.of("Golden Fleece", "Nereid's Pearl", "Asphodel Bloom", "Olive Branch", "Adamant Shard");

    /**
     * Counts inventory lines that mention any relic name, so it counts lines, not items.
     */
    private static long relics(String inventory) {
        return inventory.lines().filter(line -> RELICS.stream().anyMatch(line::contains)).count();
    }

    @Test
    void campsMatchTheirGroundAndRumoursLeadToTemples() {
        run("/place structure backtogreece:war_camp_troy", "/tp 100 90 0", "/place structure backtogreece:temple", "/tp 40 82 0",
                "/greece nation set Player troy", "/give backtogreece:silver_coin 1", "/greece npc spawn citizen troy");
        var level = host.server().overworld();
        // The camp is the first start because it was placed before the temple.
        BoundingBox camp = level.structureManager().starts().getFirst().getBoundingBox();
        for (BlockPos pos : BlockPos.betweenClosed(new BlockPos(camp.minX(), camp.minY(), camp.minZ()), new BlockPos(camp.maxX(), camp.maxY(), camp.maxZ()))) {
            assertFalse(level.getBlockState(pos).is(Blocks.COARSE_DIRT));
        }
        // The teller is the first NPC within 2 blocks of the player, which is the citizen just
        // spawned at the player's feet.
        GreekNpc teller = level.getEntitiesOfClass(GreekNpc.class, new AABB(player().blockPosition()).inflate(2), n -> true).getFirst();
        // The rumour costs the one silver coin given above, and it must report the temple's x and
        // z as 104, 8.
        assertTrue(run("use " + teller.getId(), "click Ask for rumours (1 silver)").contains("a temple stands near 104, 8."));
    }

    @Test
    void aTemplesRelicComesOutOfOnlyOneChest() {
        run("/place structure backtogreece:temple", "/setblock 6 84 6 minecraft:chest{LootTable:\"backtogreece:chests/temple\"}");
        // After both chests are opened, the inventory must still list exactly one relic. The claim
        // recorded under the temple's id and position must also be set.
        assertEquals(1, relics(run("useon 10 84 8", "inv")));
        assertEquals(1, relics(run("useon 6 84 6", "inv")));
        assertTrue(RelicStructureClaims.get(host.server().overworld()).isClaimed("backtogreece:temple@4,83,4"));
    }
}
