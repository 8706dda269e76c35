package com.valtara.backtogreece.event.impl;

import com.valtara.backtogreece.config.BackToGreeceConfig;
import com.valtara.backtogreece.divine.God;
import com.valtara.backtogreece.event.ActiveEvent;
import com.valtara.backtogreece.event.DivineStanding;
import com.valtara.backtogreece.event.EventScheduler;
import com.valtara.backtogreece.event.EventSpawns;
import com.valtara.backtogreece.event.WorldEvent;
import com.valtara.backtogreece.nation.Nation;
import com.valtara.backtogreece.npc.DivineHost;
import com.valtara.backtogreece.npc.GreekNpc;
import com.valtara.backtogreece.npc.NpcRole;
import com.valtara.backtogreece.npc.SafeSpawn;
import com.valtara.backtogreece.registry.ModEntities;
import com.valtara.backtogreece.registry.ModSounds;

import java.util.List;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.FluidTags;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.saveddata.WeatherData;

import org.jspecify.annotations.Nullable;

/**
 * The Poseidon Storm: when a player has slighted Poseidon, trident-armed raiders
 * of the Sea come ashore near them.
 *
 * <p>The level's weather is held raining and thundering while the event runs,
 * and set back to clear when it ends.</p>
 */
public class PoseidonStormEvent implements WorldEvent {

    public static final String ID = "poseidon_storm";

    /** How far from the player we look for a shore to drop them on. */
    private static final int SEARCH_RADIUS = 240;
    /** Radius of the first open-ground search when no shore is found. */
    private static final int INLAND_RADIUS = 40;

    private static final int MIN_RAIDERS = 6;
    private static final int MAX_RAIDERS = 10;

    /** Base health of each raider. */
    private static final float RAIDER_HEALTH = 30;

    /** A shore within this many blocks of the player is close enough to stop searching. */
    private static final int CLOSE_SHORE = 80;

    @Override
    public String id() {
        return ID;
    }

    @Override
    public boolean enabled() {
        return BackToGreeceConfig.POSEIDON_STORM_ENABLED.get();
    }

    @Override
    public boolean canRunIn(ServerLevel level) {
        return WorldEvent.super.canRunIn(level) && level.canHaveWeather();
    }

    @Override
    public int weightFor(ServerLevel level, ServerPlayer player) {
        return DivineStanding.slighted(player, God.POSEIDON, 1, 6);
    }

    @Override
    public @Nullable ActiveEvent start(ServerLevel level, ServerPlayer trigger) {
        // With no shore and no open ground found, the event does not start and the weather is left
        // alone.
        BlockPos shore = landingPlace(level, trigger.blockPosition());
        if (shore == null) {
            return null;
        }

        // Between MIN_RAIDERS and MAX_RAIDERS inclusive: nextInt(5) yields 0 to 4, so 6 to 10
        // raiders.
        int count = MIN_RAIDERS + level.getRandom().nextInt(MAX_RAIDERS - MIN_RAIDERS + 1);
        List<UUID> spawned = EventSpawns.roster();
        // Allows four tries per raider, for example 40 tries for 10 raiders, and stops as soon as
        // the count is reached. Failed spots can leave fewer raiders than count.
        for (int i = 0; i < count * 4 && spawned.size() < count; i++) {
            // Scatter the raiders on safe ground around the landing place.
            BlockPos spot = SafeSpawn.groundAt(
                    level,
                    shore.getX() + level.getRandom().nextInt(17) - 8,
                    shore.getZ() + level.getRandom().nextInt(17) - 8,
                    ModEntities.GREEK_NPC.get());
            GreekNpc raider = spot == null ? null : spawnRaider(level, spot);
            if (raider != null) {
                spawned.add(raider.getUUID());
            }
        }
        // No raider stood up, so the event is abandoned before any weather change or announcement.
        if (spawned.isEmpty()) {
            return null;
        }

        // The weather changes only after at least one raider exists.
        setStorm(level, true);

        EventScheduler.announce(level, shore,
                "backtogreece.event.poseidon_storm.title",
                "backtogreece.event.poseidon_storm.begins");
        level.playSound(null, shore, ModSounds.EVENT_BEGINS.get(),
                SoundSource.WEATHER, 1.0F, 0.8F);

        // Runs 3600 ticks, three minutes at 20 ticks a second. That is the same as the rain and
        // thunder time set in setStorm. Raiders live 7200 ticks, so they can outlast the event.
        return new ActiveEvent(
                ID,
                trigger.getUUID(),
                shore,
                spawned.size(),
                level.getGameTime() + DURATION_TICKS,
                List.copyOf(spawned));
    }

    @Override
    public String needs() {
        return "a shore within " + SEARCH_RADIUS + " blocks, or failing that open ground near you";
    }

