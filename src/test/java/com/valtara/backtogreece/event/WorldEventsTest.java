/*
 * Starts each world event by console command on a scene that meets its needs, then checks its
 * opening text, what it summons or places, and the outcome once it resolves. The @BeforeEach hook
 * swears the player to Troy first; GloryCommandTest shows that a player with no nation earns no
 * glory, so the glory rewards checked here depend on it. EventScene supplies the shared helpers
 * (run, summoned, slaySummoned, scheduler, level, player). scheduler().activeId() is non-null
 * while an event runs and null once it has ended. Most outcomes are read from the output of a
 * later 100-tick advance, not from the kill itself.
 */
package com.valtara.backtogreece.event;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.valtara.backtogreece.economy.ExchangeLogic;
import com.valtara.backtogreece.nation.Nation;
import com.valtara.backtogreece.nation.NationRelations;
import com.valtara.backtogreece.npc.GreekNpc;
import com.valtara.backtogreece.registry.ModAttachments;
import com.valtara.backtogreece.registry.ModBlocks;
import com.valtara.backtogreece.registry.ModItems;

import net.minecraft.core.BlockPos;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LightningBolt;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.animal.equine.Horse;
import net.minecraft.world.entity.animal.wolf.Wolf;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Items;
import net.minecraft.world.phys.AABB;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Each of the eleven world events, started by command on a scene that meets its needs, run to its end. */
class WorldEventsTest extends EventScene {
    /**
     * Items the Dionysus reveller may ask for, indexed by the active event's stage and appended to
     * "/give minecraft:". For example, at stage 0 the player receives "bread 3".
     */
    private static final String[] ASKS = {"bread 3", "cooked_beef 2", "cooked_mutton 2", "sweet_berries 6", "apple 3", "honey_bottle 1"};

    /**
     * Binds the player to Troy before every test. The Hermes test relies on this when it compares
     * the merchant's nation to the player's.
     */
    @BeforeEach
    void sworn() {
        run("/greece nation set Player troy");
    }

    /**
     * Reads lifetime weighted glory, the running total earned, so a reward compares as a raw
     * amount such as 80.0 whatever level it reached.
     */
    private double glory() {
        return ModAttachments.GLORY.get(player()).lifetimeWeighted();
    }

    /**
     * Advances the world 100 ticks and returns the console output, so a test can search it for an
     * event's closing line.
     */
    private String tickEvent() {
        return run("tick 100");
    }

    @Test
    void artemisStagCannotBeRiddenAndPaysWhenTaken() {
        assertTrue(run("/greece event start artemis_hunt").contains("[subtitle] A great stag runs"));
        run("use " + summoned().get(0).getId());
        // The stag is a Horse, but using it must neither seat the player nor tame it.
        assertFalse(summoned().get(0).isVehicle() || ((Horse) summoned().get(0)).isTamed());
        slaySummoned();
        assertTrue(tickEvent().contains("The stag is taken. The hunt is yours."));
        // Taking the stag pays 80 glory and two gold coins.
        assertEquals(80.0, glory(), 1e-9);
        assertEquals(2, ExchangeLogic.count(player(), ModItems.GOLD_COIN.get()));
    }

    @Test
    void poseidonStormRaidersBeatenBackClearTheSky() {
        // Moves the player to -80 90 -80 before trying to start the storm.
        run("/tp -80 90 -80");
        // A single start command may not begin the event, so it is repeated up to 30 times until
        // the scheduler reports an active event.
        for (int i = 0; i < 30 && scheduler().activeId() == null; i++) run("/greece event start poseidon_storm");
        assertTrue(level().isThundering());
        BlockPos shore = scheduler().active().origin();
        // Moves the player to the event's origin before the raiders are inspected and slain.
        run("/tp " + shore.getX() + " " + shore.getY() + " " + shore.getZ());
        assertTrue(summoned().stream().allMatch(e -> ((LivingEntity) e).getMainHandItem().is(Items.TRIDENT)));
        slaySummoned();
        assertTrue(tickEvent().contains("The raiders of the sea are beaten back."));
        // Beating the raiders also stops the rain that the storm began.
        assertFalse(level().isRaining());
    }

