package com.valtara.backtogreece.divine;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.valtara.backtogreece.HostTest;
import com.valtara.backtogreece.registry.ModAttachments;

import net.minecraft.world.effect.MobEffects;

import org.junit.jupiter.api.Test;

/** The boon keys, their cooldown and refusal, and the passive blessings with their lapse. */
class BoonsTest extends HostTest {
    @Test
    void hadesBoonThenCooldown() {
        String out = run("/greece favor set hades @s 60", "key key.backtogreece.boon_tier2");
        assertTrue(out.contains("Your blows will drink the life of your foes"), out);
        assertTrue(run("key key.backtogreece.boon_tier2").contains("That boon returns in 45 seconds."));
        assertTrue(ModAttachments.FAVOR.get(player()).cooldownEndFor(God.HADES, 2) > player().level().getGameTime());
    }

    @Test
    void zeusStormWithoutTargetSpendsNoCooldown() {
        String out = run("/greece favor set zeus @s 95", "key key.backtogreece.boon_tier3");
        assertTrue(out.contains("There is no enemy in reach."), out);
        assertEquals(0L, ModAttachments.FAVOR.get(player()).cooldownEndFor(God.ZEUS, 3));
    }

    @Test
    void blessingsWardThenLapse() {
        long end = player().level().getGameTime() + 150;
        ModAttachments.FAVOR.set(player(), ModAttachments.FAVOR.get(player())
                .withFavor(God.ATHENA, 30).withBlessing(God.ATHENA, end)
                .withFavor(God.ZEUS, 30).withBlessing(God.ZEUS, end));
        run("tick 100");
        assertNotNull(player().getEffect(MobEffects.RESISTANCE));
        float health = player().getHealth();
        assertFalse(player().hurtServer(player().level(), player().level().damageSources().lightningBolt(), 5));
        assertEquals(health, player().getHealth());
        String out = run("tick 100");
        assertTrue(out.contains("The blessing of Athena has lapsed.") && out.contains("The blessing of Zeus has lapsed."), out);
    }
}
