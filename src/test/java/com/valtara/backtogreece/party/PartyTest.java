/*
 * Drives the party system through commands, key presses and dialog clicks on a hosted server. Each
 * test starts sworn to Troy with coin and recruits a Trojan peasant. It then checks the saved
 * party attachment and the live entities against each other. The members covered are summon and
 * recall, command modes and combat targeting, the size cap, dismissal, revival, upkeep desertion,
 * rank from kills, and logout. The helpers find NPCs by role near the player, read the first party
 * member, and press the mode key until a wanted mode is reached.
 */
package com.valtara.backtogreece.party;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.valtara.backtogreece.HostTest;
import com.valtara.backtogreece.config.BackToGreeceConfig;
import com.valtara.backtogreece.economy.ExchangeLogic;
import com.valtara.backtogreece.npc.GreekNpc;
import com.valtara.backtogreece.npc.NpcRole;
import com.valtara.backtogreece.registry.ModAttachments;
import com.valtara.backtogreece.registry.ModItems;

import java.util.List;

import net.minecraft.world.entity.Mob;
import net.minecraft.world.phys.AABB;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Recruiting, the party keys and modes, and the party's bookkeeping. */
class PartyTest extends HostTest {
    /**
     * Every test begins with 20 bronze and 10 gold coins; the revive test counts its cost down
     * from these 10 gold.
     */
    @BeforeEach
    void swornWithCoin() {
        run("/greece nation set Player troy", "/give backtogreece:bronze_coin 20", "/give backtogreece:gold_coin 10");
    }

    /**
     * Searches the overworld within 64 blocks of the player's block for NPCs of one role; a
     * recruited member that is not summoned is absent from this list.
     */
    private List<GreekNpc> npcs(NpcRole role) {
        return host.server().overworld().getEntitiesOfClass(GreekNpc.class,
                new AABB(player().blockPosition()).inflate(64), n -> n.getRole() == role);
    }

    /** Recruits a Trojan peasant through his dialog and returns what was printed. */
    private String recruitPeasant() {
        run("/greece npc spawn peasant troy");
        // Only the newest peasant can still be in the world when the dialog opens: a recruited one
        // leaves, and one refused for a full party stays behind.
        return run("use " + npcs(NpcRole.PEASANT).getLast().getId(), "click Recruit this peasant");
    }

    /**
     * The tests hold at most one member, so the first member is the one under test.
     */
    private PartyMember member() {
        return ModAttachments.PARTY.get(player()).members().getFirst();
    }

    /** Presses the mode key until the owner's party is in that mode: the client keeps its last mode across worlds. */
    private String cycleTo(PartyCommandMode mode) {
        StringBuilder out = new StringBuilder();
        // At most four presses are made, and the loop stops as soon as the mode matches, so there
        // are no presses if the client already sits in the wanted mode; if four presses never
        // reach it, the assertion fails.
        for (int i = 0; i < 4 && PartyManager.modeOf(player()) != mode; i++) out.append(run("key key.backtogreece.cycle_party_mode"));
        assertEquals(mode, PartyManager.modeOf(player()));
        return out.toString();
    }

    @Test
    void keysSummonRecallAndCycleMode() {
        recruitPeasant();
        assertTrue(npcs(NpcRole.PEASANT).isEmpty());
        run("key key.backtogreece.toggle_party");
        assertEquals(1, npcs(NpcRole.PEASANT).size());
        assertTrue(member().summoned());
        String out = cycleTo(PartyCommandMode.HOLD_AGGRESSIVE);
        assertTrue(out.contains("Party: hold here and fight"), out);
        // A follower this far off would be brought to the owner's side at once
        run("/tp 30 90 0", "tick 20");
        assertTrue(npcs(NpcRole.PEASANT).getFirst().distanceTo(player()) > 20);
        run("key key.backtogreece.toggle_party");
        assertTrue(npcs(NpcRole.PEASANT).isEmpty());
        assertFalse(member().summoned());
    }

    /**
     * Takes the first living mob within 16 blocks that is not a Greek NPC, which in these tests is
     * the summoned zombie.
     */
    private Mob zombie() {
        return host.server().overworld().getEntitiesOfClass(Mob.class, new AABB(player().blockPosition()).inflate(16),
                m -> !(m instanceof GreekNpc) && m.isAlive()).getFirst();
    }

