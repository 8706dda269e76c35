package com.valtara.backtogreece.item;

import com.valtara.backtogreece.registry.ModSounds;

import java.util.EnumMap;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;

/**
 * Timed relic blessings per player. A granted blessing lasts {@link Relic#BLESSING_TICKS};
 * several blessings can be active at once, each with its own timer. The Golden Fleece and
 * Olive Branch raise glory, the Adamant Shard raises damage by 25%, the Asphodel Bloom wards
 * against the death penalty and the Nereid's Pearl keeps water effects up.
 */
public final class RelicBlessings {

    private RelicBlessings() {}

    /** Per-player blessing expiry game times. */
    private static final Map<UUID, Map<Relic, Long>> ACTIVE = new HashMap<>();

    /** How often, in ticks, blessings are checked and the pearl's effects are refreshed. */
    private static final int REFRESH_TICKS = 40;

    /** How long one pearl effect grant lasts. */
    private static final int EFFECT_TICKS = 100;

    /** Grants a blessing to the player, with a message, sound and particles. */
    public static void grant(ServerPlayer player, Relic relic) {
        // Granting a relic that is already active replaces its expiry. The timer restarts from now
        // rather than adding time.
        long until = player.level().getGameTime() + Relic.BLESSING_TICKS;
        ACTIVE.computeIfAbsent(player.getUUID(), carrier -> new EnumMap<>(Relic.class)).put(relic, until);
        player.sendSystemMessage(Component.translatable(relic.blessingKey()));
        // The message is always sent. Sound and particles only play when the player is in a
        // ServerLevel.
        if (player.level() instanceof ServerLevel level) {
            level.playSound(null, player.blockPosition(), ModSounds.RELIC_BLESSING.get(),
                    SoundSource.PLAYERS, 0.6f, 1.4f);
            level.sendParticles(ParticleTypes.END_ROD, player.getX(), player.getY() + 1.0, player.getZ(),
                    24, 0.4, 0.6, 0.4, 0.02);
        }
    }

    /** Whether the player's blessing of this relic has not yet expired. */
    public static boolean isActive(ServerPlayer player, Relic relic) {
        Map<Relic, Long> held = ACTIVE.get(player.getUUID());
        // An absent relic defaults to 0 and so reads as inactive. A blessing is active only while
        // game time is strictly below its expiry.
        return held != null && held.getOrDefault(relic, 0L) > player.level().getGameTime();
    }

    /** Glory multiplier: doubled by the Golden Fleece, +50% from the Olive Branch. */
    public static double gloryMultiplier(ServerPlayer player) {
        double multiplier = 1.0;
        // The two multiply together: with both active, glory is 2.0 × 1.5 = 3.0.
        if (isActive(player, Relic.GOLDEN_FLEECE)) multiplier *= 2.0;
        if (isActive(player, Relic.OLIVE_BRANCH)) multiplier *= 1.5;
        return multiplier;
    }

    /** The Adamant Shard's +25% damage while the blessing lasts. */
    public static float damageMultiplier(ServerPlayer player) {
        return isActive(player, Relic.ADAMANT_SHARD) ? 1.25f : 1.0f;
    }

    /** Whether the Asphodel Bloom's blessing wards against the death penalty. */
    public static boolean wardsAgainstDeathPenalty(ServerPlayer player) {
        return isActive(player, Relic.ASPHODEL_BLOOM);
    }

    /**
     * Drops expired blessings and, while the Nereid's Pearl blessing lasts, refreshes its
     * water breathing, dolphin's grace and conduit power effects.
     */
    public static void tick(ServerPlayer player) {
        // Keyed to the player's own tickCount. Expired entries can linger up to 40 ticks, but
        // isActive compares times, so they never read as active.
        if (player.tickCount % REFRESH_TICKS != 0) return;
        Map<Relic, Long> held = ACTIVE.get(player.getUUID());
        if (held == null || held.isEmpty()) return;
        // Removing through the values view deletes the whole entry from the map.
        held.values().removeIf(until -> until <= player.level().getGameTime());
        if (held.isEmpty()) {
            // Players with no blessings left are dropped so ACTIVE only holds players with
            // something to expire.
            ACTIVE.remove(player.getUUID());
            return;
        }
        if (isActive(player, Relic.NEREIDS_PEARL)) {
            // 100-tick effects refreshed every 40 ticks never lapse while the blessing holds.
            // After it ends they linger for up to 100 ticks. They are ambient and show no
            // particles.
            player.addEffect(new MobEffectInstance(MobEffects.WATER_BREATHING, EFFECT_TICKS, 0, true, false));
            player.addEffect(new MobEffectInstance(MobEffects.DOLPHINS_GRACE, EFFECT_TICKS, 0, true, false));
            player.addEffect(new MobEffectInstance(MobEffects.CONDUIT_POWER, EFFECT_TICKS, 0, true, false));
        }
    }

    /** Forgets all blessings of a player. */
    public static void forget(UUID player) {
        ACTIVE.remove(player);
    }

    /** Whether any of the player's blessings has not yet expired. */
    public static boolean anyActive(ServerPlayer player) {
        Map<Relic, Long> held = ACTIVE.get(player.getUUID());
        if (held == null) return false;
        long now = player.level().getGameTime();
        // Same strict expiry rule as isActive.
        return held.values().stream().anyMatch(until -> until > now);
    }
}
