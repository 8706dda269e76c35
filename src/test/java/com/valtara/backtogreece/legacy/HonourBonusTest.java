/*
 * Recruits a hoplite into the player's party and lets it die for good. It then checks the honour
 * entry, the chronicle's mourning, and the bonus to max health, which lasts through a respawn and
 * a host restart.
 */
package com.valtara.backtogreece.legacy;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.valtara.backtogreece.HostTest;
import com.valtara.backtogreece.chronicle.ChronicleData;
import com.valtara.backtogreece.config.BackToGreeceConfig;
import com.valtara.backtogreece.npc.GreekNpc;
import com.valtara.backtogreece.registry.ModAttachments;

import host.Host;
import java.util.List;
import net.minecraft.world.phys.AABB;

import org.junit.jupiter.api.Test;

/** A party member lost for good is honoured (max health on respawn and login) and mourned in the chronicle. */
class HonourBonusTest extends HostTest {
    private GreekNpc npc() {
        // Returns the first GreekNpc within 32 blocks of the player, which is the only one the
        // test spawns.
        return host.server().overworld().getEntitiesOfClass(GreekNpc.class, new AABB(player().blockPosition()).inflate(32), n -> true).getFirst();
    }

    @Test
    void memberLostForGoodIsHonouredAndMourned() {
        // Level 30 and two gold coins let the Trojan player recruit the hoplite through its
        // dialog.
        run("/greece nation set Player troy", "/greece glory setlevel Player 30", "/give backtogreece:gold_coin 2", "/greece npc spawn hoplite troy");
        run("use " + npc().getId(), "click Recruit this hoplite", "key key.backtogreece.toggle_party");
        // Permadeath after a single death makes the next kill final.
        BackToGreeceConfig.PERMADEATH_AFTER_DEATHS.set(1);
        String name = npc().getGivenName();
        String out = run("/kill " + npc().getUUID());
        assertTrue(out.contains(name + " has fallen for the last time and is lost forever."), out);
        assertEquals(List.of(name), ModAttachments.LEGACY.get(player()).honoured());
        ChronicleData chronicle = ModAttachments.CHRONICLE.get(player());
        assertEquals(1, chronicle.warbandLost());
        // The newest chronicle deed records the fall under the companion's name.
        assertEquals(new ChronicleData.Deed("fallen", name, 0), chronicle.deeds().getLast());
        run("/kill");
        // After the player dies and respawns, max health is 21.
        assertEquals(21.0F, player().getMaxHealth());
        host.stop();
        // Restarting the host on the same world shows that the bonus is applied again on login.
        host = Host.start(world);
        assertEquals(21.0F, player().getMaxHealth());
    }
}