    @Test
    void membersHelpOwnerOnlyWhenAggressive() {
        recruitPeasant();
        run("key key.backtogreece.toggle_party", "/summon minecraft:zombie 10 90 0");
        cycleTo(PartyCommandMode.FOLLOW_PASSIVE);
        GreekNpc peasant = npcs(NpcRole.PEASANT).getFirst();
        Mob zombie = zombie();
        // In passive mode the player's own attack on the zombie must not give the peasant a
        // target.
        run("tick 5", "attack " + zombie.getId(), "tick 2");
        assertNull(peasant.getTarget());
        // Passive still fights what strikes its owner.
        for (int i = 0; i < 40 && player().getLastHurtByMob() != zombie; i++) run("tick 5");
        run("tick 2");
        assertEquals(zombie, peasant.getTarget());
        cycleTo(PartyCommandMode.FOLLOW_AGGRESSIVE);
        // The first zombie is killed and a fresh one summoned, so the target check reflects only
        // the new attack made in aggressive mode.
        run("/kill " + zombie.getUUID(), "/summon minecraft:zombie 10 90 0", "tick 5");
        zombie = zombie();
        run("attack " + zombie.getId(), "tick 2");
        assertEquals(zombie, peasant.getTarget());
    }

    @Test
    void recruitRefusedWhenPartyFull() {
        recruitPeasant();
        String out = recruitPeasant();
        assertTrue(out.contains("Your party is full."), out);
        assertEquals(1, ModAttachments.PARTY.get(player()).members().size());
    }

    @Test
    void loweredCapReleasesMembers() {
        recruitPeasant();
        // A cap of 0 is set for 200 ticks; the finally block puts back -1 even if ticking throws,
        // so later tests run without the override.
        BackToGreeceConfig.MAX_PARTY_SIZE_OVERRIDE.set(0);
        try {
            run("tick 200");
        } finally {
            BackToGreeceConfig.MAX_PARTY_SIZE_OVERRIDE.set(-1);
        }
        assertTrue(ModAttachments.PARTY.get(player()).members().isEmpty());
    }

    @Test
    void dismissRemovesMember() {
        recruitPeasant();
        run("key key.backtogreece.toggle_party");
        GreekNpc peasant = npcs(NpcRole.PEASANT).getFirst();
        String out = run("use " + peasant.getId(), "click Dismiss");
        assertTrue(out.contains(peasant.getGivenName() + " leaves your party."), out);
        assertTrue(ModAttachments.PARTY.get(player()).members().isEmpty());
    }

    @Test
    void deadMemberIsRevivedAtPhysicianForGold() {
        recruitPeasant();
        run("key key.backtogreece.toggle_party");
        // Killing the summoned peasant directly must mark the stored member as dead.
        npcs(NpcRole.PEASANT).getFirst().kill(host.server().overworld());
        assertTrue(member().dead());
        run("/greece npc spawn physician troy");
        String out = run("use " + npcs(NpcRole.PHYSICIAN).getFirst().getId(), "click Revive");
        assertTrue(out.contains("is restored to your party."), out);
        assertFalse(member().dead());
        // Ten gold before and eight after means the revival cost two gold.
        assertEquals(8, ExchangeLogic.count(player(), ModItems.GOLD_COIN.get()));
    }

    @Test
    void unpaidUpkeepMakesMemberDesert() {
        recruitPeasant();
        run("key key.backtogreece.toggle_party");
        // All bronze is removed and morale is set to 25; the jump to time 80000 and the following
        // ticks then must end in desertion.
        ExchangeLogic.remove(player(), ModItems.BRONZE_COIN.get(), ExchangeLogic.count(player(), ModItems.BRONZE_COIN.get()));
        ModAttachments.PARTY.set(player(), ModAttachments.PARTY.get(player()).withReplaced(member().withMorale(25)));
        run("tick 200", "/time set 80000");
        String out = run("tick 200");
        assertTrue(out.contains("has deserted"), out);
        assertTrue(ModAttachments.PARTY.get(player()).members().isEmpty());
    }

    @Test
    void killsRankMemberUp() {
        recruitPeasant();
        run("key key.backtogreece.toggle_party");
        // With 24 kills stored, the one kill below must bring the member to rank 1.
        ModAttachments.PARTY.set(player(), ModAttachments.PARTY.get(player()).withReplaced(member().withKills(24)));
        GreekNpc peasant = npcs(NpcRole.PEASANT).getFirst();
        run("/summon minecraft:zombie 3 90 0");
        Mob zombie = zombie();
        // The damage of 1000 names the peasant as the attacker, so the kill is credited to him.
        zombie.hurtServer(host.server().overworld(), host.server().overworld().damageSources().mobAttack(peasant), 1000);
        assertEquals(1, member().rank());
        assertEquals(16.0F, peasant.getMaxHealth());
    }

    @Test
    void logoutRecallsParty() {
        recruitPeasant();
        run("key key.backtogreece.toggle_party");
        // Stopping the host must recall the party: the peasant is gone and the stored member is no
        // longer marked summoned.
        host.stop();
        assertTrue(npcs(NpcRole.PEASANT).isEmpty());
        assertFalse(member().summoned());
    }
}
