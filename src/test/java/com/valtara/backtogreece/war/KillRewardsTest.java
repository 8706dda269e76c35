/*
 * Checks the rewards and costs of killing as a player sworn to Troy. An enemy captain gives glory,
 * a gold purse, a named spear and spilled cart items. A zombie gives a small weight of glory.
 * Killing your own soldier lowers current glory without touching the lifetime total, and a party
 * member's kill gives its owner half the weight. Killing your own citizen adds hubris, and being
 * killed by a hostile Greek lowers glory progress.
 */
package com.valtara.backtogreece.war;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.valtara.backtogreece.economy.ExchangeLogic;
import com.valtara.backtogreece.glory.GloryData;
import com.valtara.backtogreece.nation.Nation;
import com.valtara.backtogreece.npc.NpcRole;
import com.valtara.backtogreece.registry.ModAttachments;
import com.valtara.backtogreece.registry.ModItems;

import java.util.Set;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.zombie.Zombie;
import net.minecraft.world.phys.AABB;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** What a kill brings: glory, purses, the captain's spoils, treachery, hubris and the death penalty. */
class KillRewardsTest extends WarScene {
    @BeforeEach
    void sworn() {
        run("/greece nation set Player troy");
    }

    @Test
    void enemyCaptainBringsGloryGoldCartAndSpear() {
        run("/greece npc spawn captain mycenae");
        String name = npc(NpcRole.CAPTAIN, Nation.MYCENAE).getGivenName();
        slay(npc(NpcRole.CAPTAIN, Nation.MYCENAE));
        assertEquals(25.0, lifetimeGlory(), 1e-9);
        int gold = ExchangeLogic.count(player(), ModItems.GOLD_COIN.get());
        // The purse is random, so only the range from 2 to 4 gold is checked.
        assertTrue(gold >= 2 && gold <= 4, "gold " + gold);
        assertTrue(run("inv").contains("minecraft:iron_spear \"Spear of " + name + "\""));
        Set<String> cart = Set.of("bronze_coin", "silver_coin", "gold_coin", "bread", "arrow", "iron_ingot");
        // The cart spills items on the ground; at least two item entities within 4 blocks must be
        // one of the listed coins or goods.
        assertTrue(level().getEntitiesOfClass(ItemEntity.class, new AABB(player().blockPosition()).inflate(4),
                e -> cart.contains(BuiltInRegistries.ITEM.getKey(e.getItem().getItem()).getPath())).size() >= 2, "the cart spills");
        assertEquals(1, ModAttachments.CHRONICLE.get(player()).enemiesSlain());
    }

    @Test
    void monsterBringsItsWeight() {
        run("/summon minecraft:zombie 2 85 0");
        slay(level().getEntitiesOfClass(Zombie.class, new AABB(player().blockPosition()).inflate(8), z -> true).getFirst());
        // A zombie kill is worth 0.05 lifetime glory.
        assertEquals(0.05, lifetimeGlory(), 1e-9);
    }

    @Test
    void killingOwnNationIsTreacheryNotGlory() {
        run("/greece glory add Player 50");
        double before = lifetimeGlory();
        GloryData held = ModAttachments.GLORY.get(player());
        run("/greece npc spawn hoplite troy");
        String out = slay(npc(NpcRole.HOPLITE, Nation.TROY));
        assertTrue(out.contains("Your glory suffers for the treachery"), out);
        // Lifetime glory stays the same while the current level or its progress drops, which the
        // next check accepts in either form.
        assertEquals(before, lifetimeGlory(), 1e-9);
        GloryData now = ModAttachments.GLORY.get(player());
        assertTrue(now.level() < held.level()
                || now.level() == held.level() && now.progressInLevel() < held.progressInLevel());
        // No silver purse is paid for killing your own side.
        assertEquals(0, ExchangeLogic.count(player(), ModItems.SILVER_COIN.get()));
    }

    @Test
    void partyOwnerGetsHalfTheWeight() {
        // The 8 bronze pay for the recruit; the player jumps 3 blocks away so the enemy peasant
        // spawns there, then returns.
        run("/give backtogreece:bronze_coin 8", "/greece npc spawn peasant troy");
        run("use " + npc(NpcRole.PEASANT, Nation.TROY).getId(), "click Recruit this peasant", "key key.backtogreece.toggle_party",
                "/tp 3 85 0", "/greece npc spawn peasant mycenae", "/tp 0 85 0");
        // Eight attacks put the enemy peasant in play, then up to 800 ticks are allowed for the
        // party member to finish him.
        for (int i = 0; i < 8; i++) run("attack " + npc(NpcRole.PEASANT, Nation.MYCENAE).getId());
        for (int i = 0; i < 40 && !npcs(NpcRole.PEASANT, Nation.MYCENAE).isEmpty(); i++) run("tick 20");
        assertTrue(npcs(NpcRole.PEASANT, Nation.MYCENAE).isEmpty());
        // A peasant's weight of 0.25, halved for a kill by the party member, gives 0.125.
        assertEquals(0.25 * 0.5, lifetimeGlory(), 1e-9);
        // The member's own kill count records the kill.
        assertEquals(1, ModAttachments.PARTY.get(player()).members().getFirst().veterancyKills());
    }

    @Test
    void slayingOwnCitizenIsHubris() {
        run("/greece npc spawn citizen troy", "/greece npc spawn citizen mycenae");
        assertTrue(slay(npc(NpcRole.CITIZEN, Nation.TROY)).contains("You have slain one of your own people"));
        // The enemy citizen's death must not mention hubris.
        assertTrue(!slay(npc(NpcRole.CITIZEN, Nation.MYCENAE)).contains("hubris"));
        // The one Trojan citizen killed must add 10 hubris.
        assertEquals(10, ModAttachments.FAVOR.get(player()).hubris());
    }

    @Test
    void hostileGreekKillingPlayerCostsGlory() {
        // One glory point gives progress a value above zero that can drop; the loop waits up to
        // 600 ticks for the elite to kill the player.
        run("/greece glory add Player 1", "/greece npc spawn elite mycenae");
        double progress = ModAttachments.GLORY.get(player()).progressInLevel();
        String out = "";
        for (int i = 0; i < 30 && !out.contains("You died"); i++) out = run("tick 20");
        assertTrue(out.contains("You died"), out);
        assertTrue(ModAttachments.GLORY.get(player()).progressInLevel() < progress);
    }
}
