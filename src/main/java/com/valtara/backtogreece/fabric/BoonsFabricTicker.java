package com.valtara.backtogreece.fabric;

import com.valtara.backtogreece.divine.Boons;

import net.fabricmc.fabric.api.entity.event.v1.ServerLivingEntityEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.server.level.ServerPlayer;

/** Wires the divine boons to Fabric's server tick and incoming-damage check. */
public final class BoonsFabricTicker {

    private BoonsFabricTicker() {}

    public static void register() {
        // Every online player's boons are ticked once per server tick.
        ServerTickEvents.END_SERVER_TICK.register(server -> {
            for (ServerPlayer player : server.getPlayerList().getPlayers()) {
                Boons.onPlayerTick(player);
            }
        });
        // Active boons may cancel incoming damage.
        ServerLivingEntityEvents.ALLOW_DAMAGE.register((entity, source, amount) -> !Boons.cancelsIncoming(entity, source));
    }
}
