/*
 * Exercises the operator commands under /greece and the starter map claim, all through the test
 * host. Each test asserts on the chat output and on the player's attachments. Cities come from
 * placing the Trojan city structure and reading the level's city registry.
 */
package com.valtara.backtogreece.command;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.valtara.backtogreece.HostTest;
import com.valtara.backtogreece.divine.God;
import com.valtara.backtogreece.glory.GloryData;
import com.valtara.backtogreece.nation.Nation;
import com.valtara.backtogreece.npc.NpcRole;
import com.valtara.backtogreece.party.PartyMember;
import com.valtara.backtogreece.registry.ModAttachments;
import com.valtara.backtogreece.worldgen.CityRegistry;

import java.util.Optional;
import net.minecraft.core.component.DataComponents;
import net.minecraft.world.item.Items;

import org.junit.jupiter.api.Test;

/** The operator's /greece favor, nation, chronicle and cities commands, and the starter map claim. */
class GreeceCommandsTest extends HostTest {
    /** Places a Trojan city where the player stands and waits for its king, which registers it. */
    private CityRegistry.CityEntry city() {
        // The 40 ticks give the king time to appear and register the city.
        run("/place structure backtogreece:city_troy", "tick 40");
        // getFirst takes the only registered city, and it throws if registration has not happened
        // yet.
        return CityRegistry.get(host.server().overworld()).all().getFirst();
    }

    @Test
    void favorSet() {
        // Sets Ares' favor to 75 through the command and confirms it in the attachment.
        String out = run("/greece favor set ares Player 75");
        assertTrue(out.contains("ares favor set to 75"), out);
        assertEquals(75, ModAttachments.FAVOR.get(player()).favorOf(God.ARES));
    }

    @Test
    void favorSetRefusesOutOfRangeAndAbsentPlayer() {
        // 121 is one above the allowed maximum of 120, and Nobody is not online, so both commands
        // fail.
        String out = run("/greece favor set zeus Player 121", "/greece favor set zeus Nobody 5");
        assertTrue(out.contains("Integer must not be more than 120") && out.contains("No player was found"), out);
        // Neither failed command may change Zeus' favor, which stays at its starting 0.
        assertEquals(0, ModAttachments.FAVOR.get(player()).favorOf(God.ZEUS));
    }

    @Test
    void nationSetDisbandsPartyAndWipesGloryOnlyForNone() {
        run("/greece nation set Player troy", "/greece glory add Player 5");
        // A recruited hoplite is written straight into the party attachment, so there is a party
        // for the nation change to disband.
        ModAttachments.PARTY.set(player(), ModAttachments.PARTY.get(player()).withReplaced(PartyMember.recruit(NpcRole.HOPLITE, Nation.TROY, "Dolon", 25)));
        GloryData glory = ModAttachments.GLORY.get(player());
        String out = run("/greece nation set Player mycenae");
        assertTrue(out.contains("Player is now mycenae"), out);
        assertEquals(Nation.MYCENAE, ModAttachments.NATION.get(player()).nation());
        assertTrue(ModAttachments.PARTY.get(player()).members().isEmpty());
        // Moving from one nation to another leaves the glory record unchanged.
        assertEquals(glory, ModAttachments.GLORY.get(player()));
        // The command ran outside any city, so no home is set.
        assertEquals(Optional.empty(), ModAttachments.NATION.get(player()).home());
        run("/greece nation set Player none");
        // Only the none nation resets glory, back to GloryData.EMPTY.
        assertEquals(GloryData.EMPTY, ModAttachments.GLORY.get(player()));
    }

    @Test
    void nationSetInCitySetsHomeAndCitiesListsIt() {
        CityRegistry.CityEntry city = city();
        run("/greece nation set Player troy");
        // Run while standing inside the placed city, the nation change sets the city's centre as
        // home.
        assertEquals(Optional.of(city.center()), ModAttachments.NATION.get(player()).home());
        String out = run("/greece cities");
        assertTrue(out.contains(city.name() + " (troy) at " + city.center().toShortString()), out);
    }

    @Test
    void chronicleGivenOnceThereAreDeeds() {
        String out = run("/greece chronicle");
        // With no glory there are no deeds, so the priest gives no book.
        assertTrue(out.contains("You have no deeds worth writing yet."), out);
        run("/greece nation set Player troy", "/greece glory add Player 100");
        out = run("/greece chronicle");
        assertTrue(out.contains("The priest hands you your chronicle."), out);
        out = run("inv");
        assertTrue(out.contains("minecraft:written_book \"The Deeds of Player\""), out);
        // The book is read from inventory slot 1, and its first page must name the player.
        String page = player().getInventory().getItem(1).get(DataComponents.WRITTEN_BOOK_CONTENT).pages().getFirst().raw().getString();
        assertTrue(page.contains("Sing, Muse, of Player") && page.contains("Became known as Player"), page);
    }

    @Test
    void starterMapOncePerPlayer() {
        String out = run("/backtogreece_claim_starter_map");
        // Before any city is registered, there is nothing to chart.
        assertTrue(out.contains("There is no city left to chart for you."), out);
        CityRegistry.CityEntry city = city();
        // From 600 blocks away the first claim succeeds; the second one in the same run is
        // refused.
        out = run("/tp 600 90 0", "/backtogreece_claim_starter_map", "/backtogreece_claim_starter_map");
        assertTrue(out.contains("You receive Chart to ") && out.contains("You have already claimed your free chart."), out);
        assertTrue(ModAttachments.STARTER_MAP_CLAIMED.get(player()));
        // The chart is recorded by the city's centre, and a filled map lands in inventory slot 1.
        assertTrue(ModAttachments.CHARTS.get(player()).has(city.center()));
        assertEquals(Items.FILLED_MAP, player().getInventory().getItem(1).getItem());
    }
}
