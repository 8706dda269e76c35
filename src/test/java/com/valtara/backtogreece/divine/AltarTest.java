/*
 * Places altars with a set block command and uses them with items from chosen hotbar slots. It
 * checks rite outcomes through chat output, the favor attachment and item counts. Cases include a
 * Zeus rite with a relic, a wrong offering, the claim cap and the count of animals killed for
 * Hades. favor() re-reads the attachment, so each check sees the latest value.
 */
package com.valtara.backtogreece.divine;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.valtara.backtogreece.HostTest;
import com.valtara.backtogreece.economy.ExchangeLogic;
import com.valtara.backtogreece.registry.ModAttachments;
import com.valtara.backtogreece.registry.ModItems;

import net.minecraft.core.registries.Registries;
import net.minecraft.tags.EnchantmentTags;

import org.junit.jupiter.api.Test;

/** Altar rites: the Zeus rite with its relic, the wrong offering, the claim cap, Hades' kills. */
class AltarTest extends HostTest {
    // At 2 70 2 the rite variant asks Zeus for 4 diamonds.
    private static final String ZEUS_ALTAR = "/setblock 2 70 2 backtogreece:altar{God:\"zeus\"}";

    private FavorData favor() {
        return ModAttachments.FAVOR.get(player());
    }

    @Test
    void zeusRiteWithRelicGrantsFavorOnce() {
        // Hades starts at 30 so that the rite's cost to him can be measured. The altar is used
        // once from slot 1, then slot 2 is selected for the next use.
        run("/greece favor set hades @s 30", ZEUS_ALTAR, "/give minecraft:diamond 10",
                "/give backtogreece:golden_fleece", "hold 1", "useon 2 70 2", "hold 2");
        String out = run("useon 2 70 2");
        assertTrue(out.contains("Zeus accepts your offering.") && out.contains("[Sacrifice]")
                && out.contains("Zeus has taught you"), out);
        // Zeus goes from 0 to 35, Hades drops from 30 to 20, and Zeus has taught the player one
        // enchantment.
        assertEquals(35, favor().favorOf(God.ZEUS));
        assertEquals(20, favor().favorOf(God.HADES));
        assertEquals(1, favor().taughtOf(God.ZEUS));
        // Taught, it is offered from the enchanting table's pool.
        var enchantments = host.server().registryAccess().lookupOrThrow(Registries.ENCHANTMENT);
        var strike = enchantments.get(GodEnchantment.ZEUS_STRIKE.key()).orElseThrow();
        assertTrue(enchantments.get(EnchantmentTags.IN_ENCHANTING_TABLE).orElseThrow().contains(strike)
                && GodEnchantments.isOfferedTo(player(), strike));
        assertTrue(favor().isBlessed(God.ZEUS, player().level().getGameTime()));
        // 4 of the 10 diamonds were taken, leaving 6.
        assertEquals(6, ExchangeLogic.count(player(), net.minecraft.world.item.Items.DIAMOND));
        // Using the same altar again is refused once the rite is complete.
        assertTrue(run("hold 1", "useon 2 70 2").contains("already completed the rite"));
    }

    @Test
    void wrongOfferingIsRefusedAndKept() {
        String out = run(ZEUS_ALTAR, "/give backtogreece:gold_coin 10", "hold 1", "useon 2 70 2");
        // A wrong offering only names the count asked for.
        assertTrue(out.contains("Zeus asks for 4"), out);
        // All 10 coins stay in the inventory.
        assertEquals(10, ExchangeLogic.count(player(), ModItems.GOLD_COIN.get()));
    }

    @Test
    void claimCapRefusesAnotherAltar() {
        // Three claims on Zeus reach the cap for this test.
        ModAttachments.FAVOR.set(player(), favor().withClaimed(God.ZEUS).withClaimed(God.ZEUS).withClaimed(God.ZEUS));
        String out = run(ZEUS_ALTAR, "/give minecraft:diamond 4", "hold 1", "useon 2 70 2");
        assertTrue(out.contains("You have completed as many altars of Zeus as you may."), out);
        // At the cap, none of the 4 diamonds is taken.
        assertEquals(4, ExchangeLogic.count(player(), net.minecraft.world.item.Items.DIAMOND));
    }

    @Test
    void hadesCountsAnimalsKilledNearby() {
        run("/setblock 2 84 2 backtogreece:altar{God:\"hades\"}", "/summon minecraft:wolf 1 84 1");
        // The wolf is found within 4 blocks of the player and kept by id.
        int wolf = player().level().getEntitiesOfClass(net.minecraft.world.entity.animal.wolf.Wolf.class,
                player().getBoundingBox().inflate(4), w -> true).get(0).getId();
        // Attacks at most 10 times, stopping once the wolf is gone from the level.
        for (int i = 0; i < 10 && player().level().getEntity(wolf) != null; i++) run("attack " + wolf);
        // One kill counted against a need of 10 leaves 9.
        assertTrue(run("useon 2 84 2").contains("Hades waits for 9 more animals"));
    }
}
