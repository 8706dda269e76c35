/*
 * Sets high hubris on the player, spawns a priest through the NPC command and attacks it until it
 * dies. It checks that slaying the priest brings a punishment that clears hubris and takes Ares'
 * favor. spawn() finds the new NPC by role near the player.
 */
package com.valtara.backtogreece.divine;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.valtara.backtogreece.HostTest;
import com.valtara.backtogreece.npc.GreekNpc;
import com.valtara.backtogreece.npc.NpcRole;
import com.valtara.backtogreece.registry.ModAttachments;

import net.minecraft.world.phys.AABB;

import org.junit.jupiter.api.Test;

/** Hubris and its punishment. */
class FavorTest extends HostTest {
    private GreekNpc spawn(NpcRole role) {
        run("/greece npc spawn " + role.getSerializedName() + " troy");
        // Takes the first NPC with the asked role within 16 blocks; it throws if none is found.
        return host.server().overworld().getEntitiesOfClass(GreekNpc.class, new AABB(player().blockPosition()).inflate(16),
                n -> n.getRole() == role).getFirst();
    }

    @Test
    void slainPriestAddsHubrisUntilPunished() {
        // Hubris starts at 80 and Ares at 30, so that the punishment can be measured.
        ModAttachments.FAVOR.set(player(), ModAttachments.FAVOR.get(player()).withHubris(80).withFavor(God.ARES, 30));
        GreekNpc priest = spawn(NpcRole.PRIEST);
        String out = "";
        // Attacks at most 60 times and keeps all the output, so that messages from any blow can be
        // checked.
        for (int i = 0; i < 60 && priest.isAlive(); i++) out += run("attack " + priest.getId());
        assertTrue(out.contains("You have slain a priest.") && out.contains("punish"), out);
        FavorData favor = ModAttachments.FAVOR.get(player());
        // The punishment resets hubris to 0 and lowers Ares from 30 to 10.
        assertEquals(0, favor.hubris());
        assertEquals(10, favor.favorOf(God.ARES));
    }
}
