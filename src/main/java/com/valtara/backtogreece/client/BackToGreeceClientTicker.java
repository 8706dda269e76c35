/*
 * Relays the client's end-of-tick event to BackToGreeceClient.onClientTick once per tick,
 * registered only on the physical client.
 */
package com.valtara.backtogreece.client;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ClientTickEvent;

/** Forwards each client tick to the client-side handler. */
@EventBusSubscriber(modid = "backtogreece", value = Dist.CLIENT)
public final class BackToGreeceClientTicker {

    /**
     * The Post variant fires after the game's own client tick work.
     */
    @SubscribeEvent
    static void onClientTick(ClientTickEvent.Post event) {
        BackToGreeceClient.onClientTick();
    }

    private BackToGreeceClientTicker() {}
}
