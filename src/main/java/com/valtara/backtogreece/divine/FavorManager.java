package com.valtara.backtogreece.divine;

import com.valtara.backtogreece.Advancements;
import com.valtara.backtogreece.chronicle.Chronicle;
import com.valtara.backtogreece.config.BackToGreeceConfig;
import com.valtara.backtogreece.registry.ModAttachments;

import java.util.Map;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

/**
 * Grants and spends favor, and reconciles it with the advancement tree.
 *
 * <p>The piety advancements are granted from here, through {@link Advancements},
 * whenever favor changes.
 */
public final class FavorManager {
  private FavorManager() {
  }

  /**
   * Grants (or spends) favor and re-derives the piety advancements.
   *
   * <p>A gain or a loss is announced to the player; a change of zero is not.
   */
  public static void addFavor(ServerPlayer player, God god, int amount) {
    FavorData favor = ModAttachments.FAVOR.get(player);
    // A negative amount spends favor. The new total goes to Advancements as passed, so it is
    // re-derived after losses as well as gains.
    FavorData updated = favor.withFavor(god, favor.favorOf(god) + amount);
    ModAttachments.FAVOR.set(player, updated);
    Advancements.grantFavor(player, updated);

    if (amount > 0) {
      player.sendSystemMessage(Component.translatable("backtogreece.favor.gained", amount,
          Component.translatable("backtogreece.god." + god.getSerializedName())));
    } else if (amount < 0) {
      // The lost message shows the size of the loss, so an amount of -5 reads as 5.
      player.sendSystemMessage(Component.translatable("backtogreece.favor.lost", -amount,
          Component.translatable("backtogreece.god." + god.getSerializedName())));
    }
  }

  /**
   * Applies everything a finished sacrifice is worth — in order, because each step
   * reads the result of the last. The result is stored once, at the end.
   *
   * <p>The rivalry drain runs against favor as it stands <em>after</em> the gain.
   */
  public static void onSacrificeComplete(ServerPlayer player, God god) {
    FavorData favor = ModAttachments.FAVOR.get(player);
    // Read once, before the claim is recorded, so the gain is added to the favor the player had on
    // arriving at the altar.
    int favorBefore = favor.favorOf(god);

    favor = favor.withClaimed(god).withFavor(god,
        favorBefore + BackToGreeceConfig.FAVOR_PER_ALTAR.get());
    // The blessing's end is counted from the current game time, so each sacrifice restarts it
    // rather than extending it.
    favor = favor.withBlessing(god, blessingEndFor(player));

    // A god teaches their enchantment here, at the level the new favor earns.
    favor = teachEnchantment(player, favor, god);

    // Drains run after teaching, so the enchantment level is earned on the full gain. A drained
    // god's favor drops, but the level already taught with that god stays.
    if (BackToGreeceConfig.RIVALRY_ENABLED.get()) {
      for (Map.Entry<God, Integer> drain : god.rivalryDrains().entrySet()) {
        favor = favor.withFavor(drain.getKey(), favor.favorOf(drain.getKey()) - drain.getValue());
      }
    }

    // The only write in this method. Everything above works on a local copy, so nothing is stored
    // partly applied.
    ModAttachments.FAVOR.set(player, favor);
    Advancements.grantFavor(player, favor);
    player.sendSystemMessage(Component.translatable("backtogreece.favor.sacrifice." + god.getSerializedName()));

    // The Chronicle hears of it here, at the moment it happens.
    Chronicle.record(player, "altar",
        Component.translatable("backtogreece.god." + god.getSerializedName()).getString());
    Advancements.grant(player, "sacrifice");
    player.sendSystemMessage(Component.translatable("backtogreece.favor.now",
        Component.translatable("backtogreece.god." + god.getSerializedName()), favor.favorOf(god)));

    // Name the blessing the altar just won, once the god's first tier is reached.
    int minutes = BackToGreeceConfig.BLESSING_MINUTES.get();
    // Checked after the drains. The shown rivalry table never drains the god being sacrificed to,
    // so this is the favor from before plus the altar gain.
    if (favor.tierOf(god) >= 1) {
      // A minute count of zero or less matches the endless case in blessingEndFor.
      player.sendSystemMessage(minutes > 0
          ? Component.translatable("backtogreece.blessing.begins",
              Component.translatable("backtogreece.god." + god.getSerializedName()), minutes)
          : Component.translatable("backtogreece.blessing.begins_endless",
              Component.translatable("backtogreece.god." + god.getSerializedName())));
      player.sendSystemMessage(Component.translatable(
          "backtogreece.blessing.gift." + god.getSerializedName()));
    }
  }

