package com.valtara.backtogreece.event.impl;

import com.valtara.backtogreece.Advancements;
import com.valtara.backtogreece.chronicle.Chronicle;
import com.valtara.backtogreece.config.BackToGreeceConfig;
import com.valtara.backtogreece.divine.FavorManager;
import com.valtara.backtogreece.divine.God;
import com.valtara.backtogreece.event.ActiveEvent;
import com.valtara.backtogreece.event.EventScheduler;
import com.valtara.backtogreece.event.TrojanHorse;
import com.valtara.backtogreece.event.WorldEvent;
import com.valtara.backtogreece.glory.GloryCurve;
import com.valtara.backtogreece.glory.GloryManager;
import com.valtara.backtogreece.nation.Nation;
import com.valtara.backtogreece.nation.NationRelations;
import com.valtara.backtogreece.npc.GreekNpc;
import com.valtara.backtogreece.npc.NpcRole;
import com.valtara.backtogreece.registry.ModAttachments;
import com.valtara.backtogreece.registry.ModSounds;
import com.valtara.backtogreece.worldgen.CityRegistry;

import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Vec3i;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.level.levelgen.Heightmap;

import org.jspecify.annotations.Nullable;

/**
 * The Trojan Horse: a great wooden horse is built at the gates of the player's
 * city, and the player decides what becomes of it:
 *
 * <ul>
 *   <li><b>Burned.</b> The player earns Glory and favour with their patron, but
 *       Athena is displeased.</li>
 *   <li><b>Brought in.</b> Athena is pleased. The horse is hauled inside the walls,
 *       and at nightfall it opens and elite enemies pour out.</li>
 * </ul>
 *
 * <p>Left alone long enough, the horse is accepted where it stands.</p>
 */
public class TrojanHorseEvent implements WorldEvent {

    public static final String ID = "trojan_horse";

    /**
     * The player's Glory band must be at least 3 for the horse to be weighted in.
     */
    private static final int REQUIRED_BAND = 3;

    /** Glory for burning the horse. */
    private static final int GLORY_FOR_BURNING = 30;
    /** Favour with the player's patron for burning the horse. */
    private static final int FAVOR_FOR_BURNING = 5;
    /** How many elite enemies spring out of the horse. */
    private static final int ELITES = 6;

    /** How long the horse waits at the gates before it is accepted anyway. */
    private static final long AUTO_ACCEPT_TICKS = 20 * 60 * 60; // an hour
    /** Athena's favour for bringing the horse in. */
    private static final int ATHENA_FOR_ACCEPTING = 10;
    /** Athena's favour for burning the horse. */
    private static final int ATHENA_FOR_BURNING = -12;

    /** How many spots we try when hauling the horse inside the walls. */
    private static final int HAUL_SEARCH_ATTEMPTS = 24;
    private static final int HAUL_MIN_DISTANCE = 6;
    private static final int HAUL_MAX_DISTANCE = 28;

    private static final int STAGE_WAITING = 0;
    private static final int STAGE_ACCEPTED = 1;

    private static final int WEIGHT_IN_CITY = 30;

    @Override
    public String id() {
        return ID;
    }

    @Override
    public boolean enabled() {
        return BackToGreeceConfig.TROJAN_HORSE_ENABLED.get();
    }

    @Override
    public int weightFor(ServerLevel level, ServerPlayer player) {
        Nation nation = NationRelations.of(player);
        if (nation == Nation.NONE || GloryCurve.band(ModAttachments.GLORY.get(player).level()) < REQUIRED_BAND) {
            return 0;
        }
        // Only while the player stands in a city of their own nation.
        return CityRegistry.get(level).cityAt(player.blockPosition())
                .filter(city -> city.nation() == nation).isPresent() ? WEIGHT_IN_CITY : 0;
    }

    @Override
    public String needs() {
        return "you to be standing inside a city (the horse is built at its gates)";
    }

