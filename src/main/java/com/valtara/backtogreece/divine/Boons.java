/*
 * Runs the gods' passive blessings, two damage hooks and the tier-2/tier-3 invocations for server
 * players. onPlayerTick reads the FavorData attachment every 100 ticks, announces lapsed blessings
 * and refreshes the Poseidon, Hades and Athena passives, while Zeus and Ares passives act only
 * when the damage hooks are called. use checks favor and cooldown, dispatches to useTier2 or
 * useTier3, and writes a cooldown back to the attachment only when the invocation returns true.
 * Lapse notices, soulrend expiry, insight marks and summoned shade ids live in static in-memory
 * maps keyed by player UUID, cleared by forget and dismissShades.
 */
package com.valtara.backtogreece.divine;

import com.valtara.backtogreece.nation.Nation;
import com.valtara.backtogreece.nation.NationRelations;
import com.valtara.backtogreece.npc.GreekNpc;
import com.valtara.backtogreece.npc.NpcRole;
import com.valtara.backtogreece.party.PartyMember;
import com.valtara.backtogreece.registry.ModAttachments;
import com.valtara.backtogreece.registry.ModEntities;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ClientboundLevelParticlesPacket;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.LightningBolt;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import org.jspecify.annotations.Nullable;

/**
 * The divine boons: passive blessings refreshed every five seconds, and tier-2 / tier-3
 * invocations that put the god on cooldown when they succeed.
 *
 * <p>Passive blessings: Poseidon grants water breathing and dolphin's grace, Hades reveals
 * nearby ores, Athena grants resistance, Zeus voids lightning and halves fall damage, Ares
 * strengthens blows struck at low health.
 */
public final class Boons {
    private Boons() {}

    /**
     * 100 ticks is five seconds at 20 ticks per second.
     */
    private static final int PASSIVE_REFRESH_TICKS = 100;
    /**
     * Longer than the refresh interval, so each passive effect is reapplied 60 ticks before it
     * would expire and never flickers off while the blessing holds.
     */
    private static final int PASSIVE_EFFECT_TICKS = 160;
    /**
     * orePulse only runs on ticks that are multiples of 100, so this check makes it fire on ticks
     * 300, 600, 900 and so on.
     */
    private static final int ORE_PULSE_TICKS = 300;
    /**
     * A radius of 8 scans a 17 by 17 by 17 cube, 4913 positions, around the player's block.
     */
    private static final int ORE_PULSE_RADIUS = 8;
    /**
     * Caps the particle bursts sent in one pulse, however many ores the cube holds.
     */
    private static final int ORE_PULSE_LIMIT = 64;

    /**
     * The shared "c:ores" block tag, so any block tagged as an ore counts for Hades' pulse.
     */
    private static final TagKey<Block> ORES_TAG =
            TagKey.create(Registries.BLOCK, Identifier.fromNamespaceAndPath("c", "ores"));

    // ── Passive blessings ──────────────────────────────────────────────

    public static void onPlayerTick(ServerPlayer player) {
        // Every check below, including lapse notices, runs at most once per 100 ticks of the
        // player's own tick counter.
        if (player.tickCount % PASSIVE_REFRESH_TICKS != 0) return;
        FavorData favor = ModAttachments.FAVOR.get(player);

        // Runs before the effects so a lapse is announced on the same refresh the passives stop
        // being applied.
        noticeLapses(player, favor);

        if (blessed(player, favor, God.POSEIDON)) {
            // Amplifier 0 is level I; ambient true and visible false keep the effect from showing
            // particles.
            player.addEffect(new MobEffectInstance(MobEffects.WATER_BREATHING, PASSIVE_EFFECT_TICKS, 0, true, false));
            player.addEffect(new MobEffectInstance(MobEffects.DOLPHINS_GRACE, PASSIVE_EFFECT_TICKS, 0, true, false));
        }
        if (blessed(player, favor, God.HADES)) orePulse(player);
        if (blessed(player, favor, God.ATHENA)) {
            player.addEffect(new MobEffectInstance(MobEffects.RESISTANCE, PASSIVE_EFFECT_TICKS, 0, true, false));
        }
    }

    /**
     * Requires both enough favor for tier 1 and an unexpired blessing; favor alone grants no
     * passive.
     */
    private static boolean blessed(ServerPlayer player, FavorData favor, God god) {
        return favor.tierOf(god) >= 1 && favor.isBlessed(god, player.level().getGameTime());
    }

