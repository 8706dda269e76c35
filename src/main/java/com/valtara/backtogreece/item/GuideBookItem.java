package com.valtara.backtogreece.item;

import com.valtara.backtogreece.client.BookOpener;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.Level;

/** The guide book: its pages are the stack's written-book content, read on the client. */
public class GuideBookItem extends Item {

    public GuideBookItem(Properties props) {
        super(props);
    }

    @Override
    public InteractionResult use(Level level, Player player, InteractionHand hand) {
        // Only the client has a screen to open; the server just agrees to the use.
        if (level.isClientSide()) {
            BookOpener.Holder.open(player.getItemInHand(hand));
        }
        return InteractionResult.SUCCESS;
    }
}
