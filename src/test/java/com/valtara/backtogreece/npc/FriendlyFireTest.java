package com.valtara.backtogreece.npc;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.valtara.backtogreece.config.BackToGreeceConfig;

import net.minecraft.world.entity.projectile.ProjectileUtil;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import org.junit.jupiter.api.Test;

/** NPC arrows spare friends; party soldiers spare their own unless same-nation friendly fire is on. */
class FriendlyFireTest extends NpcScene {
    private float shoot(GreekNpc archer, GreekNpc target) {
        var level = host.server().overworld();
        var arrow = ProjectileUtil.getMobArrow(archer, new ItemStack(Items.ARROW), 1F, new ItemStack(Items.BOW));
        float before = target.getHealth();
        target.hurtServer(level, level.damageSources().arrow(arrow, archer), 4F);
        return before - target.getHealth();
    }

    @Test
    void arrowsSpareOwnNationAndHitEnemies() {
        run("/greece npc spawn archer troy", "/greece npc spawn hoplite troy", "/greece npc spawn elite mycenae");
        GreekNpc archer = npc(NpcRole.ARCHER);
        assertEquals(0F, shoot(archer, npc(NpcRole.HOPLITE)));
        assertTrue(shoot(archer, npc(NpcRole.ELITE)) > 0F);
    }

    @Test
    void partySoldiersSpareEachOtherUnlessConfigured() {
        run("/greece nation set Player troy", "/greece glory setlevel Player 25", "/give backtogreece:bronze_coin 16");
        for (int i = 0; i < 2; i++) {
            talkTo(NpcRole.PEASANT);
            run("click Recruit this peasant");
        }
        run("key key.backtogreece.toggle_party");
        var pair = host.server().overworld().getEntitiesOfClass(GreekNpc.class, player().getBoundingBox().inflate(16), n -> true);
        pair.get(0).setTarget(pair.get(1));
        assertEquals(null, pair.get(0).getTarget());
        BackToGreeceConfig.FRIENDLY_FIRE_SAME_NATION.set(true);
        try {
            pair.get(0).setTarget(pair.get(1));
        } finally {
            BackToGreeceConfig.FRIENDLY_FIRE_SAME_NATION.set(false);
        }
        assertEquals(pair.get(1), pair.get(0).getTarget());
    }
}