    /** Tells the player once when a god's blessing has run out. */
    private static void noticeLapses(ServerPlayer player, FavorData favor) {
        long now = player.level().getGameTime();
        // Holds the gods already announced as lapsed for this player, created empty on the first
        // refresh.
        Set<God> announced = LAPSED.computeIfAbsent(player.getUUID(), id -> EnumSet.noneOf(God.class));
        for (God god : God.values()) {
            // Gods below tier 1 and gods never blessed (end tick 0) are never announced.
            if (favor.tierOf(god) < 1 || favor.blessingEnd(god) == 0L) continue;
            if (favor.isBlessed(god, now)) {
                // Removing the god on renewal lets a later lapse be announced again.
                announced.remove(god);
            } else if (announced.add(god)) {
                player.sendSystemMessage(Component.translatable("backtogreece.blessing.lapsed",
                        Component.translatable("backtogreece.god." + god.getSerializedName())));
            }
        }
    }

    /**
     * Entries stay until forget is called for the player.
     */
    private static final Map<UUID, Set<God>> LAPSED = new HashMap<>();

    // ── Hades: Ore Sense ───────────────────────────────────────────────

    private static void orePulse(ServerPlayer player) {
        if (player.tickCount % ORE_PULSE_TICKS != 0) return;
        BlockPos origin = player.blockPosition();
        int shown = 0;
        // betweenClosed walks the cube inclusively from one corner to the other, so the 64 markers
        // go to the first ores in iteration order, not the nearest.
        for (BlockPos pos : BlockPos.betweenClosed(origin.offset(-ORE_PULSE_RADIUS, -ORE_PULSE_RADIUS, -ORE_PULSE_RADIUS),
                origin.offset(ORE_PULSE_RADIUS, ORE_PULSE_RADIUS, ORE_PULSE_RADIUS))) {
            if (shown >= ORE_PULSE_LIMIT) break;
            if (!player.level().getBlockState(pos).is(ORES_TAG)) continue;
            // Sent only on this player's connection, so no other player sees the markers; each
            // burst of five soul particles is centred in the ore block.
            player.connection.send(new ClientboundLevelParticlesPacket(ParticleTypes.SOUL,
                    false, true, pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5,
                    0.32F, 0.32F, 0.32F, 0f, 5));
            shown++;
        }
    }

    // ── Hooks: damage ──────────────────────────────────────────────────

    private static boolean zeusBlessed(ServerPlayer player) {
        return blessed(player, ModAttachments.FAVOR.get(player), God.ZEUS);
    }

    private static boolean aresBlessed(ServerPlayer player) {
        return blessed(player, ModAttachments.FAVOR.get(player), God.ARES);
    }

    /** True when the blow should be voided entirely (Zeus's small mercy). */
    public static boolean cancelsIncoming(LivingEntity entity, DamageSource source) {
        // Checked before any modifier: a Zeus-blessed player takes no lightning damage at all, so
        // the other hooks never see that blow.
        return entity instanceof ServerPlayer player
                && zeusBlessed(player)
                && source.is(DamageTypeTags.IS_LIGHTNING);
    }

    /** Damage modifiers from the victim's and the attacking player's boons. */
    public static float applyIncoming(LivingEntity entity, DamageSource source, float amount) {
        // A voided blow returns early, so soulrend healing and insight consumption do not trigger
        // on it.
        if (cancelsIncoming(entity, source)) return amount;

        // Fall damage is halved only for a Zeus-blessed victim, e.g. 8.0 becomes 4.0.
        if (entity instanceof ServerPlayer player
                && zeusBlessed(player) && source.is(DamageTypeTags.IS_FALL)) {
            amount *= 0.5F;
        }
        // Attacker modifiers stack multiplicatively after the fall halving; for example 10 damage
        // from an Ares-blessed attacker below half health on an insight target becomes 10 × 1.1 =
        // 11, then 11 × 1.5 = 16.5.
        if (source.getEntity() instanceof ServerPlayer attacker) {
            // Strictly below half: an attacker with 10 of 20 health gets no bonus, one with 9.5
            // does.
            if (aresBlessed(attacker) && attacker.getHealth() < attacker.getMaxHealth() * 0.5F) {
                amount *= 1.10F;
            }
            // Soulrend stores an absolute game tick, so it is active until that tick; the heal is
            // 15% of the amount after Ares but before insight, e.g. 11 damage heals 1.65.
            if (soulrendActiveUntil(attacker) > attacker.level().getGameTime()) {
                attacker.heal(amount * 0.15F);
            }
            // Insight is consumed by the first blow from this attacker that lands on the marked
            // entity; with no mark the equals check against null is false.
            if (entity.getUUID().equals(insightTarget(attacker))) {
                amount *= 1.5F;
                clearInsight(attacker);
            }
        }
        return amount;
    }

