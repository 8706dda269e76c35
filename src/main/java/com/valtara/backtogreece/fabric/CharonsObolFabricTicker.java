package com.valtara.backtogreece.fabric;

import com.valtara.backtogreece.economy.CharonsObol;

import net.fabricmc.fabric.api.entity.event.v1.ServerPlayerEvents;

/** Fabric: passes death-respawn clones to {@link CharonsObol#onRespawnClone}. */
public final class CharonsObolFabricTicker {
    public static void register() {
        // Only newPlayer is passed on, because it is the instance that stays in the world after
        // the respawn.
        ServerPlayerEvents.COPY_FROM.register((oldPlayer, newPlayer, alive) -> {
            // COPY_FROM also fires for clones that were not caused by death; only a death respawn
            // (alive == false) is handed on.
            if (!alive) {
                CharonsObol.onRespawnClone(newPlayer);
            }
        });
    }

    private CharonsObolFabricTicker() {}
}
