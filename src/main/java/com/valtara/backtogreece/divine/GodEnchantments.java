package com.valtara.backtogreece.divine;

import com.valtara.backtogreece.config.BackToGreeceConfig;
import com.valtara.backtogreece.registry.ModAttachments;

import net.minecraft.core.Holder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentInstance;

import org.jspecify.annotations.Nullable;

/**
 * The few questions about a god's enchantment that are asked more than once,
 * answered from the player's own favor.
 */
public final class GodEnchantments {
  private GodEnchantments() {
  }

  /**
   * Whether a player may be offered this enchantment at all.
   *
   * <p>Enchantments that are not the gods' are always allowed.
   */
  public static boolean isOfferedTo(Player player, Holder<Enchantment> enchantment) {
    GodEnchantment ours = identify(enchantment);
    if (ours == null) {
      return true; // not ours to gate
    }
    // While god enchantments are disabled, taughtLevel is 0, so none of the gods' enchantments are
    // offered.
    return taughtLevel(player, ours) > 0;
  }

  /**
   * Clamps a generated enchantment down to what this player has been <em>taught</em>.
   *
   * <p>The roll happens as usual and is capped afterwards; the result never drops
   * below level one.
   */
  public static EnchantmentInstance capToTaught(Player player, EnchantmentInstance instance) {
    GodEnchantment ours = identify(instance.enchantment());
    if (ours == null) {
      return instance;
    }
    int taught = taughtLevel(player, ours);
    // A roll at or below the taught level passes through unchanged.
    if (instance.level() <= taught) {
      return instance;
    }
    // Taught 2 and rolled 3 becomes 2. With nothing taught the result is level 1, not 0. Whether
    // it is offered at all is up to isOfferedTo.
    return new EnchantmentInstance(instance.enchantment(), Math.max(1, taught));
  }

  /**
   * How high {@code player} has been taught this enchantment — 0 if not yet taught,
   * or while god enchantments are disabled.
   */
  public static int taughtLevel(Player player, GodEnchantment enchantment) {
    if (!BackToGreeceConfig.GOD_ENCHANTMENTS_ENABLED.get()) {
      return 0;
    }
    return ModAttachments.FAVOR.get(player).taughtOf(enchantment.god());
  }

  /** Which of the gods' enchantments this is, or {@code null}. */
  public static @Nullable GodEnchantment identify(Holder<Enchantment> enchantment) {
    for (GodEnchantment ours : GodEnchantment.values()) {
      // Matches by registry key, so the enchantment's data entry must use the same id.
      if (enchantment.is(ours.key())) {
        return ours;
      }
    }
    return null;
  }
}