    // ── Invocations ────────────────────────────────────────────────────

    public static void use(ServerPlayer player, God god, int tier) {
        // Any tier other than 2 or 3 is ignored with no message.
        if (tier != 2 && tier != 3) return;
        FavorData favor = ModAttachments.FAVOR.get(player);
        // The favor threshold is chosen by tier, and it is checked on raw favor rather than
        // tierOf.
        int required = tier == 2 ? God.TIER2_FAVOR : God.TIER3_FAVOR;
        if (favor.favorOf(god) < required) {
            player.sendSystemMessage(Component.translatable("backtogreece.boon.not_favored",
                    Component.translatable("backtogreece.god." + god.getSerializedName())));
            return;
        }
        long now = player.level().getGameTime();
        if (favor.cooldownEndFor(god, tier) > now) {
            // Integer division rounds down, so 39 remaining ticks report as 1 second and 19 as 0.
            long seconds = (favor.cooldownEndFor(god, tier) - now) / 20L;
            player.sendSystemMessage(Component.translatable("backtogreece.boon.cooldown", seconds));
            return;
        }
        // A false result, such as a cast with no target, leaves the cooldown untouched.
        boolean success = (tier == 2) ? useTier2(player, god) : useTier3(player, god);
        if (success) {
            // Cooldowns in ticks: 400 is 20 seconds, 4800 is four minutes and 6000 is five
            // minutes.
            int cooldownTicks = switch (god) {
                case ZEUS -> tier == 2 ? 400 : 6000;
                case POSEIDON -> tier == 2 ? 300 : 6000;
                case HADES -> tier == 2 ? 900 : 6000;
                case ATHENA -> tier == 2 ? 500 : 4800;
                case ARES -> tier == 2 ? 800 : 6000;
            };
            // FavorData is immutable, so the new cooldown only takes effect when the updated
            // record is set back on the player; tier-2 and tier-3 cooldowns use separate keys.
            ModAttachments.FAVOR.set(player,
                    ModAttachments.FAVOR.get(player).withCooldown(god, tier, now + cooldownTicks));
        }
    }

    private static boolean useTier2(ServerPlayer player, God god) {
        ServerLevel level = player.level();
        switch (god) {
            case ZEUS -> {
                LivingEntity target = rayTarget(player, 20.0);
                if (target == null) return feedbackNoTarget(player);
                // The bolt is visual only; the 6 damage comes from the separate lightning damage
                // source attributed to the player.
                strike(level, target.blockPosition(), false, player);
                target.hurtServer(level, level.damageSources().source(DamageTypes.LIGHTNING_BOLT, player, player), 6.0F);
                return true;
            }
            case POSEIDON -> {
                Vec3 dir = player.getLookAngle().normalize();
                // The vertical push is at least 0.3, so looking down still lifts the player
                // slightly.
                player.push(dir.x * 2.5, Math.max(0.3, dir.y * 1.2), dir.z * 2.5);
                // Marks the player's velocity as changed so the server sends the push to the
                // client.
                player.hurtMarked = true;
                return true;
            }
            case HADES -> {
                // Soulrend lasts 400 ticks, 20 seconds, from now.
                setSoulrend(player, level.getGameTime() + 400L);
                player.sendSystemMessage(Component.translatable("backtogreece.boon.soulrend"));
                return true;
            }
            case ATHENA -> {
                LivingEntity target = rayTarget(player, 20.0);
                if (target == null) return feedbackNoTarget(player);
                level.sendParticles(ParticleTypes.FLAME, target.getX(), target.getY() + target.getBbHeight() + 0.4,
                        target.getZ(), 16, 0.3, 0.15, 0.3, 0.01);
                // A new mark replaces any earlier one, so only one insight target exists per
                // player.
                setInsight(player, target);
                player.sendSystemMessage(Component.translatable("backtogreece.boon.insight", target.getName()));
                return true;
            }
            case ARES -> {
                // Amplifier 1 is Haste II; both effects last 300 ticks, 15 seconds.
                player.addEffect(new MobEffectInstance(MobEffects.HASTE, 300, 1, true, true));
                player.addEffect(new MobEffectInstance(MobEffects.SPEED, 300, 0, true, true));
                return true;
            }
        }
        return false;
    }

