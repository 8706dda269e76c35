package com.valtara.backtogreece.npc;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.valtara.backtogreece.config.BackToGreeceConfig;

import org.junit.jupiter.api.Test;

/** NPC arrows spare friends; party soldiers spare their own unless same-nation friendly fire is on. */
class FriendlyFireTest extends NpcScene {
    /**
     * The archer takes the target eight blocks off and looses through its own goal (a draw, then the interval)
     * until the target is hurt or four arrows are loosed, within 300 ticks; returns what the target lost.
     * One arrow can miss by the game's spread, so the arrows are counted by their sound.
     */
    private float shoot(GreekNpc archer, GreekNpc target) {
        target.snapTo(archer.getX() + 8, archer.getY(), archer.getZ(), 0F, 0F);
        float before = target.getHealth();
        archer.setTarget(target);
        for (int ticks = 0, arrows = 0; ticks < 300 && arrows < 4 && target.getHealth() == before; ticks += 10) {
            arrows += run("tick 10").split("entity.arrow.shoot", -1).length - 1;
        }
        return before - target.getHealth();
    }

    @Test
    void arrowsSpareOwnNationAndHitEnemies() {
        // The player steps out of the line of fire.
        run("/greece npc spawn archer troy", "/greece npc spawn hoplite troy", "/tp 0 90 -10");
        GreekNpc archer = npc(NpcRole.ARCHER);
        assertEquals(0F, shoot(archer, npc(NpcRole.HOPLITE)));
        npc(NpcRole.HOPLITE).discard();
        run("/greece npc spawn elite mycenae");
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
