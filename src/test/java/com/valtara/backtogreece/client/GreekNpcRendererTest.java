/*
 * Tests the NPC renderer through the test host. It spawns NPCs with console commands, renders them
 * with the host's render command, and checks the printed skin path, arm pose and name tag. The
 * NpcSkins fallback and slim choices are called directly.
 */
package com.valtara.backtogreece.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.valtara.backtogreece.HostTest;
import com.valtara.backtogreece.client.render.NpcSkins;
import com.valtara.backtogreece.npc.GreekNpc;
import com.valtara.backtogreece.npc.NpcGender;
import com.valtara.backtogreece.npc.NpcRole;

import net.minecraft.world.phys.AABB;

import org.junit.jupiter.api.Test;

/** The NPC renderer: skins from NpcSkins, the shield arm, the quest marker and the party nameplate. */
class GreekNpcRendererTest extends HostTest {
    private static final String NPC = "backtogreece:textures/entity/npc/";

    /**
     * run returns only printed text, so the spawned NPC is looked up again by role.
     */
    private GreekNpc spawn(NpcRole role) {
        run("/greece npc spawn " + role.getSerializedName() + " troy");
        return npc(role);
    }

    /**
     * Takes the last matching NPC within 16 blocks of the player. getLast throws on an empty list,
     * so a failed spawn fails the test here.
     */
    private GreekNpc npc(NpcRole role) {
        return host.server().overworld().getEntitiesOfClass(GreekNpc.class, new AABB(player().blockPosition()).inflate(16),
                n -> n.getRole() == role).getLast();
    }

    @Test
    void kingWearsHisSkinAndMarkerUntilSworn() {
        GreekNpc king = spawn(NpcRole.KING);
        // Gender is chosen at spawn, so the expected text follows it: a queen renders with 3 px
        // arms and the queen skin, a king with 4 px arms and the king skin.
        boolean queen = king.getGender() == NpcGender.FEMALE;
        String out = run("render " + king.getId());
        assertTrue(out.contains(queen ? "3 px arms) entity_cutout " + NPC + "queens/queen.png"
                : "4 px arms) entity_cutout " + NPC + "kings/king.png"), out);
        assertTrue(out.contains("name tag \"!\""), out);
        // Once the player belongs to troy, the king must render with no name tag at all.
        run("/greece nation set Player troy");
        assertFalse(run("render " + king.getId()).contains("name tag"));
    }

    @Test
    void hopliteRaisesHisShieldArm() {
        String out = run("render " + spawn(NpcRole.HOPLITE).getId());
        // Arm angles print as x/y/z, so this pins the hoplite's whole arm pose exactly.
        assertTrue(out.contains(NPC + "hoplites/hoplite.png turned right_arm -0.31/0.00/0.00, left_arm -1.05/-0.94/0.00"), out);
    }

    @Test
    void hoveredPartyMemberShowsNameAndHealth() {
        run("/greece nation set Player troy", "/give backtogreece:bronze_coin 20");
        // Inputs replay in order: use the peasant, click the recruit option, press U, then run one
        // tick.
        run("use " + spawn(NpcRole.PEASANT).getId(), "click Recruit this peasant", "key U", "tick 1");
        GreekNpc member = npc(NpcRole.PEASANT);
        String out = run("render " + member.getId());
        // Two spaces separate the given name from current / max health. The recruited peasant is
        // expected at 14 of 14.
        assertTrue(out.contains("name tag \"" + member.getGivenName() + "  14 / 14\""), out);
    }

    @Test
    void skinFallsBackFromGenderToRoleToTemplateAndSlimFromPixels() {
        assertEquals(NPC + "sonofposeidon/sonofposeidon.png", NpcSkins.textureFor(NpcRole.KING, NpcGender.MALE, true, 7).toString());
        // A female farmer gets the plain role skin, the middle step of the fallback. The female
        // citizen below, with -7, lands on the template, the last step.
        assertEquals(NPC + "farmers/farmer.png", NpcSkins.textureFor(NpcRole.FARMER, NpcGender.FEMALE, false, 7).toString());
        assertEquals(NPC + "template/citizen.png", NpcSkins.textureFor(NpcRole.CITIZEN, NpcGender.FEMALE, false, -7).toString());
        assertEquals(NPC + "citizensmale/citizen.png", NpcSkins.textureFor(NpcRole.CITIZEN, NpcGender.MALE, false, -7).toString());
        // Slimness is judged from the chosen texture, so the female king's skin must be slim and
        // the male king's must not.
        assertTrue(NpcSkins.isSlim(NpcSkins.textureFor(NpcRole.KING, NpcGender.FEMALE, false, 7)));
        assertFalse(NpcSkins.isSlim(NpcSkins.textureFor(NpcRole.KING, NpcGender.MALE, false, 7)));
    }
}
