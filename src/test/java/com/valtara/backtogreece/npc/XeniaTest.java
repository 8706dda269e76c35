/*
 * Checks that feeding a Trojan citizen pays out only once. The player is sworn to Troy with Zeus
 * favor 49 and holds two loaves. The first use of the citizen must report two favor, grant coin
 * and raise the Zeus tier. The second use must be refused and leave one loaf.
 */
package com.valtara.backtogreece.npc;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.valtara.backtogreece.divine.God;
import com.valtara.backtogreece.economy.ExchangeLogic;
import com.valtara.backtogreece.registry.ModAttachments;
import com.valtara.backtogreece.registry.ModItems;

import net.minecraft.world.item.Items;

import org.junit.jupiter.api.Test;

class XeniaTest extends NpcScene {
    @Test
    void foodToCitizenPaysCoinAndFavorOnce() {
        run("/greece nation set Player troy", "/greece favor set zeus @s 49", "/give minecraft:bread 2", "hold 1",
                "/greece npc spawn citizen troy");
        GreekNpc citizen = npc(NpcRole.CITIZEN);
        String out = run("use " + citizen.getId());
        assertTrue(out.contains("+2 favor with Zeus.") && out.contains("[Blessed]") && out.contains("[Invoker]"), out);
        int coins = ExchangeLogic.count(player(), ModItems.BRONZE_COIN.get()) + ExchangeLogic.count(player(), ModItems.SILVER_COIN.get());
        assertTrue(coins > 0);
        // Starting favor 49 plus the reported +2 gives 51, and the next assertion expects that
        // total to sit in tier 2.
        assertEquals(51, ModAttachments.FAVOR.get(player()).favorOf(God.ZEUS));
        assertEquals(2, ModAttachments.FAVOR.get(player()).tierOf(God.ZEUS));
        out = run("use " + citizen.getId());
        assertTrue(out.contains("has already shared your food."), out);
        // Two loaves were given and only the first use took one, so one loaf is left.
        assertEquals(1, ExchangeLogic.count(player(), Items.BREAD));
    }
}
