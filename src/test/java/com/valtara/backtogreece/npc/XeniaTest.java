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
        run("/greece nation set Player troy", "/give minecraft:bread 2", "hold 1");
        GreekNpc citizen = talkTo(NpcRole.CITIZEN);
        int coins = ExchangeLogic.count(player(), ModItems.BRONZE_COIN.get()) + ExchangeLogic.count(player(), ModItems.SILVER_COIN.get());
        assertTrue(coins > 0);
        assertEquals(2, ModAttachments.FAVOR.get(player()).favorOf(God.ZEUS));
        String out = run("use " + citizen.getId());
        assertTrue(out.contains("has already shared your food."), out);
        assertEquals(1, ExchangeLogic.count(player(), Items.BREAD));
    }
}
