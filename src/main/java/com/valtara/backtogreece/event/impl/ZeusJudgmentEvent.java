/*
 * Gives a player high in Zeus's favour a short burst of help against nearby hostile soldiers.
 * weightFor requires stored Zeus favour and at least three hostile GreekNpcs within 32 blocks.
 * start checks the hostiles again and opens a 600-tick event centred on the player. Each tick call
 * then strikes the hostile with the most health near the player, using a visual-only bolt plus 8
 * points of direct lightning damage. hostilesNear is the one query behind the gate, the start
 * check and every strike, so all three use the same range and hostility test.
 */
package com.valtara.backtogreece.event.impl;

import com.valtara.backtogreece.config.BackToGreeceConfig;
import com.valtara.backtogreece.divine.God;
import com.valtara.backtogreece.event.ActiveEvent;
import com.valtara.backtogreece.event.DivineStanding;
import com.valtara.backtogreece.event.EventScheduler;
import com.valtara.backtogreece.event.WorldEvent;
import com.valtara.backtogreece.nation.NationRelations;
import com.valtara.backtogreece.npc.GreekNpc;
import com.valtara.backtogreece.registry.ModAttachments;
import com.valtara.backtogreece.registry.ModSounds;

import java.util.Comparator;
import java.util.List;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.LightningBolt;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.AABB;

import org.jspecify.annotations.Nullable;

/**
 * Zeus Judgment: for a player high in Zeus's favour and surrounded by hostile
 * soldiers, Zeus strikes the strongest of those foes with lightning.
 */
public class ZeusJudgmentEvent implements WorldEvent {

    public static final String ID = "zeus_judgment";

    /** How much Zeus Favor you must store up before he glances your way. */
    private static final int REQUIRED_FAVOR = 50;
    /** Hostile soldiers needed within {@link #RADIUS} of the player. */
    private static final int REQUIRED_ENEMIES = 3;
    private static final double RADIUS = 32.0;

    /** Thirty seconds during which the strongest hostile is struck. */
    private static final int DURATION_TICKS = 20 * 30;

    @Override
    public String id() {
        return ID;
    }

    @Override
    public boolean enabled() {
        return BackToGreeceConfig.ZEUS_JUDGMENT_ENABLED.get();
    }

    @Override
    public int weightFor(ServerLevel level, ServerPlayer player) {
        // Favour below 50 gives weight 0 before the costlier entity scan runs.
        if (ModAttachments.FAVOR.get(player).favorOf(God.ZEUS) < REQUIRED_FAVOR) {
            return 0;
        }
        if (hostilesNear(level, player).size() < REQUIRED_ENEMIES) {
            return 0;
        }
        return DivineStanding.favored(player, God.ZEUS, 2, 8);
    }

    @Override
    public @Nullable ActiveEvent start(ServerLevel level, ServerPlayer trigger) {
        // The hostiles are counted again here, and fewer than three means no event is created at
        // all.
        if (hostilesNear(level, trigger).size() < REQUIRED_ENEMIES) {
            return null;
        }
        EventScheduler.announce(level, trigger.blockPosition(),
                "backtogreece.event.zeus_judgment.title",
                "backtogreece.event.zeus_judgment.begins");
        level.playSound(null, trigger.blockPosition(), ModSounds.EVENT_BEGINS.get(),
                SoundSource.WEATHER, 1.0F, 0.8F);

        return new ActiveEvent(
                ID,
                trigger.getUUID(),
                trigger.blockPosition(),
                0,
                level.getGameTime() + DURATION_TICKS);
    }

    @Override
    public String needs() {
        // The cast makes the message read "32" rather than "32.0".
        return "at least " + REQUIRED_ENEMIES + " hostile soldiers within " + (int) RADIUS + " blocks of you";
    }

    @Override
    public @Nullable ActiveEvent tick(ServerLevel level, ActiveEvent state) {
        ServerPlayer player = level.getServer().getPlayerList().getPlayer(state.player());
        // The event ends if the triggering player is offline, has moved to another level, or the
        // time since start has reached 600 ticks.
        if (player == null || player.level() != level || level.getGameTime() >= state.endTick()) {
            return null;
        }
        // Returning the same state keeps the event running, so a strike lands on every tick call
        // until one of the end conditions holds.
        strikeStrongest(level, player);
        return state;
    }

    /** Calls the bolt down on the strongest enemy in reach. */
    private static void strikeStrongest(ServerLevel level, ServerPlayer player) {
        // The target is picked by current health, not max health, so a wounded strong foe can lose
        // out to a healthier weak one; an empty list means no strike.
        hostilesNear(level, player).stream()
                .max(Comparator.comparingDouble(LivingEntity::getHealth))
                .ifPresent(target -> {
                    LightningBolt bolt = EntityTypes.LIGHTNING_BOLT.create(level, EntitySpawnReason.TRIGGERED);
                    if (bolt == null) {
                        return;
                    }
                    bolt.snapTo(target.getX(), target.getY(), target.getZ(), 0, 0);
                    // A visual-only bolt sets no fire and deals no damage itself; the 8 damage
                    // below is the only harm, and it goes to the target alone.
                    bolt.setVisualOnly(true);
                    level.addFreshEntity(bolt);
                    target.hurtServer(level, level.damageSources().lightningBolt(), 8.0F);
                });
    }

    private static List<GreekNpc> hostilesNear(ServerLevel level, ServerPlayer player) {
        // The box is 64 blocks on each side around the player; the distance filter then trims its
        // corners so only NPCs within a 32-block sphere count.
        return level.getEntitiesOfClass(GreekNpc.class,
                AABB.ofSize(player.position(), RADIUS * 2, RADIUS * 2, RADIUS * 2),
                npc -> npc.isAlive()
                        && NationRelations.isHostile(npc, player)
                        && player.distanceTo(npc) <= RADIUS);
    }
}
