/*
 * Spends a relic on right-click. On the server, the player gets the relic's blessing through
 * RelicBlessings and the held stack loses one item. The client only reports success.
 */
package com.valtara.backtogreece.item;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.Level;

/** A relic: using one spends it for its god's timed blessing. */
public class RelicItem extends Item {

    private final Relic relic;

    public RelicItem(Properties props, Relic relic) {
        super(props);
        this.relic = relic;
    }

    @Override
    public InteractionResult use(Level level, Player player, InteractionHand hand) {
        if (player instanceof ServerPlayer sp) {
            RelicBlessings.grant(sp, relic);
            // The blessing comes from the relic field, not the stack, so shrinking after granting
            // cannot change which blessing is given.
            player.getItemInHand(hand).shrink(1);
        }
        return InteractionResult.SUCCESS;
    }
}
