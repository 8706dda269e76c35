/*
 * Sends wolves after a player standing under the night sky, spawning them around wherever that
 * player currently is. start only checks for darkness and ground within 40 blocks and announces;
 * it creates no entities and starts at stage 0. Each tick finds the player again, moves the origin
 * to them and, while aliveOf reports fewer than ten, sends two more wolves through sendWolf, each
 * aimed at that player. Losing the player, daylight or the deadline ends it with the dawn message.
 */
package com.valtara.backtogreece.event.impl;

import com.valtara.backtogreece.config.BackToGreeceConfig;
import com.valtara.backtogreece.divine.God;
import com.valtara.backtogreece.event.ActiveEvent;
import com.valtara.backtogreece.event.DivineStanding;
import com.valtara.backtogreece.event.EventScheduler;
import com.valtara.backtogreece.event.EventSpawns;
import com.valtara.backtogreece.event.WorldEvent;
import com.valtara.backtogreece.registry.ModSounds;

import java.util.List;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.animal.wolf.Wolf;
import net.minecraft.world.entity.player.Player;

import org.jspecify.annotations.Nullable;

public class HeraEnvyEvent implements WorldEvent {

    public static final String ID = "hera_envy";

    private static final int SPAWN_RADIUS = 40;
    private static final int PER_WAVE = 2;
    private static final int MAX_ALIVE = 10;

    @Override public String id() { return ID; }

    @Override public boolean enabled() {
        return BackToGreeceConfig.HERA_ENVY_ENABLED.get();
    }

    @Override public int weightFor(ServerLevel level, ServerPlayer player) {
        // Zero weight unless it is dark and the player's block has open sky above it.
        if (!level.isDarkOutside() || !level.canSeeSky(player.blockPosition())) return 0;
        return DivineStanding.favored(player, God.ZEUS, 1, 5);
    }

    @Override public @Nullable ActiveEvent start(ServerLevel level, ServerPlayer player) {
        if (!level.isDarkOutside()) return null;
        if (EventSpawns.findGround(level, player.blockPosition(), SPAWN_RADIUS) == null) return null;
        EventScheduler.announce(level, player.blockPosition(),
                "backtogreece.event.hera_envy.title", "backtogreece.event.hera_envy.begins");
        level.playSound(null, player.blockPosition(), ModSounds.EVENT_BEGINS.get(),
                SoundSource.HOSTILE, 1.2f, 0.5f);
        return new ActiveEvent(ID, player.getUUID(), player.blockPosition(), 0,
                level.getGameTime() + DURATION_TICKS);
    }

    @Override public String needs() { return "nightfall, and open ground near you"; }

    @Override public @Nullable ActiveEvent tick(ServerLevel level, ActiveEvent state) {
        Player player = EventSpawns.triggerOf(level, state);
        if (player == null || level.isBrightOutside() || level.getGameTime() >= state.endTick()) {
            EventScheduler.announce(level, state.origin(),
                    "backtogreece.event.hera_envy.title", "backtogreece.event.hera_envy.dawn");
            return null;
        }

        BlockPos here = player.blockPosition();
        List<UUID> sent = EventSpawns.roster();
        // The cap is checked once, before the loop, so with nine alive both wolves still spawn and
        // the count can reach eleven.
        if (EventSpawns.aliveOf(level, state) < MAX_ALIVE) {
            for (int i = 0; i < PER_WAVE; i++) {
                Wolf wolf = sendWolf(level, here, player);
                if (wolf != null) sent.add(wolf.getUUID());
            }
        }
        // Moving the origin to the player makes the next tick's wolves spawn around their new
        // position.
        return state.withOrigin(here).withSpawned(sent);
    }

    private static @Nullable Wolf sendWolf(ServerLevel level, BlockPos origin, Player target) {
        // The search is checked against the wolf type; null means no usable spot within 40 blocks,
        // and this wolf is skipped.
        BlockPos spot = EventSpawns.findGround(level, origin, SPAWN_RADIUS, EntityTypes.WOLF);
        if (spot == null) return null;
        Wolf wolf = EntityTypes.WOLF.create(level, EntitySpawnReason.EVENT);
        if (wolf == null) return null;
        // Centres the wolf on the block with a random yaw in 0..360 degrees.
        wolf.snapTo(spot.getX() + 0.5, spot.getY(), spot.getZ() + 0.5,
                level.getRandom().nextFloat() * 360.0f, 0.0f);
        level.addFreshEntity(wolf);
        wolf.setPersistenceRequired();
        wolf.setTarget(target);
        return wolf;
    }
}
