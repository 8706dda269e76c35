/*
 * Checks rows of the king's and priest's dialogs: paying gold for barracks upgrades, collecting
 * tribute from a conquered city's treasury, and receiving the written chronicle.
 */
package com.valtara.backtogreece.npc;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.valtara.backtogreece.economy.ExchangeLogic;
import com.valtara.backtogreece.party.PartyManager;
import com.valtara.backtogreece.registry.ModAttachments;
import com.valtara.backtogreece.registry.ModItems;
import com.valtara.backtogreece.worldgen.CityRegistry;

import net.minecraft.world.item.Items;

import org.junit.jupiter.api.Test;

/** The king's barracks and tribute rows and the priest's chronicle row. */
class KingRowsTest extends NpcScene {
    @Test
    void barracksUpgradeTakesGoldAndRaisesCapThenRefusesThePoor() {
        run("/greece nation set Player troy", "/give backtogreece:gold_coin 20");
        GreekNpc king = talkTo(NpcRole.KING);
        String out = run("click Upgrade the barracks");
        assertTrue(out.contains("Upgrades: 1."), out);
        // One upgrade costs 12 gold, leaving 8 of 20, and raises the party cap to 2.
        assertEquals(8, ExchangeLogic.count(player(), ModItems.GOLD_COIN.get()));
        assertEquals(2, PartyManager.partyCap(player()));
        out = run("use " + king.getId(), "click Upgrade the barracks");
        // With 8 gold the second upgrade is refused, and the upgrade count stays at 1.
        assertTrue(out.contains("Upgrading the barracks costs 12 gold coins."), out);
        assertEquals(1, ModAttachments.LEGACY.get(player()).barracksUpgrades());
    }

    @Test
    void tributeOfConqueredCityIsCollected() {
        // The Mycenae king stands in a city that the Trojan player then captures.
        run("/greece npc spawn king mycenae", "/greece nation set Player troy", "/greece capture troy");
        GreekNpc king = npc(NpcRole.KING);
        CityRegistry cities = CityRegistry.get(host.server().overworld());
        var city = cities.cityAt(king.blockPosition()).orElseThrow();
        // The treasury is set to 5.5, and collecting pays 5 silver.
        cities.replace(city.withTreasury(5.5, 1L));
        String out = run("use " + king.getId(), "click Collect");
        assertTrue(out.contains("You collect 5 silver in tribute"), out);
        assertEquals(5, ExchangeLogic.count(player(), ModItems.SILVER_COIN.get()));
    }

    @Test
    void priestWritesChronicleOfDeeds() {
        talkTo(NpcRole.KING);
        // The player swears to Troy through the king first, then asks the priest for the
        // chronicle.
        run("click Swear to Troy");
        talkTo(NpcRole.PRIEST);
        String out = run("click Chronicle");
        assertTrue(out.contains("The priest hands you your chronicle."), out);
        // The chronicle arrives as a single written book.
        assertEquals(1, ExchangeLogic.count(player(), Items.WRITTEN_BOOK));
    }
}
