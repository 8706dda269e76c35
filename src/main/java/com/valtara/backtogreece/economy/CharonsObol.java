package com.valtara.backtogreece.economy;

import com.valtara.backtogreece.config.BackToGreeceConfig;
import com.valtara.backtogreece.registry.ModItems;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

/**
 * <b>Charon's obol.</b> Die holding a gold coin and Charon takes one coin for
 * the crossing; everything else you carried is held for you and returned to
 * your inventory at your next respawn.
 */
public final class CharonsObol {
    private CharonsObol() {}

    /**
     * Death-drops handler. Consumes one gold coin; every other stack in
     * {@code drops} is parked for respawn.
     *
     * @return {@code true} if drops are now kept (the obol was paid), in which
     *         case the vanilla drops must be discarded.
     */
    public static boolean onLivingDrops(ServerPlayer player, List<ItemStack> drops) {
        if (!BackToGreeceConfig.CHARONS_OBOL_ENABLED.get()) return false;

        // The first gold coin in the pockets is Charon's.
        int coinIndex = -1;
        for (int i = 0; i < drops.size(); i++) {
            if (drops.get(i).is(ModItems.GOLD_COIN.get())) {
                coinIndex = i;
                break;
            }
        }
        // No gold coin means no obol: vanilla drops stand untouched.
        if (coinIndex < 0) return false;

        // Parked on the overworld so the hoard is found wherever the player respawns.
        ServerLevel overworld = player.level().getServer().overworld();
        List<ItemStack> hoard = new ArrayList<>();
        for (int i = 0; i < drops.size(); i++) {
            ItemStack stack = drops.get(i);
            if (i == coinIndex) {
                // Only one coin is taken: a stack of 5 gold coins is held back as 4. A lone coin
                // leaves an empty stack, which is not held.
                ItemStack spared = stack.copy();
                spared.shrink(1);
                if (!spared.isEmpty()) hoard.add(spared);
            } else {
                // Copies keep the hoard apart from the drops list the caller goes on to discard.
                hoard.add(stack.copy());
            }
        }

        // Overwrites any unclaimed hoard from an earlier death.
        CharonsHoard.get(overworld).hold(player.getUUID(), hoard);
        player.sendSystemMessage(Component.translatable("backtogreece.obol.paid"));
        return true;
    }

    /**
     * Respawn hand-back (post-clone hook). Returns the hoard to the pockets.
     */
    public static void onRespawnClone(ServerPlayer player) {
        CharonsHoard hoard = CharonsHoard.get(player.level().getServer().overworld());
        List<ItemStack> stacks = hoard.claim(player.getUUID());
        // Null when no obol was paid or the hoard was already claimed.
        if (stacks == null) return;
        for (ItemStack stack : stacks) {
            ExchangeLogic.give(player, stack);
        }
    }
}
