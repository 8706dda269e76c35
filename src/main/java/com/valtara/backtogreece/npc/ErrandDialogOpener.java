package com.valtara.backtogreece.npc;

import net.minecraft.server.level.ServerPlayer;

/**
 * Hook that opens the errand-offer dialog from common code; the real opener is installed
 * through {@link Holder#set}.
 */
public interface ErrandDialogOpener {
    void open(GreekNpc npc, ServerPlayer player);

    /** Holds the installed opener; does nothing until one is set. */
    final class Holder {
        /**
         * Starts as a no-op, so open calls made before an opener is installed do nothing instead
         * of failing.
         */
        private static ErrandDialogOpener instance = (npc, player) -> {};

        public static void set(ErrandDialogOpener opener) {
            // Replaces any earlier opener; only the last one set is called.
            instance = opener;
        }

        public static void open(GreekNpc npc, ServerPlayer player) {
            instance.open(npc, player);
        }

        private Holder() {
        }
    }
}
