/*
 * Tests boons triggered by key names, their cooldown and refusal, and the passive blessings. Favor
 * and blessing end times are set on the attachment or by command. After ticks, the tests read chat
 * output, status effects, health and particles. bless() gives a god 30 favor and a blessing that
 * runs for 1000 ticks.
 */
package com.valtara.backtogreece.divine;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.valtara.backtogreece.HostTest;
import com.valtara.backtogreece.npc.GreekNpc;
import com.valtara.backtogreece.registry.ModAttachments;
import com.valtara.backtogreece.registry.ModEntities;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.animal.wolf.Wolf;
import net.minecraft.world.level.storage.TagValueInput;
import net.minecraft.world.level.storage.TagValueOutput;

import org.junit.jupiter.api.Test;

/** The boon keys, their cooldown and refusal, and the passive blessings with their lapse. */
class BoonsTest extends HostTest {
    @Test
    void hadesBoonThenCooldown() {
        // Hades' favor of 60 allows the tier 2 boon.
        String out = run("/greece favor set hades @s 60", "key key.backtogreece.boon_tier2");
        assertTrue(out.contains("Your blows will drink the life of your foes"), out);
        // Pressing again at once is refused with 45 seconds left.
        assertTrue(run("key key.backtogreece.boon_tier2").contains("That boon returns in 45 seconds."));
        assertTrue(ModAttachments.FAVOR.get(player()).cooldownEndFor(God.HADES, 2) > player().level().getGameTime());
    }

    @Test
    void hadesShadesStayTemporaryThroughASaveAndLoad() {
        // At favor 95, the tier 3 boon summons shades.
        assertTrue(run("/greece favor set hades @s 95", "key key.backtogreece.boon_tier3").contains("shades"));
        GreekNpc shade = player().level().getEntitiesOfClass(GreekNpc.class, player().getBoundingBox().inflate(4), n -> true).getFirst();
        // The shade is saved and then loaded into a new entity. Its lifespan must survive this, or
        // shades would become permanent after a reload.
        TagValueOutput saved = TagValueOutput.create(new CompoundTag());
        shade.saveWithoutId(saved);
        GreekNpc loaded = ModEntities.GREEK_NPC.get().create(player().level(), EntitySpawnReason.LOAD);
        loaded.load(TagValueInput.create(saved.tag()));
        assertEquals(shade.getLifespanTicks(), loaded.getLifespanTicks());
    }

    @Test
    void zeusStormWithoutTargetSpendsNoCooldown() {
        String out = run("/greece favor set zeus @s 95", "key key.backtogreece.boon_tier3");
        assertTrue(out.contains("There is no enemy in reach."), out);
        // With no target, the cooldown end stays at 0, so the boon is not spent.
        assertEquals(0L, ModAttachments.FAVOR.get(player()).cooldownEndFor(God.ZEUS, 3));
    }

    @Test
    void blessingsWardThenLapse() {
        // Both blessings end 150 ticks from now.
        long end = player().level().getGameTime() + 150;
        ModAttachments.FAVOR.set(player(), ModAttachments.FAVOR.get(player())
                .withFavor(God.ATHENA, 30).withBlessing(God.ATHENA, end)
                .withFavor(God.ZEUS, 30).withBlessing(God.ZEUS, end));
        // At 100 ticks both blessings are still active.
        run("tick 100");
        assertNotNull(player().getEffect(MobEffects.RESISTANCE));
        float health = player().getHealth();
        // Lightning damage is refused outright, and health does not change.
        assertFalse(player().hurtServer(player().level(), player().level().damageSources().lightningBolt(), 5));
        assertEquals(health, player().getHealth());
        // By tick 200, past the end at 150, both blessings report that they lapsed.
        String out = run("tick 100");
        assertTrue(out.contains("The blessing of Athena has lapsed.") && out.contains("The blessing of Zeus has lapsed."), out);
    }

    private void bless(God god) {
        ModAttachments.FAVOR.set(player(), ModAttachments.FAVOR.get(player())
                .withFavor(god, 30).withBlessing(god, player().level().getGameTime() + 1000));
    }

    @Test
    void poseidonGivesWaterEffects() {
        bless(God.POSEIDON);
        run("tick 100");
        assertNotNull(player().getEffect(MobEffects.WATER_BREATHING));
        assertNotNull(player().getEffect(MobEffects.DOLPHINS_GRACE));
    }

    @Test
    void hadesMarksOnlyNearbyOres() {
        bless(God.HADES);
        // The iron ore near the player gets soul particles. The diamond ore at y 60 is out of
        // range, so no particle shows at 60.5.
        String out = run("/setblock 0 82 3 minecraft:iron_ore", "/setblock 0 60 0 minecraft:diamond_ore", "tick 300");
        assertTrue(out.contains("[particles] 5 minecraft:soul at 0.5 82.5 3.5") && !out.contains("60.5"), out);
    }

    @Test
    void zeusHalvesFallDamage() {
        bless(God.ZEUS);
        // A teleport to y 95 and 40 ticks of fall leave 16.5 health, which is 3.5 taken from the
        // player's 20.
        run("/tp 0 95 0", "tick 40");
        assertEquals(16.5F, player().getHealth(), 0.01F);
    }

    @Test
    void aresStrengthensBlowsBelowHalfHealth() {
        bless(God.ARES);
        run("/summon minecraft:wolf 1 84 1");
        LivingEntity wolf = player().level().getEntitiesOfClass(Wolf.class, player().getBoundingBox().inflate(4), w -> true).get(0);
        run("attack " + wolf.getId());
        // 9 health is below half of 20, which triggers Ares' boost.
        player().setHealth(9);
        run("attack " + wolf.getId());
        // The wolf starts at 8 health. It loses 1 from the plain hit and then 1.1 from the boosted
        // hit, a tenth more.
        assertEquals(8 - 1 - 1.1F, wolf.getHealth(), 0.01F);
    }
}
