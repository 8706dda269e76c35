/*
 * Checks that a Mycenaean city names exactly one champion from two champion spawners placed beside
 * it. The test checks his health and name, then kills him as a player sworn to Troy. It expects
 * the bounty message, six gold, 60 lifetime glory and a chronicle deed.
 */
package com.valtara.backtogreece.war;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.valtara.backtogreece.economy.ExchangeLogic;
import com.valtara.backtogreece.nation.Nation;
import com.valtara.backtogreece.npc.GreekNpc;
import com.valtara.backtogreece.npc.NpcRole;
import com.valtara.backtogreece.registry.ModAttachments;
import com.valtara.backtogreece.registry.ModItems;

import net.minecraft.world.level.levelgen.Heightmap;

import org.junit.jupiter.api.Test;

/** A city anoints one champion from its barracks spawners; his death pays the bounty. */
class ChampionTest extends WarScene {
    /**
     * Builds a setblock command at the top of the motion-blocking heightmap, so the spawner sits
     * on the surface; its data asks for a Mycenaean champion.
     */
    private String spawner(int x, int z) {
        int y = level().getHeight(Heightmap.Types.MOTION_BLOCKING, x, z);
        return "/setblock " + x + " " + y + " " + z + " backtogreece:npc_spawner{Role:\"champion\",Nation:\"mycenae\"}";
    }

    @Test
    void cityAnointsOneChampionAndHisDeathPaysTheBounty() {
        run("/greece nation set Player troy");
        mycenaeanCityAt(0, 0);
        run(spawner(10, 0), spawner(-10, 0), "tick 2");
        GreekNpc champion = npc(NpcRole.CHAMPION, Nation.MYCENAE);
        assertEquals(1, npcs(NpcRole.CHAMPION, Nation.MYCENAE).size());
        // The second spawner finds the champion already named and adds an elite to the count.
        assertEquals(3, npcs(NpcRole.ELITE, Nation.MYCENAE).size(), "the second spawner yields an elite");
        assertTrue(champion.isNamedChampion() && city().championNamed());
        // The anointed champion has a fixed maximum health of 120.
        assertEquals(120.0, champion.getMaxHealth(), 1e-6);
        String name = Champions.nameFor("Mycenae", Nation.MYCENAE);
        assertEquals(name, champion.getName().getString());
        String out = slay(champion);
        assertTrue(out.contains("Player has slain " + name + ", champion of Mycenae!"), out);
        // The test gives the player no coin, so all six gold come from the bounty.
        assertEquals(6, ExchangeLogic.count(player(), ModItems.GOLD_COIN.get()));
        assertEquals(60.0, lifetimeGlory(), 1e-9);
        assertEquals(1, ModAttachments.CHRONICLE.get(player()).championsSlain());
        assertEquals("champion", ModAttachments.CHRONICLE.get(player()).deeds().getLast().key());
    }
}
