package com.valtara.backtogreece.economy;

import com.valtara.backtogreece.config.BackToGreeceConfig;
import com.valtara.backtogreece.nation.NationRelations;
import com.valtara.backtogreece.npc.GreekNpc;
import com.valtara.backtogreece.npc.NpcRole;
import com.valtara.backtogreece.registry.ModItems;
import com.valtara.backtogreece.reputation.Reputation;
import com.valtara.backtogreece.worldgen.CityRegistry;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;

/**
 * City tribute: a conquered city whose king lives accrues silver over time,
 * up to a cap, which the conquering nation's players collect from the king.
 */
public final class Tribute {
    private Tribute() {}

    private static final double SILVER_PER_DAY_PER_CITIZEN = 0.02;
    private static final int FALLBACK_CENSUS = 10;
    private static final double MAX_TREASURY = 30.0;
    private static final long TICKS_PER_DAY = 24000L;

    /** Credits accrued silver to every conquered city whose king is alive. */
    public static void tick(ServerLevel level) {
        if (!BackToGreeceConfig.TRIBUTE_ENABLED.get()) return;
        CityRegistry registry = CityRegistry.get(level);
        long now = level.getGameTime();
        for (CityRegistry.CityEntry city : registry.all()) {
            if (!city.isConquered() || !city.kingAlive()) continue;
            // Capped cities are skipped without restamping. Time spent at the cap is never
            // back-paid, because collect restamps the city.
            if (city.treasury() >= MAX_TREASURY) continue; // capped
            long last = city.lastAccrual() == 0L ? now : city.lastAccrual();
            long elapsed = now - last;
            // A city never stamped gains nothing now but is stamped below, so it accrues from here.
            if (elapsed <= 0L && city.lastAccrual() != 0L) continue;

            // A peak population of zero falls back to 10 citizens.
            int census = city.peakPopulation() > 0 ? city.peakPopulation() : FALLBACK_CENSUS;
            // Pro rata by ticks. For example, 10 citizens × 0.02 = 0.2 silver per full day (24000
            // ticks); 50 citizens over 12000 ticks gain 0.5.
            double gained = census * SILVER_PER_DAY_PER_CITIZEN * elapsed / TICKS_PER_DAY;
            // The last accrual is clipped to the 30-silver cap.
            double newTreasury = Math.min(MAX_TREASURY, city.treasury() + gained);
            registry.replace(city.withTreasury(newTreasury, now));
        }
    }

    /**
     * Pays out the whole silver in a conquered city's treasury to a player of
     * the king's nation, and rewards the visit with reputation.
     */
    public static void collect(ServerPlayer player, GreekNpc king) {
        if (king.getRole() != NpcRole.KING
                || !(king.level() instanceof ServerLevel level)) return;
        CityRegistry registry = CityRegistry.get(level);
        CityRegistry.CityEntry city = registry.cityAt(king.blockPosition()).orElse(null);
        if (city == null || !city.isConquered()) return;
        // The king must belong to the nation that holds the city.
        if (city.nation() != king.getNation()) return; // not their throne
        // Only players of that nation may collect.
        if (king.getNation() != NationRelations.of(player)) return;

        // Truncated to whole coins. A treasury of 7.6 pays 7 and keeps 0.6 for later.
        int silver = (int) city.treasury();
        if (silver < 1) {
            player.sendSystemMessage(Component.translatable("backtogreece.tribute.none"));
            return;
        }
        // Restamps the accrual time, so accrual resumes from now.
        registry.replace(city.withTreasury(city.treasury() - silver, level.getGameTime()));
        ExchangeLogic.give(player, new ItemStack(ModItems.SILVER_COIN.get(), silver));
        player.sendSystemMessage(Component.translatable("backtogreece.tribute.collected", silver,
                Component.literal(city.name())));
        // Reputation is only granted when at least one coin was paid.
        Reputation.add(player, king, 3);
    }
}