    @Override
    public @Nullable ActiveEvent start(ServerLevel level, ServerPlayer trigger) {
        Optional<CityRegistry.CityEntry> city = CityRegistry.get(level).cityAt(trigger.blockPosition());
        if (city.isEmpty()) {
            return null;
        }
        BlockPos base = gateSite(level, city.get().center());
        if (base == null) {
            return null;
        }

        TrojanHorse.build(level, base);

        EventScheduler.announce(level, base,
                "backtogreece.event.trojan_horse.title",
                "backtogreece.event.trojan_horse.arrived");
        level.playSound(null, base, ModSounds.EVENT_BEGINS.get(),
                SoundSource.NEUTRAL, 1.0F, 0.8F);

        // No raiders are tracked, so the count is 0. endTick here is the auto-accept deadline, not
        // the event's end.
        return new ActiveEvent(
                ID,
                trigger.getUUID(),
                base,
                0,
                level.getGameTime() + AUTO_ACCEPT_TICKS);
    }

    @Override
    public @Nullable ActiveEvent tick(ServerLevel level, ActiveEvent state) {
        // Once accepted, endTick is no longer consulted, and the horse waits for darkness however
        // long it takes.
        if (state.stage() == STAGE_ACCEPTED) {
            // Accepted: wait for the night, when it opens and the enemies come out.
            if (level.isDarkOutside()) {
                disgorge(level, state.origin());
                return null;
            }
            return state;
        }

        // Still waiting: if it caught fire, let it burn down.
        if (TrojanHorse.isOnFire(level, state.origin())) {
            TrojanHorse.burnDown(level, state.origin());
            EventScheduler.announce(level, state.origin(),
                    "backtogreece.event.trojan_horse.title",
                    "backtogreece.event.trojan_horse.burned_untended");
            return null;
        }
        if (level.getGameTime() >= state.endTick()) {
            EventScheduler.announce(level, state.origin(),
                    "backtogreece.event.trojan_horse.title",
                    "backtogreece.event.trojan_horse.auto_accepted");
            // Left untended, it is accepted where it stands.
            return state.withStage(STAGE_ACCEPTED);
        }
        return state;
    }

    @Override
    public void cleanUp(ServerLevel level, ActiveEvent state) {
        WorldEvent.super.cleanUp(level, state);
        // A horse still standing when the event is stopped is taken down too.
        TrojanHorse.clear(level, state.origin());
    }

    /** The player takes the horse in: it is hauled inside the walls where possible. */
    public static void accept(ServerLevel level, ServerPlayer player, BlockPos corePos) {
        EventScheduler scheduler = EventScheduler.get(level);
        ActiveEvent state = scheduler.active();
        // Only the waiting horse of this event can be taken in. Repeat calls after acceptance, or
        // while another event is active, do nothing.
        if (state == null || !state.eventId().equals(ID) || state.stage() != STAGE_WAITING) {
            return;
        }
        ActiveEvent accepted = state.withStage(STAGE_ACCEPTED);

        // Now draw it inside the walls, where it will eventually empty.
        BlockPos hauled = haulInside(level, state.origin());
        if (hauled != null) {
            accepted = accepted.withOrigin(hauled);
        }

        player.sendSystemMessage(Component.translatable(hauled != null
                ? "backtogreece.event.trojan_horse.accepted"
                : "backtogreece.event.trojan_horse.accepted_in_place"));
        FavorManager.addFavor(player, God.ATHENA, ATHENA_FOR_ACCEPTING);
        Chronicle.record(player, "horse_accepted", "");
        // Until this call the stage change exists only locally; without it the acceptance is lost.
        scheduler.setActive(accepted);
    }

    /** The player burns the horse and is rewarded for it; the event completes. */
    public static void burn(ServerLevel level, ServerPlayer player, BlockPos corePos) {
        EventScheduler scheduler = EventScheduler.get(level);
        ActiveEvent state = scheduler.active();
        // Only a waiting horse can be burned for rewards; an accepted one cannot.
        if (state == null || !state.eventId().equals(ID) || state.stage() != STAGE_WAITING) {
            return;
        }
        TrojanHorse.burnDown(level, state.origin());

        GloryManager.award(player, GLORY_FOR_BURNING);
        Chronicle.record(player, "horse", "");

        God patron = God.patronOf(NationRelations.of(player));
        // An Athena-patron player gets no patron bonus and nets only ATHENA_FOR_BURNING.
        if (patron != God.ATHENA) {
            FavorManager.addFavor(player, patron, FAVOR_FOR_BURNING);
        }
        // Athena loses favour for the burning.
        FavorManager.addFavor(player, God.ATHENA, ATHENA_FOR_BURNING);

        EventScheduler.announce(level, state.origin(),
                "backtogreece.event.trojan_horse.title",
                "backtogreece.event.trojan_horse.burned");
        Advancements.grant(player, "burn_the_horse");
        // Ends the event here; tick is not relied on to notice the burning.
        scheduler.complete(level, ID);
    }