    @Override
    public @Nullable ActiveEvent tick(ServerLevel level, ActiveEvent state) {
        boolean expired = level.getGameTime() >= state.endTick();
        boolean standing = EventSpawns.anyStanding(level, state);

        // The event ends on timeout or when no raider is left standing. If raiders still stand at
        // the timeout, the message is "receded"; otherwise it is "repelled".
        if (!expired && standing) {
            return state;
        }

        EventScheduler.announce(
                level,
                state.origin(),
                "backtogreece.event.poseidon_storm.title",
                standing
                        ? "backtogreece.event.poseidon_storm.receded"
                        : "backtogreece.event.poseidon_storm.repelled");
        return null;
    }

    @Override
    public void cleanUp(ServerLevel level, ActiveEvent state) {
        // Repelled or lapsed, the sky is cleared again.
        WorldEvent.super.cleanUp(level, state);
        setStorm(level, false);
    }

    /**
     * Sets the level's weather directly: a thunderstorm while storming, clear
     * weather otherwise.
     */
    private static void setStorm(ServerLevel level, boolean storm) {
        WeatherData data = level.getWeatherData();

        // Clear time is zeroed while storming so it does not hold off the rain. On clearing, 6000
        // ticks (five minutes) of clear weather follow.
        data.setClearWeatherTime(storm ? 0 : 6000);
        data.setRaining(storm);
        // 20 * 60 * 3 = 3600 ticks, matching the event's length.
        data.setRainTime(storm ? 20 * 60 * 3 : 0);
        data.setThundering(storm);
        data.setThunderTime(storm ? 20 * 60 * 3 : 0);
    }

    private static @Nullable GreekNpc spawnRaider(ServerLevel level, BlockPos pos) {
        GreekNpc raider = GreekNpc.spawnOnGround(
                level, pos, NpcRole.HOPLITE, Nation.NONE);
        if (raider == null) {
            return null;
        }

        // 7200 ticks, six minutes.
        raider.setLifespanTicks(7200);
        raider.setHost(DivineHost.SEA);
        raider.setCustomName(Component.translatable("backtogreece.event.poseidon_storm.raider"));
        // The maximum is raised first, because setHealth clamps to the current maximum health.
        raider.getAttribute(Attributes.MAX_HEALTH).setBaseValue(RAIDER_HEALTH);
        raider.setHealth(RAIDER_HEALTH);

        raider.setItemSlot(EquipmentSlot.MAINHAND, new ItemStack(Items.TRIDENT));
        // Lasts Integer.MAX_VALUE ticks at level I. It is ambient and shows no particles.
        raider.addEffect(new MobEffectInstance(
                MobEffects.WATER_BREATHING, Integer.MAX_VALUE, 0, true, false));

        return raider;
    }

    /**
     * The spot just above surface water nearest to the player, sampled at random
     * in loaded chunks around them. Falls back to open ground near the player when
     * no water is found.
     */
    private static @Nullable BlockPos landingPlace(ServerLevel level, BlockPos origin) {
        BlockPos best = null;
        long bestDistSqr = Long.MAX_VALUE;
        // Takes 48 random samples. nextInt(480) - 240 gives offsets from -240 to 239 on each axis.
        for (int attempt = 0; attempt < 48; attempt++) {
            int x = origin.getX() + level.getRandom().nextInt(SEARCH_RADIUS * 2) - SEARCH_RADIUS;
            int z = origin.getZ() + level.getRandom().nextInt(SEARCH_RADIUS * 2) - SEARCH_RADIUS;
            // Columns in unloaded chunks are skipped rather than loaded.
            if (!level.hasChunkAt(new BlockPos(x, 0, z))) {
                continue;
            }
            // The WORLD_SURFACE height is the first free block above the column, so -1 is its
            // topmost block.
            BlockPos surface = BlockPos.containing(
                    x, level.getHeight(Heightmap.Types.WORLD_SURFACE, x, z) - 1, z);
            if (!level.getBlockState(surface).getFluidState().is(FluidTags.WATER)) {
                continue;
            }
            // Land the raiders one block above the water's surface.
            BlockPos candidate = surface.above();
            long distSqr = (long) origin.distSqr(candidate);
            if (distSqr < bestDistSqr) {
                best = candidate;
                bestDistSqr = distSqr;
            }
            // Close enough to call it this shore — stop looking.
            if (distSqr <= (long) CLOSE_SHORE * CLOSE_SHORE) {
                break;
            }
        }
        if (best != null) {
            return best;
        }

        // No water found in loaded chunks: fall back to open ground near the player.
        BlockPos ground = EventSpawns.findGround(level, origin, INLAND_RADIUS);
        // Tries 40 blocks, then SEARCH_RADIUS / 2 = 120. If both fail, the result is null.
        return ground != null ? ground : EventSpawns.findGround(level, origin, SEARCH_RADIUS / 2);
    }
}
