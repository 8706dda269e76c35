package com.valtara.backtogreece.war;

import com.valtara.backtogreece.economy.Tribute;
import com.valtara.backtogreece.nation.Nation;
import com.valtara.backtogreece.nation.NationRelations;
import com.valtara.backtogreece.npc.GreekNpc;
import com.valtara.backtogreece.worldgen.CityRegistry;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;

/**
 * Watches for sieges: a player entering a hostile city, deaths of players and Greeks, and the
 * periodic siege and tribute ticks.
 */
public final class SiegeWatcher {

    /** Scan the player's footing once a second. */
    private static final int CHECK_INTERVAL = 20;

    private SiegeWatcher() {}

    /** Server tick: a player inside a city hostile to their nation begins a siege of it. */
    public static void onPlayerTick(ServerPlayer player) {
        // The check uses the player's own tickCount, so players are scanned on staggered ticks.
        if (player.tickCount % CHECK_INTERVAL != 0) return;
        if (!(player.level() instanceof ServerLevel level) || player.isSpectator()) return;

        // This is the player's own nation. Players with no nation never start a siege.
        Nation playerNation = NationRelations.of(player);
        if (playerNation == Nation.NONE) return;
        // begin is called on every check while the player stays inside the hostile city.
        CityRegistry.get(level).cityAt(player.blockPosition())
                .filter(city -> city.nation().isHostileTo(playerNation))
                .ifPresent(city -> Sieges.get(level).begin(level, player, city));
    }

    /** A player died, or a Greek was killed by a player: pass it on to the level's sieges. */
    public static void onLivingDeath(LivingEntity victim, ServerPlayer killer) {
        // A player's death is passed on without the killer, which may be null here.
        if (victim instanceof ServerPlayer dead && dead.level() instanceof ServerLevel level) {
            Sieges.get(level).onBesiegerKilled(level, dead);
        } else if (victim instanceof GreekNpc npc
                && npc.level() instanceof ServerLevel level
                && killer != null && npc.getWarGroupId() == null) {
            // Only Greeks outside a war group count.
            Sieges.get(level).onKillNearWalls(level, killer, npc);
        }
    }

    /** Sieges and tribute advance once a second on each level's clock. */
    public static void onLevelTick(ServerLevel level) {
        // This is keyed to the level's game time, so sieges and tribute advance every 20 ticks
        // regardless of players.
        if (level.getGameTime() % 20L != 0L) return;
        Sieges.get(level).tick(level);
        Tribute.tick(level);
    }
}