    /** Night fell on an accepted horse: it opens and elite enemies spring out. */
    private static void disgorge(ServerLevel level, BlockPos base) {
        // The enemies are those of the city's nation, or Troy outside any city.
        Optional<CityRegistry.CityEntry> city = CityRegistry.get(level).cityAt(base);
        // Outside any city the enemy is always Troy.
        Nation enemy = city.map(entry -> entry.nation().enemy()).orElse(Nation.TROY);

        level.playSound(null, base, ModSounds.HORSE_OPENS.get(),
                SoundSource.HOSTILE, 1.5F, 0.8F);
        // The horse is removed before spawning, so the elites appear in its emptied footprint.
        TrojanHorse.clear(level, base);

        Vec3i size = TrojanHorse.size(level);
        for (int i = 0; i < ELITES; i++) {
            // Offsets run from 0 to size - 1 on each axis. Both size components must be positive,
            // or nextInt throws.
            GreekNpc elite = GreekNpc.spawnOnGround(
                    level,
                    base.offset(level.getRandom().nextInt(size.getX()), 0, level.getRandom().nextInt(size.getZ())),
                    NpcRole.ELITE,
                    enemy);
            if (elite != null) {
                // 14400 ticks, twelve minutes.
                elite.setLifespanTicks(14400);
            }
        }

        EventScheduler.announce(level, base,
                "backtogreece.event.trojan_horse.title",
                "backtogreece.event.trojan_horse.sprung");
    }

    /**
     * Moves the placed horse from its gate to a spot near the city's centre.
     * Each attempt picks a random point a few blocks away in a random direction;
     * the first one where the horse fits wins. The old horse is cleared only then,
     * so it never disappears for want of a landing.
     *
     * @return the horse's new base, or null if no spot was found
     */
    private static @Nullable BlockPos haulInside(ServerLevel level, BlockPos base) {
        Optional<CityRegistry.CityEntry> city = CityRegistry.get(level).cityAt(base);
        if (city.isEmpty()) {
            return null;
        }
        BlockPos centre = city.get().center();
        for (int attempt = 0; attempt < HAUL_SEARCH_ATTEMPTS; attempt++) {
            double angle = level.getRandom().nextDouble() * Math.PI * 2.0;
            // nextInt(23) makes the distance 6 to 28 blocks inclusive.
            int distance = HAUL_MIN_DISTANCE
                    + level.getRandom().nextInt(HAUL_MAX_DISTANCE - HAUL_MIN_DISTANCE + 1);
            // The casts truncate toward zero, so points lie at or just inside the chosen distance.
            int x = centre.getX() + (int) (Math.cos(angle) * distance);
            int z = centre.getZ() + (int) (Math.sin(angle) * distance);
            // The MOTION_BLOCKING_NO_LEAVES height is the first block above the top
            // motion-blocking, non-leaf block.
            BlockPos ground = BlockPos.containing(
                    x, level.getHeight(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, x, z), z);
            if (TrojanHorse.fits(level, ground)) {
                TrojanHorse.clear(level, base);
                TrojanHorse.build(level, ground);
                return ground;
            }
        }
        return null;
    }

    /**
     * A spot out from the city's centre to stand the horse up at. It must stand
     * on something solid and be air itself.
     */
    private static @Nullable BlockPos gateSite(ServerLevel level, BlockPos cityCenter) {
        // Only 12 tries; if none succeeds, start returns null and no horse is built.
        for (int attempt = 0; attempt < 12; attempt++) {
            double angle = level.getRandom().nextDouble() * Math.PI * 2.0;
            // 24 to 35 blocks out from the centre.
            int distance = 24 + level.getRandom().nextInt(12);
            int x = cityCenter.getX() + (int) (Math.cos(angle) * distance);
            int z = cityCenter.getZ() + (int) (Math.sin(angle) * distance);
            BlockPos ground = BlockPos.containing(
                    x, level.getHeight(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, x, z), z);
            if (level.getBlockState(ground.below()).isSolidRender() && level.getBlockState(ground).isAir()) {
                return ground;
            }
        }
        return null;
    }
}
