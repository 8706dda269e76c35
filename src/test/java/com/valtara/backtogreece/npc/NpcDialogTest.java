/*
 * Covers spawned NPC stats and the dialog screen. That includes the header, standing and role
 * buttons, swearing at and renouncing before a king, and the refusals: a player who stands too far
 * away, and a payload for a king of another nation.
 */
package com.valtara.backtogreece.npc;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.valtara.backtogreece.nation.Nation;
import com.valtara.backtogreece.net.payload.LeaveNationPayload;
import com.valtara.backtogreece.registry.ModAttachments;

import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.Items;
import net.neoforged.neoforge.client.network.ClientPacketDistributor;

import org.junit.jupiter.api.Test;

class NpcDialogTest extends NpcScene {
    @Test
    void spawnGivesNamedNpcWithRoleGearAndHealth() {
        String out = run("/greece npc spawn hoplite mycenae");
        GreekNpc npc = npc(NpcRole.HOPLITE);
        assertTrue(out.contains("Spawned " + npc.getGivenName() + " the hoplite"), out);
        assertEquals(Nation.MYCENAE, npc.getNation());
        // A spawned hoplite has 26 max health and a copper spear, and is male.
        assertEquals(26.0F, npc.getMaxHealth());
        assertTrue(npc.getItemBySlot(EquipmentSlot.MAINHAND).is(Items.COPPER_SPEAR));
        assertEquals(NpcGender.MALE, npc.getGender());
    }

    @Test
    void dialogShowsHeaderStandingAndRoleButtons() {
        run("/greece nation set Player troy");
        GreekNpc merchant = talkTo(NpcRole.MERCHANT);
        String screen = run("screen");
        // The header shows the given name, the role and the age in years.
        assertTrue(screen.contains(merchant.getGivenName() + ", Merchant, age " + merchant.getAgeYears()), screen);
        // A Trojan player has Stranger standing with a Trojan merchant but still sees the trade
        // rows.
        assertTrue(screen.contains("Stranger") && screen.contains("[button] Buy bread (bronze)")
                && screen.contains("[button] Ask for rumours (1 silver)"), screen);
    }

    @Test
    void strangerSeesOnlyLeave() {
        // A player with no nation sees no trade rows, only Leave.
        talkTo(NpcRole.MERCHANT);
        String screen = run("screen");
        assertFalse(screen.contains("Buy bread"), screen);
        assertTrue(screen.contains("[button] Leave"), screen);
    }

    @Test
    void soldierAboveOnesGloryShowsContempt() {
        run("/greece nation set Player troy");
        talkTo(NpcRole.HOPLITE);
        String screen = run("screen");
        // A hoplite refuses a player with too little glory and offers no Recruit row.
        assertTrue(screen.contains("not beside") && !screen.contains("Recruit"), screen);
    }

    @Test
    void swearingAtKingSetsNationGloryChronicleAndBroadcast() {
        // Level 5 before swearing becomes level 1 after it.
        run("/greece glory setlevel Player 5");
        talkTo(NpcRole.KING);
        // The typed name becomes the player's given name.
        String out = run("type Achilleus", "click Swear to Troy");
        var sworn = ModAttachments.NATION.get(player());
        assertEquals(Nation.TROY, sworn.nation());
        assertEquals("Achilleus", sworn.givenName());
        assertTrue(sworn.home().isPresent());
        assertEquals(1, ModAttachments.GLORY.get(player()).level());
        assertEquals("sworn", ModAttachments.CHRONICLE.get(player()).deeds().getLast().key());
        assertTrue(out.contains("[Sworn]") && out.contains("Achilleus has sworn an oath to Troy."), out);
    }

    @Test
    void swearingFromTooFarDoesNothing() {
        talkTo(NpcRole.KING);
        // The dialog is opened near the king, but clicking after moving away leaves the player
        // without a nation.
        run("/tp 20 90 20", "click Swear to Troy");
        assertFalse(ModAttachments.NATION.get(player()).hasNation());
    }

    @Test
    void renounceHalvesLevelAndCancelChangesNothing() {
        run("/greece nation set Player troy", "/greece glory setlevel Player 7");
        GreekNpc king = talkTo(NpcRole.KING);
        // Cancelling at the confirmation leaves the oath unchanged.
        run("click Renounce my oath", "click Cancel");
        assertEquals(Nation.TROY, ModAttachments.NATION.get(player()).nation());
        String out = run("use " + king.getId(), "click Renounce my oath", "click Renounce Troy");
        assertEquals(Nation.NONE, ModAttachments.NATION.get(player()).nation());
        // Renouncing halves level 7 to 3.
        assertEquals(3, ModAttachments.GLORY.get(player()).level());
        assertTrue(out.contains("renounced"), out);
    }

    @Test
    void renounceAtAnotherKingIsRefused() {
        run("/greece nation set Player mycenae", "/greece npc spawn king troy");
        GreekNpc king = npc(NpcRole.KING);
        // Mycenae's man is Troy's enemy, so the screen never opens: the payload is sent as a modded client could.
        ClientPacketDistributor.sendToServer(new LeaveNationPayload(king.getId()));
        // The server ignores the payload, so the player stays with Mycenae.
        assertEquals(Nation.MYCENAE, ModAttachments.NATION.get(player()).nation());
    }
}
