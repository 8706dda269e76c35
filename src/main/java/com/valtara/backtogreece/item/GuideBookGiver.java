package com.valtara.backtogreece.item;

import com.valtara.backtogreece.economy.ExchangeLogic;
import com.valtara.backtogreece.registry.ModAttachments;
import com.valtara.backtogreece.registry.ModItems;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;

/** Hands a player the guide book on their first login. */
public final class GuideBookGiver {

    /** The flag is kept with the player (and across death), so a lost book is not replaced. */
    public static void onLogin(ServerPlayer player) {
        if (ModAttachments.GUIDE_BOOK_GIVEN.get(player)) return;
        ModAttachments.GUIDE_BOOK_GIVEN.set(player, true);
        ExchangeLogic.give(player, new ItemStack(ModItems.GUIDE_BOOK.get()));
    }

    private GuideBookGiver() {
    }
}
