/*
 * Uses items from the player's hand through console steps such as give, hold, use and click, then
 * checks their effects on attachments, the inventory, screens and item components. The guide book
 * starts in slot 0, so given items land in slot 1, which the later tests select or read directly.
 */
package com.valtara.backtogreece.item;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.valtara.backtogreece.HostTest;
import com.valtara.backtogreece.economy.ExchangeLogic;
import com.valtara.backtogreece.registry.ModAttachments;
import com.valtara.backtogreece.registry.ModItems;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.phys.AABB;

import org.junit.jupiter.api.Test;

/** Relics, the guide book, the oath compass and the nation shields, used from the hand. */
class ItemUseTest extends HostTest {
    @Test
    void goldenFleeceDoublesGlory() {
        // The fleece is consumed on use.
        String out = run("/greece nation set Player troy", "/give backtogreece:golden_fleece", "hold 1", "use");
        assertTrue(out.contains("The Golden Fleece shines"), out);
        assertEquals(0, ExchangeLogic.count(player(), ModItems.GOLDEN_FLEECE.get()));
        run("/greece glory add Player 1");
        // 2 glory: 1 pays level 1 (costs GloryCurve.required(1)), 1 is carried
        assertEquals(1.0, ModAttachments.GLORY.get(player()).progressInLevel());
        // Level 1 is paid with one point of glory, so the level becomes 2 with 1.0 glory carried
        // over.
        assertEquals(2, ModAttachments.GLORY.get(player()).level());
    }

    @Test
    void guideBookTurnsToChaptersAndClaimsTheChart() {
        // The player starts with exactly one guide book, held in slot 0.
        assertEquals(1, ExchangeLogic.count(player(), ModItems.GUIDE_BOOK.get()));
        run("hold 0", "use", "click Next Page");
        // After one Next Page, the Nations link jumps to page 6 of 39.
        assertTrue(run("click Nations", "screen").contains("Page 6 of 39"));
        run("click Previous Page", "click Previous Page");
        // The "Your first chart" link jumps to the last page, 39.
        assertTrue(run("click Your first chart", "screen").contains("Page 39 of 39"));
        // The link runs /backtogreece_claim_starter_map; this world has no city to chart.
        assertTrue(run("click Claim your chart").contains("There is no city left to chart for you."));
    }

    @Test
    void oathCompassPointsHomeOrSaysThereIsNone() {
        // The tick lets the compass in slot 1 update its tooltip and tracker.
        run("/give backtogreece:oath_compass", "tick 1");
        ItemStack compass = player().getInventory().getItem(1);
        List<Component> lines = new ArrayList<>();
        // Only the tooltip lines are collected, so the remaining arguments are passed as null.
        compass.getItem().appendHoverText(compass, null, null, lines::add, null);
        assertEquals("You have no home city.", lines.getFirst().getString());
        // Sets the home directly on the nation attachment. One tick later the compass's lodestone
        // target moves to that position.
        ModAttachments.NATION.set(player(), ModAttachments.NATION.get(player()).withHome(new BlockPos(100, 70, -40)));
        run("tick 1");
        assertEquals(new BlockPos(100, 70, -40), compass.get(DataComponents.LODESTONE_TRACKER).target().orElseThrow().pos());
    }

    @Test
    void raisedShieldBlocksFrontalBlows() {
        // After the shield is raised and 10 ticks pass, a zombie is summoned near the player to
        // serve as the attacker.
        run("/give backtogreece:shield_of_troy", "hold 1", "use", "tick 10", "/summon minecraft:zombie 0.5 84 3");
        LivingEntity zombie = player().level().getEntitiesOfClass(LivingEntity.class,
                new AABB(player().blockPosition()).inflate(8), e -> e != player()).getFirst();
        float health = player().getHealth();
        // hurtServer returning false means the blow was blocked, so the player's health is
        // unchanged.
        assertFalse(player().hurtServer(player().level(), player().level().damageSources().mobAttack(zombie), 4));
        assertEquals(health, player().getHealth());
        ItemStack shield = player().getMainHandItem();
        // The blocked blow still wears the shield to 5 damage, and the shield is repaired with
        // iron ingots.
        assertEquals(5, shield.getDamageValue());
        assertEquals(Items.IRON_INGOT, shield.get(DataComponents.REPAIRABLE).material());
    }
}