    private static boolean useTier3(ServerPlayer player, God god) {
        ServerLevel level = player.level();
        switch (god) {
            case ZEUS -> {
                // Takes the first five enemies the entity lookup returns; the list is not sorted
                // by distance.
                List<LivingEntity> targets = enemiesNear(player, 20.0).stream().limit(5).toList();
                if (targets.isEmpty()) return feedbackNoTarget(player);
                // These bolts are real ones and deal their own lightning damage.
                for (LivingEntity target : targets) strike(level, target.blockPosition(), true, player);
                return true;
            }
            case POSEIDON -> {
                List<LivingEntity> targets = enemiesNear(player, 12.0);
                if (targets.isEmpty()) return feedbackNoTarget(player);
                for (LivingEntity target : targets) {
                    // Each enemy is pulled toward the player at strength 1.8 horizontally with a
                    // fixed 0.4 lift.
                    Vec3 pull = player.position().subtract(target.position()).normalize().scale(1.8);
                    target.push(pull.x, 0.4, pull.z);
                    target.hurtServer(level, level.damageSources().source(DamageTypes.DROWN, player, player), 6.0F);
                    // Amplifier 2 is Slowness III for 160 ticks, eight seconds.
                    target.addEffect(new MobEffectInstance(MobEffects.SLOWNESS, 160, 2));
                }
                return true;
            }
            case HADES -> {
                // Earlier shades are discarded first, so one player has at most one tracked pair.
                dismissShades(player);
                List<UUID> spawned = new ArrayList<>(2);
                for (int i = 0; i < 2; i++) {
                    GreekNpc shade = ModEntities.GREEK_NPC.get()
                            .create(level, EntitySpawnReason.MOB_SUMMONED);
                    // A failed creation is skipped, so fewer than two shades may be spawned and
                    // recorded.
                    if (shade == null) continue;
                    // The two shades stand 1.5 blocks to either side of the player along the x
                    // axis, facing the player's yaw.
                    shade.snapTo(player.getX() + (i == 0 ? 1.5 : -1.5), player.getY(), player.getZ(),
                            player.getYRot(), 0f);
                    // Shades share the summoner's nation, so nation hostility treats them as the
                    // player's side.
                    Nation shadeNation = NationRelations.of(player);
                    shade.initAsPartyMember(player.getUUID(),
                            PartyMember.recruit(NpcRole.ELITE, shadeNation, "Shade", 0),
                            shadeNation);
                    // 1200 ticks gives each shade 60 seconds of life.
                    shade.setLifespanTicks(1200);
                    level.addFreshEntity(shade);
                    spawned.add(shade.getUUID());
                }
                SHADES.put(player.getUUID(), spawned);
                player.sendSystemMessage(Component.translatable("backtogreece.boon.shades"));
                return true;
            }
            case ATHENA -> {
                // Party members within the 48-block cube get Strength II and Regeneration II for
                // 30 seconds; the player gets only Regeneration I.
                for (GreekNpc ally : partyOf(player, 24.0)) {
                    ally.addEffect(new MobEffectInstance(MobEffects.STRENGTH, 600, 1));
                    ally.addEffect(new MobEffectInstance(MobEffects.REGENERATION, 600, 1));
                }
                player.addEffect(new MobEffectInstance(MobEffects.REGENERATION, 600, 0));
                player.sendSystemMessage(Component.translatable("backtogreece.boon.rally"));
                return true;
            }
            case ARES -> {
                for (GreekNpc ally : partyOf(player, 24.0)) {
                    // Party members get Strength III and Resistance II for 20 seconds, one level
                    // above what the player receives.
                    ally.addEffect(new MobEffectInstance(MobEffects.STRENGTH, 400, 2));
                    ally.addEffect(new MobEffectInstance(MobEffects.RESISTANCE, 400, 1));
                }
                player.addEffect(new MobEffectInstance(MobEffects.STRENGTH, 400, 1));
                player.addEffect(new MobEffectInstance(MobEffects.RESISTANCE, 400, 0));
                player.sendSystemMessage(Component.translatable("backtogreece.boon.frenzy"));
                return true;
            }
        }
        return false;
    }

    /**
     * With damaging false the bolt is visual only and hurts nothing.
     */
    private static void strike(ServerLevel level, BlockPos pos, boolean damaging, ServerPlayer caller) {
        LightningBolt bolt = EntityTypes.LIGHTNING_BOLT.create(level, EntitySpawnReason.TRIGGERED);
        if (bolt == null) return;
        bolt.snapTo(pos.getX() + 0.5, pos.getY(), pos.getZ() + 0.5, 0f, 0f);
        // Attributes the bolt to the caster.
        bolt.setCause(caller);
        if (!damaging) bolt.setVisualOnly(true);
        level.addFreshEntity(bolt);
    }

