/*
 * Registers a city for one nation and captures it for another, then ticks to check that tribute
 * builds up. It also kills the player with Charon's obol enabled, to see what the respawn keeps.
 * The config switch is set back to off in finally.
 */
package com.valtara.backtogreece.economy;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.valtara.backtogreece.HostTest;
import com.valtara.backtogreece.config.BackToGreeceConfig;
import com.valtara.backtogreece.nation.Nation;
import com.valtara.backtogreece.registry.ModItems;
import com.valtara.backtogreece.worldgen.CityRegistry;

import net.minecraft.core.BlockPos;
import net.minecraft.world.item.Items;

import org.junit.jupiter.api.Test;

/** Tribute from a conquered city, and Charon's obol. */
class TributeAndObolTest extends HostTest {
    @Test
    void conqueredCityAccruesTribute() {
        CityRegistry cities = CityRegistry.get(host.server().overworld());
        // The city is registered as Mycenaean at 200 70 200, and Troy then captures it.
        cities.registerCity(new BlockPos(200, 70, 200), Nation.MYCENAE, 48, false);
        cities.capture(new BlockPos(200, 70, 200), Nation.TROY);
        run("tick 100");
        CityRegistry.CityEntry city = cities.all().getFirst();
        // After 100 ticks, the captured city has an accrual time and a positive treasury.
        assertTrue(city.lastAccrual() > 0 && city.treasury() > 0, city.toString());
    }

    @Test
    void obolKeepsThePocketsForTheRespawn() {
        // The obol is switched on only for this test and off again afterwards.
        BackToGreeceConfig.CHARONS_OBOL_ENABLED.set(true);
        try {
            String out = run("/give backtogreece:gold_coin 5", "/give minecraft:bread 3", "/kill");
            assertTrue(out.contains("You died"), out);
            // Of the 5 gold coins, 4 remain after the respawn, and the 3 breads are all kept.
            assertEquals(4, ExchangeLogic.count(player(), ModItems.GOLD_COIN.get()));
            assertEquals(3, ExchangeLogic.count(player(), Items.BREAD));
        } finally {
            BackToGreeceConfig.CHARONS_OBOL_ENABLED.set(false);
        }
    }
}
