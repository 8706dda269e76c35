package com.valtara.backtogreece.event;

import com.valtara.backtogreece.divine.FavorData;
import com.valtara.backtogreece.divine.God;
import com.valtara.backtogreece.registry.ModAttachments;

import net.minecraft.server.level.ServerPlayer;

/**
 * A player's standing with the gods, read as 0.0–1.0, where 90 favor counts as fully
 * favored. Used to scale numbers by divine standing.
 */
public final class DivineStanding {

    /** Favor at which standing reaches 1.0. */
    private static final double FAVOR_CAP = 90.0;

    private DivineStanding() {
    }

    /** Best standing across all gods: 0.0–1.0. */
    public static double of(ServerPlayer player) {
        FavorData favor = ModAttachments.FAVOR.get(player);
        int best = 0;
        for (God god : God.values()) {
            best = Math.max(best, favor.favorOf(god));
        }
        // Starting best at 0 makes negative favor count as zero standing. A best favor of 45 gives
        // 0.5, and anything at or over 90 gives 1.0.
        return Math.clamp(best / FAVOR_CAP, 0.0, 1.0);
    }

    /** A specific god's standing: 0.0–1.0. */
    public static double with(ServerPlayer player, God god) {
        return Math.clamp(ModAttachments.FAVOR.get(player).favorOf(god) / FAVOR_CAP, 0.0, 1.0);
    }

    /** Scale an integer between worst and best by divine standing. */
    public static int favored(ServerPlayer player, God god, int worst, int best) {
        // Rounds to the nearest integer. With worst 10, best 30 and standing 0.5, the result is
        // 20. If worst exceeds best, the result falls as standing rises.
        return worst + (int) Math.round((best - worst) * with(player, god));
    }

    /** Inverse of favored: the result moves from insult toward hit as standing rises. */
    public static int slighted(ServerPlayer player, God god, int hit, int insult) {
        // The result is insult at zero standing and hit at full standing.
        return favored(player, god, insult, hit);
    }
}
