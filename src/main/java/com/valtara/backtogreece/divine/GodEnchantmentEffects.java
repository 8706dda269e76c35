package com.valtara.backtogreece.divine;

import com.valtara.backtogreece.config.BackToGreeceConfig;
import com.valtara.backtogreece.item.RelicBlessings;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.Holder;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.Registries;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LightningBolt;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentHelper;

import org.jspecify.annotations.Nullable;

/**
 * The behaviour of the gods' enchantments.
 *
 * <p>Everything here reads a level off the actor's own gear and applies the ability at
 * that level. All of it is off while god enchantments are disabled in the config.
 */
public final class GodEnchantmentEffects {
  private GodEnchantmentEffects() {
  }

  /** How often a carried enchantment's ability is renewed, in ticks. */
  private static final int PASSIVE_REFRESH_TICKS = 40;

  /** Applied a little longer than it is renewed, so the boon is never seen to lapse. */
  private static final int PASSIVE_EFFECT_TICKS = 100;

  /** Lightning damage dealt per Zeus's Strike level. */
  private static final int BOLT_DAMAGE = 5;

  /** One heart per level. */
  private static final float SOUL_HARVEST_HEAL = 2.0F;

  /** Fraction of incoming damage shed per level. */
  private static final float AEGIS_REDUCTION = 0.15F;

  /** Damage bonus per Bloodfury level while below half health. */
  private static final float BLOODFURY_BONUS = 0.10F;

  /**
   * When each player last called down Zeus's Strike, in game time.
   *
   * <p>Entries are dropped through {@link #forget(UUID)}.
   */
  private static final Map<UUID, Long> LAST_STRIKE = new HashMap<>();

  /**
   * The level of {@code enchantment} this entity is carrying, or {@code 0}.
   *
   * <p>Read off the actor's own gear, so it is always current.
   */
  public static int levelOn(LivingEntity entity, GodEnchantment enchantment) {
    if (!BackToGreeceConfig.GOD_ENCHANTMENTS_ENABLED.get()) {
      return 0;
    }
    // On the client this always reads 0.
    if (!(entity.level() instanceof ServerLevel level)) {
      return 0;
    }

    Holder<Enchantment> holder = holderOf(level, enchantment);
    if (holder == null) {
      return 0; // the enchantment is not in the registry
    }

    if (enchantment.carrier() == GodEnchantment.Carrier.WEAPON) {
      // A weapon counts only from the main hand.
      int held = EnchantmentHelper.getItemEnchantmentLevel(
          holder, entity.getItemBySlot(EquipmentSlot.MAINHAND));
      // A held item enchanted above MAX_LEVEL still counts as 3.
      return Math.min(held, GodEnchantment.MAX_LEVEL);
    }

    // Armour sums every worn piece; a full set's worth of levels makes one level.
    int summed = 0;
    for (EquipmentSlot slot : EquipmentSlot.VALUES) {
      // Only the humanoid armour slots count. Hands and any other slot types are skipped.
      if (slot.getType() != EquipmentSlot.Type.HUMANOID_ARMOR) {
        continue;
      }
      ItemStack worn = entity.getItemBySlot(slot);
      if (!worn.isEmpty()) {
        summed += EnchantmentHelper.getItemEnchantmentLevel(holder, worn);
      }
    }
    // Integer division: four pieces at level 1 give 1, three pieces at level 3 give 9/4 = 2, and a
    // sum under 4 gives 0.
    return Math.min(
        summed / GodEnchantment.ARMOR_LEVELS_PER_TIER, GodEnchantment.MAX_LEVEL);
  }

  private static @Nullable Holder<Enchantment> holderOf(
      ServerLevel level, GodEnchantment enchantment) {
    return level.registryAccess()
        .lookupOrThrow(Registries.ENCHANTMENT)
        .get(enchantment.key())
        .orElse(null);
  }

  // ----- The passive gifts -----

  /** Renews Tides' Favor's effects while it is worn. */
  public static void onPlayerTick(ServerPlayer player) {
    // This runs one tick in 40. The 100-tick effects outlast two renewals, so a skipped check does
    // not end them.
    if (player.tickCount % PASSIVE_REFRESH_TICKS != 0) {
      return;
    }

    int tide = levelOn(player, GodEnchantment.TIDES_FAVOR);
    if (tide <= 0) {
      return;
    }

    // Always on while worn, in the water or out of it.
    player.addEffect(new MobEffectInstance(
        MobEffects.WATER_BREATHING, PASSIVE_EFFECT_TICKS, 0, true, false));
    // The amplifier is one less than the level, capped at 2, so level 1 gives amplifier 0.
    player.addEffect(new MobEffectInstance(
        MobEffects.DOLPHINS_GRACE, PASSIVE_EFFECT_TICKS, Math.min(tide - 1, 2), true, false));
    // Conduit Power only comes at level 3.
    if (tide >= GodEnchantment.MAX_LEVEL) {
      player.addEffect(new MobEffectInstance(
          MobEffects.CONDUIT_POWER, PASSIVE_EFFECT_TICKS, 0, true, false));
    }
  }

