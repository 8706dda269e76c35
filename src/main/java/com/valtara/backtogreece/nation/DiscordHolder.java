package com.valtara.backtogreece.nation;

import net.minecraft.world.entity.player.Player;

/**
 * Whether a player holds the Discordia. The answer comes from elsewhere, so it
 * is asked through a holder rather than imported. Until one is set, it is
 * always false. A player who holds it is hostile to every guardian and
 * friendly to no citizen.
 */
public interface DiscordHolder {

    boolean holds(Player player);

    /** Set from outside; answers false until then. */
    final class Holder {

        /**
         * Starts as a holder that answers false for every player, so no one counts as holding the
         * Discordia before set is called.
         */
        private static DiscordHolder instance = p -> false;

        public static void set(DiscordHolder discordHolder) {
            // Replaces the current holder outright; only the most recent one is asked.
            instance = discordHolder;
        }

        public static boolean holds(Player player) {
            return instance.holds(player);
        }

        private Holder() {
        }
    }
}
