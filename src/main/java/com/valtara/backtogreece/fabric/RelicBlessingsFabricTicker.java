package com.valtara.backtogreece.fabric;

import com.valtara.backtogreece.item.RelicBlessings;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

/**
 * Fabric ticker for relic blessings. Ticks the blessings of every online
 * player once per server tick.
 */
public final class RelicBlessingsFabricTicker {

    private RelicBlessingsFabricTicker() {}

    public static void register() {
        ServerTickEvents.END_SERVER_TICK.register(RelicBlessingsFabricTicker::endServerTick);
    }

    /**
     * END_SERVER_TICK fires once per tick for the whole server. Each online player is therefore
     * ticked exactly once, whatever their dimension.
     */
    private static void endServerTick(MinecraftServer server) {
        for (ServerPlayer player : server.getPlayerList().getPlayers()) {
            RelicBlessings.tick(player);
        }
    }
}
