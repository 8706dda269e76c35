package com.valtara.backtogreece.npc;

import com.valtara.backtogreece.HostTest;

import net.minecraft.world.phys.AABB;

/** Finds the NPCs a test spawned from the console. */
abstract class NpcScene extends HostTest {
    protected GreekNpc npc(NpcRole role) {
        return host.server().overworld().getEntitiesOfClass(GreekNpc.class, new AABB(player().blockPosition()).inflate(64),
                n -> n.getRole() == role).getFirst();
    }

    /** Spawns an NPC of the role for Troy and opens his dialog; returns him. */
    protected GreekNpc talkTo(NpcRole role) {
        run("/greece npc spawn " + role.getSerializedName() + " troy");
        GreekNpc npc = npc(role);
        run("use " + npc.getId());
        return npc;
    }
}
