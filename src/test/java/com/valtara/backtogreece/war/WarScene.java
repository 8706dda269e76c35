package com.valtara.backtogreece.war;

import com.valtara.backtogreece.HostTest;
import com.valtara.backtogreece.nation.Nation;
import com.valtara.backtogreece.npc.GreekNpc;
import com.valtara.backtogreece.npc.NpcRole;
import com.valtara.backtogreece.registry.ModAttachments;
import com.valtara.backtogreece.worldgen.CityRegistry;

import java.util.List;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.AABB;

/** Finds the Greeks a test spawned and strikes them down from the console. */
abstract class WarScene extends HostTest {
    protected ServerLevel level() {
        return host.server().overworld();
    }

    protected List<GreekNpc> npcs(NpcRole role, Nation nation) {
        return level().getEntitiesOfClass(GreekNpc.class, new AABB(player().blockPosition()).inflate(400),
                n -> n.getRole() == role && n.getNation() == nation);
    }

    protected GreekNpc npc(NpcRole role, Nation nation) {
        return npcs(role, nation).getFirst();
    }

    /** Hits the entity until it dies; returns what the blows printed. */
    protected String slay(Entity e) {
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < 500 && !e.isRemoved(); i++) out.append(run("attack " + e.getId()));
        return out.toString();
    }

    protected double lifetimeGlory() {
        return ModAttachments.GLORY.get(player()).lifetimeWeighted();
    }

    /** Teleports the player onto the ground of the column. */
    protected String tpGround(int x, int z) {
        return run("/tp " + x + " " + level().getHeight(Heightmap.Types.MOTION_BLOCKING, x, z) + " " + z);
    }

    /** Crowns a Mycenaean king (and so registers his city) on the ground at x, z. */
    protected void mycenaeanCityAt(int x, int z) {
        tpGround(x, z);
        run("/greece npc spawn king mycenae");
    }

    protected CityRegistry.CityEntry city() {
        return CityRegistry.get(level()).all().getFirst();
    }
}
