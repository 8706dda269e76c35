package com.valtara.backtogreece.client;

import net.minecraft.world.item.ItemStack;

/**
 * Indirection over the client book screen: the client points {@link Holder#set} at something that
 * opens the book; until then opening does nothing.
 */
public interface BookOpener {
    void open(ItemStack book);

    final class Holder {
        /**
         * The default is a no-op, so calling open before set does nothing instead of throwing.
         */
        private static BookOpener instance = book -> {};

        public static void set(BookOpener opener) {
            instance = opener;
        }

        public static void open(ItemStack book) {
            instance.open(book);
        }

        private Holder() {}
    }
}