  // ----- The active gifts -----

  /** Sheds a share of incoming damage for whatever Aegis the entity is wearing. */
  public static float applyAegis(LivingEntity entity, float amount) {
    int aegis = levelOn(entity, GodEnchantment.AEGIS);
    if (aegis <= 0) {
      return amount;
    }
    // Each level sheds 15%. Level 2 turns 10 damage into 7. Since levelOn caps at 3, the 45%
    // ceiling is also the most three levels reach.
    float reduction = Math.min(AEGIS_REDUCTION * aegis, 0.45F); // at most 45%
    return amount * (1.0F - reduction);
  }

  /**
   * Applies Bloodfury and the relic blessings to an attacker's outgoing damage,
   * then may strike with Zeus's lightning.
   *
   * <p>The lightning strikes at the configured chance, once per cooldown.
   */
  public static float applyOffence(ServerPlayer attacker, LivingEntity target, float amount) {
    if (!(attacker.level() instanceof ServerLevel level)) {
      return amount;
    }

    int fury = levelOn(attacker, GodEnchantment.BLOODFURY);
    // Health must be strictly below half. Level 2 multiplies the damage by 1.2.
    if (fury > 0 && attacker.getHealth() < attacker.getMaxHealth() * 0.5F) {
      amount *= 1.0F + BLOODFURY_BONUS * fury;
    }

    // Relic blessings scale the damage as well.
    amount *= RelicBlessings.damageMultiplier(attacker);

    int strike = levelOn(attacker, GodEnchantment.ZEUS_STRIKE);
    if (strike <= 0) {
      return amount;
    }
    // nextDouble is in [0, 1), so a chance of 0 never strikes and a chance of 1 or more always
    // does.
    if (level.getRandom().nextDouble() >= BackToGreeceConfig.ZEUS_STRIKE_CHANCE.get()) {
      return amount;
    }
    // The cooldown is checked after the roll, so a failed roll does not use it up.
    if (!offCooldown(attacker, level)) {
      return amount;
    }

    // One bolt per level.
    for (int i = 0; i < strike; i++) {
      LightningBolt bolt =
          EntityTypes.LIGHTNING_BOLT.create(level,
              EntitySpawnReason.TRIGGERED);
      if (bolt != null) {
        // Stagger the remainder so the columns do not stack on one block and read
        // as one.
        double spread = i == 0 ? 0.0 : 1.5;
        bolt.snapTo(
            target.getX() + (level.getRandom().nextDouble() * 2.0 - 1.0) * spread,
            target.getY(),
            target.getZ() + (level.getRandom().nextDouble() * 2.0 - 1.0) * spread,
            0.0F, 0.0F);
        bolt.setVisualOnly(true); // the damage is dealt below, not by the bolt
        bolt.setCause(attacker);
        level.addFreshEntity(bolt);
      }
    }

    // The damage is dealt whether or not a bolt could be spawned, scaled by level,
    // through lightning's own damage type.
    target.hurtServer(level, lightningFrom(level, attacker), BOLT_DAMAGE * strike);
    return amount;
  }

  private static DamageSource lightningFrom(
      ServerLevel level, ServerPlayer attacker) {
    return level.damageSources()
        .source(DamageTypes.LIGHTNING_BOLT, attacker, attacker);
  }

  /**
   * Gates Zeus's Strike to once per configured cooldown per player, recording the
   * strike when it is allowed. A cooldown of zero or less never gates.
   */
  private static boolean offCooldown(ServerPlayer player, ServerLevel level) {
    // Seconds become ticks, so 30 seconds is 600.
    int cooldown = BackToGreeceConfig.ZEUS_STRIKE_COOLDOWN_SECONDS.get() * 20;
    if (cooldown <= 0) {
      return true;
    }
    long now = level.getGameTime();
    Long last = LAST_STRIKE.get(player.getUUID());
    // A strike is allowed again once exactly the cooldown has passed.
    if (last != null && now - last < cooldown) {
      return false;
    }
    // Time is recorded only for a strike that is allowed, so blocked attempts do not push the
    // cooldown back.
    LAST_STRIKE.put(player.getUUID(), now);
    return true;
  }

  /** Drops a player's cooldown when they leave, rather than when it happens to expire. */
  public static void forget(UUID playerId) {
    LAST_STRIKE.remove(playerId);
  }

  /** Heals a player's every kill by their Soul Harvest level. */
  public static void onDeath(LivingEntity victim, DamageSource source) {
    // Only a kill credited to a player heals.
    if (!(source.getEntity() instanceof ServerPlayer killer)) {
      return;
    }
    int harvest = levelOn(killer, GodEnchantment.SOUL_HARVEST);
    if (harvest <= 0) {
      return;
    }
    // Each level heals 2 health, so level 3 restores 6, three hearts.
    killer.heal(SOUL_HARVEST_HEAL * harvest);
    if (killer.level() instanceof ServerLevel level) {
      level.sendParticles(ParticleTypes.SOUL,
          victim.getX(), victim.getY() + 1.0, victim.getZ(), 10, 0.3, 0.3, 0.3, 0.02);
    }
  }
}
