/*
 * Raises a night-time horde of dead NPCs in waves around the player who triggered it. start
 * requires darkness and free ground, announces the event and rolls how many dead to raise. tick
 * counts that number down through stage() while raiseWave summons up to three at a time near an
 * origin that follows the triggering player whenever triggerOf finds them. Once nothing is left to
 * raise, the event ends when aliveOf reports none alive, or earlier at dawn or the deadline.
 */
package com.valtara.backtogreece.event.impl;

import com.valtara.backtogreece.config.BackToGreeceConfig;
import com.valtara.backtogreece.divine.God;
import com.valtara.backtogreece.event.ActiveEvent;
import com.valtara.backtogreece.event.DivineStanding;
import com.valtara.backtogreece.event.EventScheduler;
import com.valtara.backtogreece.event.EventSpawns;
import com.valtara.backtogreece.event.WorldEvent;
import com.valtara.backtogreece.npc.DivineHost;
import com.valtara.backtogreece.npc.GreekNpc;
import com.valtara.backtogreece.npc.NpcRole;
import com.valtara.backtogreece.registry.ModSounds;

import java.util.List;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import org.jspecify.annotations.Nullable;

public class HadesRisingEvent implements WorldEvent {

    public static final String ID = "hades_rising";

    private static final int SPAWN_RADIUS = 28;
    private static final int PER_WAVE = 3;
    private static final int MIN_DEAD = 8;
    private static final int MAX_DEAD = 16;
    private static final float DEAD_HEALTH = 24.0f;

    @Override public String id() { return ID; }

    @Override public boolean enabled() {
        return BackToGreeceConfig.HADES_RISING_ENABLED.get();
    }

    @Override public int weightFor(ServerLevel level, ServerPlayer player) {
        if (!level.isDarkOutside()) return 0;
        return DivineStanding.slighted(player, God.HADES, 1, 6);
    }

    @Override public @Nullable ActiveEvent start(ServerLevel level, ServerPlayer player) {
        if (!level.isDarkOutside()) return null;
        if (EventSpawns.findGround(level, player.blockPosition(), SPAWN_RADIUS) == null) return null;
        EventScheduler.announce(level, player.blockPosition(),
                "backtogreece.event.hades_rising.title", "backtogreece.event.hades_rising.begins");
        level.playSound(null, player.blockPosition(), ModSounds.EVENT_BEGINS.get(),
                SoundSource.HOSTILE, 1.0f, 0.6f);
        // nextInt(9) returns 0..8, so the horde holds 8 to 16 dead; a roll of 5 gives 13, which
        // tick then reads back as stage().
        int total = MIN_DEAD + level.getRandom().nextInt(MAX_DEAD - MIN_DEAD + 1);
        return new ActiveEvent(ID, player.getUUID(), player.blockPosition(), total,
                level.getGameTime() + DURATION_TICKS);
    }

    @Override public String needs() { return "nightfall, and open ground near you"; }

    @Override public @Nullable ActiveEvent tick(ServerLevel level, ActiveEvent state) {
        // Either the game-time deadline or daylight forces the ending branch on this tick, even
        // with dead still unraised.
        boolean hardDeadline = level.getGameTime() >= state.endTick() || level.isBrightOutside();
        Player player = EventSpawns.triggerOf(level, state);
        // With no triggering player found, waves keep rising around the last known origin.
        ActiveEvent here = player == null ? state : state.withOrigin(player.blockPosition());

        // Each tick spawns one wave and returns early, so the end check below runs only once the
        // count hits zero or the deadline arrives. A count of 13 rises as 3, 3, 3, 3, 1 at best. A
        // wave that finds no ground raises none and leaves the count for the next tick.
        if (!hardDeadline && here.stage() > 0) {
            List<UUID> raised = raiseWave(level, here);
            return here.withStage(here.stage() - raised.size()).withSpawned(raised);
        }

        if (hardDeadline || EventSpawns.aliveOf(level, here) == 0) {
            // Survivors select the dawn message; none alive selects the laid-to-rest message.
            EventScheduler.announce(level, here.origin(),
                    "backtogreece.event.hades_rising.title",
                    EventSpawns.aliveOf(level, here) > 0
                            ? "backtogreece.event.hades_rising.dawn"
                            : "backtogreece.event.hades_rising.laid_to_rest");
            return null;
        }
        return here;
    }

    private static List<UUID> raiseWave(ServerLevel level, ActiveEvent state) {
        List<UUID> raised = EventSpawns.roster();
        // raised.size() < stage() trims the last wave, so a stage of 1 raises one. A failed ground
        // search or summon spends its attempt without retrying.
        for (int i = 0; i < PER_WAVE && raised.size() < state.stage(); i++) {
            BlockPos spot = EventSpawns.findGround(level, state.origin(), SPAWN_RADIUS);
            if (spot == null) continue;
            boolean archer = level.getRandom().nextBoolean();
            GreekNpc dead = EventSpawns.summon(level, spot,
                    archer ? NpcRole.ARCHER : NpcRole.HOPLITE, DivineHost.UNDERWORLD,
                    "backtogreece.event.hades_rising.dead", DEAD_HEALTH,
                    new ItemStack(archer ? Items.BOW : Items.STONE_SPEAR));
            if (dead == null) continue;
            // Both effects last Integer.MAX_VALUE ticks at amplifier 0, ambient and with particles
            // hidden.
            dead.addEffect(new MobEffectInstance(MobEffects.SLOWNESS, Integer.MAX_VALUE, 0, true, false));
            dead.addEffect(new MobEffectInstance(MobEffects.FIRE_RESISTANCE, Integer.MAX_VALUE, 0, true, false));
            level.sendParticles(ParticleTypes.SOUL, spot.getX() + 0.5, spot.getY() + 0.2, spot.getZ() + 0.5,
                    30, 0.4, 0.1, 0.4, 0.03);
            level.playSound(null, spot, SoundEvents.SOUL_ESCAPE.value(), SoundSource.HOSTILE, 1.0f, 0.7f);
            raised.add(dead.getUUID());
        }
        return raised;
    }
}
