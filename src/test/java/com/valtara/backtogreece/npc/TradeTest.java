/*
 * Drives merchant and farmer dialog rows for a player sworn to Troy and counts coins and goods
 * with ExchangeLogic. It covers the rows themselves and the refusals: no coins taken when the
 * player cannot pay, a player who is too far away, and an NPC that is gone. The last test follows
 * a bought war horse through fitting the chariot kit, a save and reload, and its death.
 */
package com.valtara.backtogreece.npc;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.valtara.backtogreece.economy.ExchangeLogic;
import com.valtara.backtogreece.mount.WarHorse;
import com.valtara.backtogreece.registry.ModEntities;
import com.valtara.backtogreece.registry.ModItems;
import com.valtara.backtogreece.reputation.Reputation;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.storage.TagValueInput;
import net.minecraft.world.level.storage.TagValueOutput;
import net.minecraft.world.phys.AABB;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Talk, rumours, the merchant's and the farmer's trades, and the dialog's error paths. */
class TradeTest extends NpcScene {
    /**
     * Every test runs as a Trojan, so Troy NPCs offer their trade rows.
     */
    @BeforeEach
    void sworn() {
        run("/greece nation set Player troy");
    }

    private int count(Item item) {
        return ExchangeLogic.count(player(), item);
    }

    @Test
    void talkGivesTierLineAndRaisesReputation() {
        GreekNpc merchant = talkTo(NpcRole.MERCHANT);
        String out = run("click Talk");
        assertTrue(out.contains(merchant.getGivenName()), out);
        // One talk raises the player's reputation with that merchant to 1.
        assertEquals(1, Reputation.of(player(), merchant));
    }

    @Test
    void rumourCostsSilverBelowBandFourThenIsFree() {
        run("/give backtogreece:silver_coin 2");
        GreekNpc merchant = talkTo(NpcRole.MERCHANT);
        String out = run("click Ask for rumours");
        assertTrue(out.contains("No one has heard anything new."), out);
        // A rumour costs 1 of the 2 silver.
        assertEquals(1, count(ModItems.SILVER_COIN.get()));
        run("/greece glory setlevel Player 35", "use " + merchant.getId(), "click Ask for rumours");
        // At level 35 the rumour is free, and the silver count stays at 1.
        assertEquals(1, count(ModItems.SILVER_COIN.get()));
    }

    @Test
    void merchantPriceFollowsBandDiscount() {
        run("/give backtogreece:gold_coin 10", "/greece glory setlevel Player 75");
        talkTo(NpcRole.MERCHANT);
        run("click Buy an oath compass");
        // 6 gold less band 8's quarter: 4.5, rounded to 5
        assertEquals(5, count(ModItems.GOLD_COIN.get()));
        assertEquals(1, count(ModItems.OATH_COMPASS.get()));
    }

    @Test
    void cannotPayTakesNothing() {
        run("/give backtogreece:silver_coin 2");
        talkTo(NpcRole.MERCHANT);
        String out = run("click Buy a spear");
        assertTrue(out.contains("You cannot pay."), out);
        // The spear is refused and both silver coins are kept.
        assertEquals(2, count(ModItems.SILVER_COIN.get()));
        assertEquals(0, count(Items.COPPER_SPEAR));
    }

    @Test
    void tooFarIsRefused() {
        run("/give backtogreece:bronze_coin 5");
        talkTo(NpcRole.MERCHANT);
        // The player moves away after the dialog opens, so the purchase is refused and all five
        // bronze coins stay.
        String out = run("/tp 20 90 20", "click Buy bread");
        assertTrue(out.contains("You are too far away."), out);
        assertEquals(5, count(ModItems.BRONZE_COIN.get()));
    }

    @Test
    void goneNpcIsRefused() {
        // The merchant is removed while its dialog is still open.
        talkTo(NpcRole.MERCHANT).discard();
        String out = run("click Talk");
        assertTrue(out.contains("They are no longer here."), out);
    }

    @Test
    void farmerHorseTakesChariotKitThatDropsOnDeath() {
        run("/give backtogreece:gold_coin 20");
        GreekNpc farmer = talkTo(NpcRole.FARMER);
        run("click Buy a war horse", "use " + farmer.getId(), "click Buy a chariot kit");
        // The horse and the kit together cost 16 of the 20 gold.
        assertEquals(4, count(ModItems.GOLD_COIN.get()));
        var level = host.server().overworld();
        WarHorse horse = level.getEntitiesOfClass(WarHorse.class, new AABB(player().blockPosition()).inflate(16), h -> true).getFirst();
        assertTrue(horse.isTamed() && horse.getItemBySlot(EquipmentSlot.SADDLE).is(Items.SADDLE)
                && horse.getItemBySlot(EquipmentSlot.BODY).is(Items.LEATHER_HORSE_ARMOR));
        // Records base speed and width before the kit, to compare against afterwards.
        double speed = horse.getAttribute(Attributes.MOVEMENT_SPEED).getBaseValue();
        float width = horse.getBbWidth();
        int slot = 0;
        while (!player().getInventory().getItem(slot).is(ModItems.CHARIOT_KIT.get())) slot++;
        run("hold " + slot, "use " + horse.getId());
        assertTrue(horse.hasChariot());
        // The kit multiplies base speed by 1.35 and adds 6 to the hitbox width.
        assertEquals(speed * 1.35, horse.getAttribute(Attributes.MOVEMENT_SPEED).getBaseValue(), 1e-9);
        assertEquals(width + 6.0F, horse.getBbWidth(), 1e-6F, "the chariot widens the hitbox");
        // Saving to a tag and loading into a fresh horse checks that the chariot state persists.
        TagValueOutput saved = TagValueOutput.create(new CompoundTag());
        horse.saveWithoutId(saved);
        WarHorse loaded = ModEntities.WAR_HORSE.get().create(level, EntitySpawnReason.LOAD);
        loaded.load(TagValueInput.create(saved.tag()));
        assertEquals(width + 6.0F, loaded.getBbWidth(), 1e-6F, "and stays wide once loaded");
        horse.kill(level);
        // Killing the horse drops exactly one chariot kit within 4 blocks.
        assertEquals(1, level.getEntitiesOfClass(ItemEntity.class, new AABB(horse.blockPosition()).inflate(4),
                i -> i.getItem().is(ModItems.CHARIOT_KIT.get())).size());
    }
}