  /**
   * When a blessing begun <em>now</em> runs out.
   *
   * <p>{@code Long.MAX_VALUE} when blessings are configured not to expire.
   */
  public static long blessingEndFor(ServerPlayer player) {
    int minutes = BackToGreeceConfig.BLESSING_MINUTES.get();
    if (minutes <= 0) {
      return Long.MAX_VALUE;
    }
    // Minutes become ticks at 20 a second, so 5 minutes is 6000 ticks. The long cast keeps a large
    // minute count from overflowing int.
    return player.level().getGameTime() + (long) minutes * 60L * 20L;
  }

  /**
   * Unlocks whatever enchantment level this much favor earns, and announces it.
   *
   * <p>Nothing happens unless the earned level is higher than the one already taught.
   *
   * @return the favor with whatever was taught recorded against it
   */
  private static FavorData teachEnchantment(ServerPlayer player, FavorData favor, God god) {
    if (!BackToGreeceConfig.GOD_ENCHANTMENTS_ENABLED.get()) {
      return favor;
    }
    int earned = GodEnchantment.levelForFavor(favor.favorOf(god));
    // Favor below 20 earns 0, and a level is never lowered here. Falling favor leaves the taught
    // level as it was.
    if (earned <= 0 || earned <= favor.taughtOf(god)) {
      return favor;
    }

    // Only a first teaching says "taught". Every later level says "deepened".
    boolean first = favor.taughtOf(god) == 0;
    FavorData taught = favor.withTaught(god, earned);
    GodEnchantment enchantment = GodEnchantment.of(god);

    player.sendSystemMessage(Component.translatable(
        first ? "backtogreece.enchantment.taught" : "backtogreece.enchantment.deepened",
        Component.translatable("backtogreece.god." + god.getSerializedName()),
        Component.translatable("enchantment.backtogreece." + enchantment.id()),
        Component.translatable("backtogreece.enchantment.degree." + earned)));

    // Say what it does, before you can meet it by accident in the middle of a fight.
    player.sendSystemMessage(Component.translatable(
        "backtogreece.enchantment." + enchantment.id() + ".desc"));
    // Armour enchantments count from a summed set, so the rule is explained along with them.
    if (enchantment.carrier() == GodEnchantment.Carrier.ARMOR) {
      player.sendSystemMessage(Component.translatable("backtogreece.enchantment.set_rule"));
    }
    return taught;
  }

  /**
   * Whether <em>one more</em> altar to {@code god} may be claimed under the
   * configured per-god limit.
   */
  public static boolean mayClaimAnother(ServerPlayer player, God god) {
    // The comparison is strict. With a limit of 3, two claimed altars allow one more and three do
    // not.
    return ModAttachments.FAVOR.get(player)
        .claimedOf(god) < BackToGreeceConfig.MAX_ALTARS_PER_GOD.get();
  }

  // ----- Hubris -----
  /**
   * The hubris at which the gods punish the player: favor is docked with every god
   * and the hubris resets to zero.
   */
  private static final int HUBRIS_LIMIT = 100;

  /** The favor lost with each god when hubris reaches {@link #HUBRIS_LIMIT}. */
  private static final int HUBRIS_PUNISHMENT_FAVOR = 20;

  /**
   * Increases the player's hubris by {@code amount}. When it reaches
   * {@link #HUBRIS_LIMIT}, each god loses {@link #HUBRIS_PUNISHMENT_FAVOR} favor and the
   * hubris resets to zero. The reason is always shown; the punishment gets its own message.
   */
  public static void addHubris(ServerPlayer player, int amount, String reasonKey) {
    FavorData data = ModAttachments.FAVOR.get(player);
    int newHubris = data.hubris() + amount;
    // The reason is sent on every call, including the one that triggers punishment.
    player.sendSystemMessage(Component.translatable(reasonKey));
    // Hubris past the limit is not carried over. At 90, adding 15 resets to 0, not 5.
    if (newHubris >= HUBRIS_LIMIT) {
      // The hubris is paid off with a little favor loss, not a god-forsakes-you.
      FavorData punished = data.withHubris(0);
      for (God god : God.values()) {
        // Every god is docked the same amount, whatever favor it holds.
        punished = punished.withFavor(god, punished.favorOf(god) - HUBRIS_PUNISHMENT_FAVOR);
      }
      ModAttachments.FAVOR.set(player, punished);
      player.sendSystemMessage(Component.translatable("backtogreece.hubris.punished"));
    } else {
      ModAttachments.FAVOR.set(player, data.withHubris(newHubris));
    }
  }
}
