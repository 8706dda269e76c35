package com.valtara.backtogreece;

import com.valtara.backtogreece.divine.FavorData;
import com.valtara.backtogreece.divine.God;

import net.minecraft.advancements.AdvancementHolder;
import net.minecraft.server.PlayerAdvancements;
import net.minecraft.server.level.ServerPlayer;

/** Awards the mod's advancements, each of which has criteria that only this class completes. */
public final class Advancements {

    /** Piety advancement per favor tier, indexed by tier - 1 (see {@link FavorData#tierOf}). */
    private static final String[] PIETY = {"piety_blessing", "piety_invocation", "piety_rite"};

    /** Glory levels that carry an advancement, {@code glory_<level>}. */
    private static final int[] GLORY_LEVELS = {10, 25, 50, 100};

    /** Completes {@code backtogreece:<id>}; already done is left as it is. */
    public static void grant(ServerPlayer player, String id) {
        AdvancementHolder advancement = player.level().getServer().getAdvancements().get(BackToGreece.id(id));
        if (advancement == null) {
            BackToGreece.LOGGER.warn("No advancement backtogreece:{}", id);
            return;
        }
        PlayerAdvancements progress = player.getAdvancements();
        for (String criterion : progress.getOrStartProgress(advancement).getRemainingCriteria()) {
            progress.award(advancement, criterion);
        }
    }

    /**
     * Grants the piety advancement of every tier any god has reached. Advancements are never
     * taken back, so favor lost later keeps what was earned.
     */
    public static void grantFavor(ServerPlayer player, FavorData favor) {
        int highest = 0;
        for (God god : God.values()) {
            highest = Math.max(highest, favor.tierOf(god));
        }
        for (int tier = 1; tier <= highest; tier++) {
            grant(player, PIETY[tier - 1]);
        }
    }

    /** Grants every glory advancement at or below the level. */
    public static void grantGlory(ServerPlayer player, int level) {
        for (int milestone : GLORY_LEVELS) {
            if (level >= milestone) grant(player, "glory_" + milestone);
        }
    }

    private Advancements() {
    }
}