    /**
     * Picks the nearest enemy within range whose centre lies within about 32 degrees of the look
     * direction (cosine above 0.85), or null when none does.
     */
    private static @Nullable LivingEntity rayTarget(ServerPlayer player, double range) {
        Vec3 eye = player.getEyePosition();
        Vec3 dir = player.getLookAngle();
        return enemiesNear(player, range).stream()
                .filter(entity -> {
                    // Aims at the vertical middle of the entity's bounding box rather than its
                    // feet.
                    Vec3 to = entity.position().add(0, entity.getBbHeight() / 2f, 0).subtract(eye).normalize();
                    return to.dot(dir) > 0.85;
                })
                .min(Comparator.comparingDouble(player::distanceToSqr))
                .orElse(null);
    }

    /**
     * The box of side 2 × range is only a coarse query; the distanceTo filter trims it to a sphere
     * and drops the player and dead entities.
     */
    private static List<LivingEntity> enemiesNear(ServerPlayer player, double range) {
        return player.level().getEntitiesOfClass(LivingEntity.class,
                AABB.ofSize(player.position(), range * 2, range * 2, range * 2),
                entity -> entity != player && entity.isAlive() && isEnemyOf(player, entity)
                        && player.distanceTo(entity) <= range);
    }

    private static boolean isEnemyOf(ServerPlayer player, LivingEntity entity) {
        // Any monster counts as an enemy regardless of nation, while animals and other living
        // entities never do.
        if (entity instanceof Monster) return true;
        if (entity instanceof GreekNpc npc) return NationRelations.isHostile(npc, player);
        if (entity instanceof Player other)
            return NationRelations.of(player).isHostileTo(NationRelations.of(other));
        return false;
    }

    /**
     * Unlike enemiesNear there is no distance filter, so the whole cube counts; an NPC with no
     * owner fails the equals check.
     */
    private static List<GreekNpc> partyOf(ServerPlayer player, double range) {
        return player.level().getEntitiesOfClass(GreekNpc.class,
                AABB.ofSize(player.position(), range * 2, range * 2, range * 2),
                npc -> player.getUUID().equals(npc.getPartyOwner()));
    }

    private static boolean feedbackNoTarget(ServerPlayer player) {
        player.sendSystemMessage(Component.translatable("backtogreece.boon.no_target"));
        // Returning false lets callers write return feedbackNoTarget(player) and skip the cooldown
        // in one step.
        return false; // no cooldown spent on a cast into nothing
    }

    // ── Transient effect state (in-memory, not persisted) ──

    private static final Map<UUID, Long> SOULREND = new HashMap<>();
    /**
     * Maps each player to a single marked target's UUID.
     */
    private static final Map<UUID, UUID> INSIGHT = new HashMap<>();
    /**
     * Maps each player to the UUIDs of their current shades.
     */
    private static final Map<UUID, List<UUID>> SHADES = new HashMap<>();

    public static void dismissShades(ServerPlayer player) {
        // The entry is removed before the level check, so the ids are dropped even when no shade
        // can be discarded.
        List<UUID> ids = SHADES.remove(player.getUUID());
        if (ids == null || !(player.level() instanceof ServerLevel level)) return;
        for (UUID id : ids) {
            // Only shades this level can find by id are discarded.
            if (level.getEntity(id) instanceof GreekNpc shade) shade.discard();
        }
    }

    private static long soulrendActiveUntil(ServerPlayer player) {
        // 0 means soulrend was never set; it is below any positive game time, so it counts as
        // inactive.
        return SOULREND.getOrDefault(player.getUUID(), 0L);
    }

    private static void setSoulrend(ServerPlayer player, long until) {
        SOULREND.put(player.getUUID(), until);
    }

    private static @Nullable UUID insightTarget(ServerPlayer player) {
        return INSIGHT.get(player.getUUID());
    }

    private static void setInsight(ServerPlayer player, LivingEntity target) {
        INSIGHT.put(player.getUUID(), target.getUUID());
    }

    private static void clearInsight(ServerPlayer player) {
        INSIGHT.remove(player.getUUID());
    }

    /** Clears the lapse notices, soulrend and insight state kept for a player. */
    public static void forget(UUID playerId) {
        LAPSED.remove(playerId);
        SOULREND.remove(playerId);
        INSIGHT.remove(playerId);
    }
}
