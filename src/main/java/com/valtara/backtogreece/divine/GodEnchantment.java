package com.valtara.backtogreece.divine;

import com.valtara.backtogreece.BackToGreece;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.enchantment.Enchantment;

/**
 * The enchantments the gods bestow, one per god.
 *
 * <p><b>Armour aggregates, weapons do not.</b> A weapon enchantment is read from the
 * main hand alone. An armour enchantment is summed over every worn piece, and each
 * {@link #ARMOR_LEVELS_PER_TIER} levels of it count as one level of effect.
 */
public enum GodEnchantment {
  /**
   * of() returns the first constant whose god matches, so each god should appear here exactly
   * once.
   */
  ZEUS_STRIKE("zeus_strike", God.ZEUS, Carrier.WEAPON),
  TIDES_FAVOR("tides_favor", God.POSEIDON, Carrier.ARMOR),
  SOUL_HARVEST("soul_harvest", God.HADES, Carrier.ARMOR),
  AEGIS("aegis", God.ATHENA, Carrier.ARMOR),
  BLOODFURY("bloodfury", God.ARES, Carrier.WEAPON);

  public static final int MAX_LEVEL = 3;

  /** A full set of armour, for an enchantment carried worn. */
  public static final int ARMOR_LEVELS_PER_TIER = 4;

  /** What can carry this. */
  public enum Carrier {WEAPON, ARMOR}

  private final String id;
  private final God god;
  private final Carrier carrier;
  private final ResourceKey<Enchantment> key;

  GodEnchantment(String id, God god, Carrier carrier) {
    this.id = id;
    this.god = god;
    this.carrier = carrier;
    // The registry path is the id, so the enchantment's data entry has to use the same name.
    this.key = ResourceKey.create(
        Registries.ENCHANTMENT,
        BackToGreece.id(id));
  }

  public Carrier carrier() {
    return carrier;
  }

  /** The lang id, which is also the registry path. */
  public String id() {
    return id;
  }

  public God god() {
    return god;
  }

  public ResourceKey<Enchantment> key() {
    return key;
  }

  /** The enchantment a god bestows. */
  public static GodEnchantment of(God god) {
    for (GodEnchantment enchantment : values()) {
      if (enchantment.god == god) {
        return enchantment;
      }
    }
    // Exhaustive over the pantheon rather than returning null; a god without an
    // enchantment would be a gap in the design, not a normal case.
    throw new IllegalStateException("every god has an enchantment: " + god);
  }

  /** The enchantment level this much favor earns: 1 from 20, 2 from 50, 3 from 90. */
  public static int levelForFavor(int favor) {
    // The thresholds are God's favor tiers, so enchantment levels follow the tiers.
    if (favor >= God.TIER3_FAVOR) {
      return MAX_LEVEL;
    }
    if (favor >= God.TIER2_FAVOR) {
      return 2;
    }
    // Anything below 20, negative favor included, earns 0.
    return favor >= God.TIER1_FAVOR ? 1 : 0;
  }
}