    @Test
    void zeusJudgmentStrikesTheStrongestFoeThenEnds() {
        // Three Mycenae hoplites serve as foes near the Trojan player for Zeus to strike.
        run("/greece npc spawn hoplite mycenae", "/greece npc spawn hoplite mycenae", "/greece npc spawn hoplite mycenae");
        assertTrue(run("/greece event start zeus_judgment").contains("Started zeus_judgment"));
        tickEvent();
        AABB around = new AABB(player().blockPosition()).inflate(32);
        assertFalse(level().getEntitiesOfClass(LightningBolt.class, around).isEmpty());
        // At least one NPC within 32 blocks has lost health, showing that the strike landed on
        // someone.
        assertTrue(level().getEntitiesOfClass(GreekNpc.class, around).stream().anyMatch(n -> n.getHealth() < n.getMaxHealth()));
        // With no further action, 600 more ticks end the event on its own.
        run("tick 600");
        assertNull(scheduler().activeId());
    }

    @Test
    void zeusWarriorsDescendAndAreBeaten() {
        assertTrue(run("/greece event start zeus_warriors").contains("Warriors of Zeus descend in lightning!"));
        assertTrue(summoned().stream().allMatch(e -> ((LivingEntity) e).getItemBySlot(EquipmentSlot.HEAD).is(Items.GOLDEN_HELMET)));
        slaySummoned();
        assertTrue(tickEvent().contains("The warriors of Zeus are beaten."));
    }

    @Test
    void hadesDeadRiseInWavesUntilLaidToRest() {
        run("/time set night");
        assertTrue(run("/greece event start hades_rising").contains("The dead rise from the earth!"));
        String out = "";
        // Runs at most 20 rounds of 100 ticks. Each round slays the current wave while the event
        // is still active, and out keeps the last round's output, which should hold the closing
        // line.
        for (int i = 0; i < 20 && scheduler().activeId() != null; i++) {
            out = tickEvent();
            if (scheduler().activeId() != null) slaySummoned();
        }
        assertTrue(out.contains("The dead are laid to rest."), out);
    }

    @Test
    void heraSendsWolvesUntilDawn() {
        // The wolves are sent at night, and the switch to day at the next step is what ends the
        // event.
        run("/time set night", "/greece event start hera_envy");
        tickEvent();
        var wolves = summoned();
        // An empty list would pass the allMatch check, so the test also requires at least one
        // wolf, and every wolf must target the player.
        assertTrue(!wolves.isEmpty() && wolves.stream().allMatch(e -> e instanceof Wolf w && w.getTarget() == player()));
        run("/time set day");
        assertTrue(tickEvent().contains("Dawn comes and Hera's wolves slink away."));
        // The wolves gathered before dawn must all have been removed.
        assertTrue(wolves.stream().allMatch(Entity::isRemoved));
    }

    @Test
    void hermesCaravanMerchantCarriesGold() {
        assertTrue(run("/greece event start hermes_caravan").contains("A merchant caravan travels the road nearby."));
        GreekNpc merchant = (GreekNpc) summoned().get(0);
        // The caravan merchant belongs to the player's own nation.
        assertEquals(NationRelations.of(player()), merchant.getNation());
        slaySummoned();
        tickEvent();
        assertNull(scheduler().activeId());
        // The merchant's death leaves gold coins on the ground within 3 blocks of where it stood.
        assertTrue(level().getEntitiesOfClass(ItemEntity.class, new AABB(merchant.blockPosition()).inflate(3),
                i -> i.getItem().is(ModItems.GOLD_COIN.get())).size() > 0);
    }

    @Test
    void dionysusRevellerFedThroughTheErrandDialog() {
        run("/greece event start dionysus_rites");
        // Gives the player exactly the item the reveller asks for at the current stage.
        run("/give minecraft:" + ASKS[scheduler().active().stage()]);
        Entity reveller = summoned().get(0);
        // Moves the player to the reveller so that the use is within reach; TradeTest shows that
        // dialogs refuse players who are too far away.
        run("/tp " + reveller.getX() + " " + reveller.getY() + " " + reveller.getZ());
        String out = run("use " + reveller.getId(), "click Give");
        assertTrue(out.contains("blesses you"), out);
        // Feeding the reveller pays 30 glory, four silver coins and Regeneration, and ends the
        // event.
        assertEquals(30.0, glory(), 1e-9);
        assertEquals(4, ExchangeLogic.count(player(), ModItems.SILVER_COIN.get()));
        assertTrue(player().getEffect(MobEffects.REGENERATION) != null);
        assertNull(scheduler().activeId());
    }

