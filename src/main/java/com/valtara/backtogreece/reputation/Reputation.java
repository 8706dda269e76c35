package com.valtara.backtogreece.reputation;

import com.valtara.backtogreece.npc.GreekNpc;
import com.valtara.backtogreece.registry.ModAttachments;

import java.util.UUID;

import net.minecraft.server.level.ServerPlayer;

/**
 * Per-NPC standing: one number per player and villager, gained through conversation, which is
 * rate-limited per day.
 *
 * Standing discounts trade with that villager (max 15% at standing 100).
 */
public final class Reputation {

    private static final double MAX_DISCOUNT = 0.15;
    private static final int MAX_CONVERSES_PER_DAY = 3;
    private static final int CONVERSE_GAIN = 1;

    public static int of(ServerPlayer player, GreekNpc npc) {
        return ModAttachments.REPUTATION.get(player).of(npc.getUUID());
    }

    public static void add(ServerPlayer player, GreekNpc npc, int amount) {
        ReputationData data = ModAttachments.REPUTATION.get(player);
        // The value is clamped to 0–100 by ReputationData.with, so negative amounts stop at 0 and
        // large gains stop at 100.
        ModAttachments.REPUTATION.set(player, data.with(npc.getUUID(), data.of(npc.getUUID()) + amount));
    }

    /** Trade price multiplier: 1.00 at standing 0, 0.85 at standing 100. */
    public static double priceMultiplier(ServerPlayer player, GreekNpc npc) {
        // Standing is kept within 0–100 when written through add or converse, so the multiplier
        // stays between 0.85 and 1.00. For example, standing 40 gives 1 − 0.15 × 0.4 = 0.94.
        return 1.0 - MAX_DISCOUNT * (of(player, npc) / 100.0);
    }

    // === the conversation budget ===

    /** Whole MC days of game time; the budget renews when this value changes. */
    public static long dayOf(long gameTime) {
        // A Minecraft day is 24,000 ticks. For example, game time 50,000 falls on day 2.
        return gameTime / 24_000L;
    }

    public static boolean canConverse(ServerPlayer player, GreekNpc npc) {
        ReputationData data = ModAttachments.REPUTATION.get(player);
        long day = dayOf(player.level().getGameTime());
        return data.conversesToday(npc.getUUID(), day) < MAX_CONVERSES_PER_DAY;
    }

    /** Spend one visit on this villager (gain the reputation). Returns false if the budget is spent. */
    public static boolean converse(ServerPlayer player, GreekNpc npc) {
        UUID id = npc.getUUID();
        long day = dayOf(player.level().getGameTime());
        ReputationData data = ModAttachments.REPUTATION.get(player);
        if (data.conversesToday(id, day) >= MAX_CONVERSES_PER_DAY) return false;
        // The visit is recorded before the gain, and both are stored with one set call, so either
        // both changes persist or neither does. At standing 100 a visit is still spent even though
        // the gain is clamped away.
        data = data.withConverse(id, day);
        data = data.with(id, data.of(id) + CONVERSE_GAIN);
        ModAttachments.REPUTATION.set(player, data);
        return true;
    }

    /** Tier language key for a standing value. */
    public static String tierKey(int reputation) {
        // The thresholds must stay in descending order, because the first match wins.
        if (reputation >= 100) return "beloved";
        if (reputation >= 70) return "trusted";
        if (reputation >= 40) return "familiar";
        if (reputation >= 20) return "acquaintance";
        return "stranger";
    }

    private Reputation() {}
}
