package com.valtara.backtogreece.event.impl;

import com.valtara.backtogreece.config.BackToGreeceConfig;
import com.valtara.backtogreece.economy.ExchangeLogic;
import com.valtara.backtogreece.event.ActiveEvent;
import com.valtara.backtogreece.event.DivineStanding;
import com.valtara.backtogreece.event.EventScheduler;
import com.valtara.backtogreece.event.EventSpawns;
import com.valtara.backtogreece.event.WorldEvent;
import com.valtara.backtogreece.registry.ModSounds;

import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;

import org.jspecify.annotations.Nullable;

/**
 * The Apple of Eris. A golden apple hovers over a quartz plinth; whoever takes it is marked by
 * Eris's discord for 60 seconds.
 */
public class ErisAppleEvent implements WorldEvent {
    public static final String ID = "eris_apple";

    private static final int SPAWN_RADIUS = 40;
    private static final double PICKUP_RADIUS = 8.0;
    /**
     * At 20 ticks a second, 1200 ticks is 60 seconds.
     */
    public static final long DISCORD_TICKS = 1200L; // 60s

    @Override public String id() { return ID; }
    @Override public boolean enabled() { return BackToGreeceConfig.ERIS_APPLE_ENABLED.get(); }

    @Override
    public int weightFor(ServerLevel level, ServerPlayer player) {
        if (!level.canSeeSky(player.blockPosition())) return 0; // a golden apple wants open sky
        // The weight grows with standing. For example, a standing of 0.5 gives 1 + round(2.0) = 3.
        return 1 + (int) Math.round(4 * DivineStanding.of(player));
    }

    @Override
    public @Nullable ActiveEvent start(ServerLevel level, ServerPlayer trigger) {
        BlockPos spot = EventSpawns.findGround(level, trigger.blockPosition(), SPAWN_RADIUS);
        if (spot == null) return null;
        // The plinth: a quartz block, removed once the apple is taken or the event ends.
        level.setBlockAndUpdate(spot, Blocks.CHISELED_QUARTZ_BLOCK.defaultBlockState());
        // The apple is a glowing, gravity-free item hovering above its plinth that never despawns.
        ItemEntity apple = new ItemEntity(level,
                spot.getX() + 0.5, spot.getY() + 1.2, spot.getZ() + 0.5,
                new ItemStack(Items.ENCHANTED_GOLDEN_APPLE), 0, 0, 0);
        // The apple never despawns and hangs in place at 1.2 blocks above the plinth.
        apple.setUnlimitedLifetime();
        apple.setNoGravity(true);
        apple.setCustomName(Component.translatable("backtogreece.event.eris_apple.apple"));
        apple.setGlowingTag(true);
        level.addFreshEntity(apple);
        EventScheduler.announce(level, spot, "backtogreece.event.eris_apple.title", "backtogreece.event.eris_apple.begins");
        level.playSound(null, spot, ModSounds.EVENT_BEGINS.get(), SoundSource.NEUTRAL, 1.0f, 0.7f);
        return new ActiveEvent(ID, trigger.getUUID(), spot, 0, level.getGameTime() + DURATION_TICKS,
                List.of(apple.getUUID()));
    }

    @Override
    public @Nullable ActiveEvent tick(ServerLevel level, ActiveEvent state) {
        // The origin is never moved, so the particles always mark the plinth.
        level.sendParticles(ParticleTypes.END_ROD, state.origin().getX() + 0.5, state.origin().getY() + 1.4,
                state.origin().getZ() + 0.5, 3, 0.2, 0.2, 0.2, 0.01);
        // While the apple is still there it lingers; if it sits unclaimed until the clock runs out,
        // it passes untouched.
        if (EventSpawns.anyStanding(level, state)) {
            // Once the end tick is reached with the apple still there, the plinth is removed and
            // the event ends with nobody marked.
            if (level.getGameTime() < state.endTick()) return state;
            level.removeBlock(state.origin(), false);
            EventScheduler.announce(level, state.origin(), "backtogreece.event.eris_apple.title",
                    "backtogreece.event.eris_apple.untouched");
            return null;
        }
        // The apple is gone: its plinth crumbles and the nearest player is taken as the one who took it.
        level.removeBlock(state.origin(), false);
        // The apple went without a click on the plinth. The nearest player within 16 blocks is
        // marked. If nobody is that close, nobody is marked and nothing is announced.
        ServerPlayer taker = nearestTaker(level, state.origin());
        if (taker != null) {
            Discord.begin(taker, level.getGameTime() + DISCORD_TICKS);
            EventScheduler.announce(level, state.origin(), "backtogreece.event.eris_apple.title",
                    "backtogreece.event.eris_apple.taken");
        }
        return null;
    }