    @Test
    void dionysusRefusalBringsHubris() {
        run("/greece event start dionysus_rites");
        Entity reveller = summoned().get(0);
        run("/tp " + reveller.getX() + " " + reveller.getY() + " " + reveller.getZ());
        assertTrue(run("use " + reveller.getId(), "click Refuse").contains("You refused Dionysus."));
        // Refusing the reveller adds 12 hubris to the player's favor.
        assertEquals(12, ModAttachments.FAVOR.get(player()).hubris());
        assertNull(scheduler().activeId());
    }

    @Test
    void nemeanBeastSlainGivesAdamant() {
        assertTrue(run("/greece event start nemean_beast").contains("[subtitle] A beast prowls"));
        slaySummoned();
        assertTrue(tickEvent().contains("The Nemean Beast is slain!"));
        assertEquals(1, ExchangeLogic.count(player(), ModItems.ADAMANT_SHARD.get()));
    }

    @Test
    void erisAppleClaimedAtThePlinthBringsDiscord() {
        run("/greece event start eris_apple", "/greece npc spawn citizen troy");
        GreekNpc citizen = level().getEntitiesOfClass(GreekNpc.class, new AABB(player().blockPosition()).inflate(2)).get(0);
        // Before the apple is claimed, the player's fellow Trojan is not hostile to them.
        assertFalse(NationRelations.isHostile(citizen, player()));
        BlockPos plinth = scheduler().active().origin();
        String out = run("useon " + plinth.getX() + " " + plinth.getY() + " " + plinth.getZ());
        assertTrue(out.contains("Eris marks you with discord."), out);
        assertEquals(1, ExchangeLogic.count(player(), Items.ENCHANTED_GOLDEN_APPLE));
        // Claiming the apple removes the plinth and gives an enchanted golden apple.
        assertTrue(level().getBlockState(plinth).isAir());
        // After the claim, the same citizen is hostile to the player.
        assertTrue(NationRelations.isHostile(citizen, player()));
    }

    @Test
    void trojanHorseBurnedWithFlintAndSteel() {
        // A Trojan king is present for the horse to be offered. The player's slot 0 already holds
        // the guide book, so the flint and steel lands in slot 1 and "hold 1" selects it.
        run("/greece npc spawn king troy", "/greece event start trojan_horse", "/give minecraft:flint_and_steel", "hold 1");
        // The block one step toward +z from the event origin is part of the wooden horse.
        BlockPos leg = scheduler().active().origin().offset(0, 0, 1);
        assertTrue(level().getBlockState(leg).is(ModBlocks.TROJAN_HORSE.get()));
        assertTrue(run("useon " + leg.getX() + " " + leg.getY() + " " + leg.getZ()).contains("The wooden horse has been burned."));
        assertFalse(level().getBlockState(leg).is(ModBlocks.TROJAN_HORSE.get()));
        assertEquals(30.0, glory(), 1e-9);
        assertNull(scheduler().activeId());
    }

    @Test
    void trojanHorseStoppedIsTakenDown() {
        run("/greece npc spawn king troy", "/greece event start trojan_horse");
        BlockPos leg = scheduler().active().origin().offset(0, 0, 1);
        // Stopping the event by command removes the horse's blocks.
        run("/greece event stop");
        assertFalse(level().getBlockState(leg).is(ModBlocks.TROJAN_HORSE.get()));
    }

    @Test
    void trojanHorseAcceptedOpensAtDark() {
        run("/greece npc spawn king troy", "/greece event start trojan_horse");
        BlockPos leg = scheduler().active().origin().offset(0, 0, 1);
        // Using the horse empty-handed accepts it, which is the opposite outcome to burning it.
        assertTrue(run("useon " + leg.getX() + " " + leg.getY() + " " + leg.getZ()).contains("Athena is pleased."));
        run("/time set night");
        assertTrue(tickEvent().contains("The wooden horse opens and enemy soldiers pour out!"));
        // At nightfall the accepted horse releases six Mycenae soldiers within 64 blocks of the
        // player.
        assertEquals(6, level().getEntitiesOfClass(GreekNpc.class, new AABB(player().blockPosition()).inflate(64),
                n -> n.getNation() == Nation.MYCENAE).size());
    }
}
