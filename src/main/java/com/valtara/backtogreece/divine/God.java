package com.valtara.backtogreece.divine;

import com.valtara.backtogreece.nation.Nation;

import io.netty.buffer.ByteBuf;

import java.util.Map;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.util.StringRepresentable;

import org.jspecify.annotations.Nullable;

/**
 * The pantheon a player can hold favor with.
 *
 * <p>{@link #CODEC} stores a god by its id; {@link #STREAM_CODEC} sends it by ordinal.
 */
public enum God implements StringRepresentable {
  /**
   * Declaration order is the wire format of STREAM_CODEC. Reordering or inserting constants
   * changes what each sent number means, though CODEC, which uses ids, is unaffected.
   */
  ZEUS("zeus"),
  POSEIDON("poseidon"),
  HADES("hades"),
  ATHENA("athena"),
  ARES("ares");

  public static final StringRepresentable.EnumCodec<God> CODEC =
      StringRepresentable.fromEnum(God::values);

  /**
   * A number outside 0–4 throws from the array lookup rather than decoding to a god.
   */
  public static final StreamCodec<ByteBuf, God> STREAM_CODEC =
      ByteBufCodecs.VAR_INT.map(i -> values()[i], God::ordinal);

  /** The serialized name, independent of the constant's name. */
  private final String id;

  God(final String id) {
    this.id = id;
  }

  @Override
  public String getSerializedName() {
    return this.id;
  }

  /**
   * Favor lost with <em>other</em> gods when sacrificing to this one.
   *
   * <p>Only applied while rivalry is enabled in the config.
   */
  public Map<God, Integer> rivalryDrains() {
    return switch (this) {
      case ZEUS -> Map.of(HADES, 10);
      case POSEIDON -> Map.of(ATHENA, 10);
      case HADES -> Map.of(ZEUS, 10);
      // The only god that drains two rivals. The pairs are not all mutual: Athena drains Ares, and
      // Ares drains only Athena.
      case ATHENA -> Map.of(POSEIDON, 10, ARES, 15);
      case ARES -> Map.of(ATHENA, 15);
    };
  }

  // ----- Favor tiers -----
  // The favor thresholds for the three tiers, kept in one place.

  /** Favor needed for tier 1. */
  public static final int TIER1_FAVOR = 20;

  /** Favor needed for tier 2. */
  public static final int TIER2_FAVOR = 50;

  /** Favor needed for tier 3. */
  public static final int TIER3_FAVOR = 90;

  /**
   * Any tier other than 2 or 3, including 0 or a negative one, gets the tier-1 threshold.
   */
  public static int favorForTier(int tier) {
    return switch (tier) {
      case 2 -> TIER2_FAVOR;
      case 3 -> TIER3_FAVOR;
      default -> TIER1_FAVOR;
    };
  }

  /** The god most favourable to a player at this tier and above, or {@code null}. */
  @Nullable
  public static God bestFor(FavorData favor, int tier) {
    God best = null;
    for (God god : values()) {
      // The comparison is strict, so on equal favor the god declared first is kept.
      if (favor.favorOf(god) >= favorForTier(tier)
          && (best == null || favor.favorOf(god) > favor.favorOf(best))) {
        best = god;
      }
    }
    return best;
  }

  // Lang-key helpers.

  public String nameKey() {
    return "backtogreece.god." + this.id;
  }

  public String boonKey(int tier) {
    return "backtogreece.boon.name." + this.id + "." + tier;
  }

  /** The god who watches over a given nation: Ares for Troy, Athena otherwise. */
  public static God patronOf(Nation nation) {
    return nation == Nation.TROY ? ARES : ATHENA;
  }
}