    @Override
    public void cleanUp(ServerLevel level, ActiveEvent state) {
        // The plinth is removed only if it is still chiselled quartz, so a block placed there
        // afterwards is left alone.
        WorldEvent.super.cleanUp(level, state);
        // If the plinth is still there, crumble it.
        if (level.getBlockState(state.origin()).is(Blocks.CHISELED_QUARTZ_BLOCK))
            level.removeBlock(state.origin(), false);
    }

    /** The player clicked the plinth: remove the hovering apple, give it to them, begin the discord,
     * and crumble the plinth. @return true if this was Eris's plinth. */
    public static boolean claim(ServerLevel level, ServerPlayer player, BlockPos clicked) {
        EventScheduler scheduler = EventScheduler.get(level);
        ActiveEvent state = scheduler.active();
        // False for any click that is not the exact origin of the active Eris event, so the caller
        // can treat it as an ordinary click.
        if (state == null || !state.eventId().equals(ID) || !state.origin().equals(clicked)) return false;
        // Every spawned apple still loaded is discarded, so it cannot also be picked up.
        for (UUID id : state.spawned()) if (level.getEntity(id) != null) level.getEntity(id).discard();
        level.removeBlock(clicked, false);
        ExchangeLogic.give(player, new ItemStack(Items.ENCHANTED_GOLDEN_APPLE));
        Discord.begin(player, level.getGameTime() + DISCORD_TICKS);
        EventScheduler.announce(level, clicked, "backtogreece.event.eris_apple.title",
                "backtogreece.event.eris_apple.taken");
        // The event is completed here, so the apple-gone branch in tick does not mark a second
        // player.
        scheduler.complete(level, ID);
        return true;
    }

    private static @Nullable ServerPlayer nearestTaker(ServerLevel level, BlockPos origin) {
        // closerThan is strict, so the taker must be less than 16 blocks away. Ties go to
        // whichever player the stream meets first.
        return level.players().stream()
                .filter(p -> p.blockPosition().closerThan(origin, PICKUP_RADIUS + 8))
                .min(Comparator.comparingDouble(p -> p.blockPosition().distSqr(origin)))
                .orElse(null);
    }

    /** Tracks which players are under Eris's discord, and until which game tick. */
    public static final class Discord {
        private Discord() {}
        /**
         * The map is kept in memory only. An entry stays until holds finds it expired or forget
         * removes it.
         */
        private static final Map<UUID, Long> UNTIL = new HashMap<>();

        static void begin(ServerPlayer player, long endTick) {
            // Beginning again replaces the end tick rather than adding to it.
            UNTIL.put(player.getUUID(), endTick);
            player.sendSystemMessage(Component.translatable("backtogreece.event.eris_apple.hated"));
        }

        /** Is the discord still on them, per the game clock? Sweeps the entry once it has run out. */
        public static boolean holds(Player player) {
            Long until = UNTIL.get(player.getUUID());
            if (until == null) return false;
            // The comparison is strict, so the discord has ended on the end tick itself.
            if (until > player.level().getGameTime()) return true;
            UNTIL.remove(player.getUUID());
            return false;
        }

        /** Forget them. */
        public static void forget(UUID player) { UNTIL.remove(player); }
    }
}
