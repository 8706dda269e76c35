package com.valtara.backtogreece.economy;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

/** Counting, taking and handing out items from a player's inventory. */
public final class ExchangeLogic {

    /** How many of the item the player carries, in every inventory slot. */
    public static int count(ServerPlayer player, Item item) {
        Inventory inventory = player.getInventory();
        int count = 0;
        for (int slot = 0; slot < inventory.getContainerSize(); slot++) {
            ItemStack stack = inventory.getItem(slot);
            if (stack.is(item)) count += stack.getCount();
        }
        return count;
    }

    /**
     * Takes the amount, earliest slots first, or nothing at all: callers rely on a failed call
     * leaving the inventory untouched.
     */
    public static boolean remove(ServerPlayer player, Item item, int amount) {
        if (count(player, item) < amount) return false;
        Inventory inventory = player.getInventory();
        int left = amount;
        for (int slot = 0; slot < inventory.getContainerSize() && left > 0; slot++) {
            ItemStack stack = inventory.getItem(slot);
            if (stack.is(item)) {
                int used = Math.min(left, stack.getCount());
                stack.shrink(used);
                left -= used;
            }
        }
        return true;
    }

    /** Into the inventory; whatever does not fit is dropped at the player. */
    public static void give(ServerPlayer player, ItemStack stack) {
        player.getInventory().placeItemBackInInventory(stack);
    }

    private ExchangeLogic() {
    }
}
