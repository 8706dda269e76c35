/*
 * Forwards Fabric's after-respawn event to Homecoming with the new player entity and the alive
 * flag, which is false for a death respawn and true when leaving the End.
 */
package com.valtara.backtogreece.fabric;

import com.valtara.backtogreece.nation.Homecoming;

import net.fabricmc.fabric.api.entity.event.v1.ServerPlayerEvents;

/** Fabric: passes each respawn to {@link Homecoming#onRespawn}. */
public final class HomecomingFabricTicker {
    public static void register() {
        ServerPlayerEvents.AFTER_RESPAWN.register((oldPlayer, newPlayer, alive) -> Homecoming.onRespawn(newPlayer, alive));
    }

    private HomecomingFabricTicker() {}
}
