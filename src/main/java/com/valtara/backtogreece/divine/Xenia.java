package com.valtara.backtogreece.divine;

import com.valtara.backtogreece.economy.ExchangeLogic;
import com.valtara.backtogreece.npc.GreekNpc;
import com.valtara.backtogreece.npc.NpcRole;
import com.valtara.backtogreece.registry.ModItems;

import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.ItemStack;

/**
 * Right of hospitality.
 *
 * <p>A player may give food to a citizen or peasant who is neither in a party nor in
 * a war group. It is paid in coin and earns a little of Zeus's favor, at most once per
 * player per NPC.
 */
public final class Xenia {
  private Xenia() {
  }

  /** The Zeus favor an act of hospitality earns. */
  private static final int ZEUS_FAVOR = 2;

  /** The chance of being paid a silver coin instead of bronze. */
  private static final float SILVER_CHANCE = 0.15F;

  /** Whether this NPC will receive the held item as a guest offering. */
  public static boolean accepts(GreekNpc npc, ServerPlayer player, ItemStack held) {
    // Food only, and only to an NPC with neither a party owner nor a war group.
    return held.has(DataComponents.FOOD)
        && npc.getPartyOwner() == null && npc.getWarGroupId() == null
        // Only common folk receive it.
        && (npc.getRole() == NpcRole.CITIZEN || npc.getRole() == NpcRole.PEASANT);
  }

  /** Hands one of the food over, pays the player in coin, and grants Zeus's favor. */
  public static void offer(GreekNpc npc, ServerPlayer player, ItemStack held) {
    // Checked before anything is taken, so a repeat offer costs the player nothing.
    if (npc.hasReceivedXenia(player.getUUID())) {
      player.sendSystemMessage(Component.translatable("backtogreece.xenia.already", npc.getGivenName()));
      return;
    }

    // One item is taken, whatever the stack size.
    held.shrink(1);
    npc.markXenia(player.getUUID());

    RandomSource random = player.getRandom();
    // 15% pay one silver. Otherwise nextInt(4) gives 0–3, for 2 to 5 bronze.
    if (random.nextFloat() < SILVER_CHANCE) {
      ExchangeLogic.give(player, new ItemStack(ModItems.SILVER_COIN.get(), 1));
    } else {
      // Otherwise two to five bronze coins.
      ExchangeLogic.give(player, new ItemStack(ModItems.BRONZE_COIN.get(), 2 + random.nextInt(4)));
    }

    // Going through addFavor re-derives the piety advancements and sends the gain message.
    FavorManager.addFavor(player, God.ZEUS, ZEUS_FAVOR);

    player.sendSystemMessage(Component.translatable("backtogreece.xenia.given", npc.getGivenName()));
    if (npc.level() instanceof ServerLevel level) {
      // With a null player the sound is played to everyone nearby, the giver included.
      level.playSound(null, npc.blockPosition(), SoundEvents.VILLAGER_YES,
          SoundSource.NEUTRAL, 0.8F, 1.1F);
    }
  }
}
