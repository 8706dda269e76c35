package com.valtara.backtogreece.fabric;

import com.valtara.backtogreece.item.GuideBookGiver;

import net.fabricmc.fabric.api.entity.event.v1.ServerPlayerEvents;

/** Fabric: hands the {@link GuideBookGiver} the login event via {@code ServerPlayerEvents.JOIN}. */
public final class GuideBookGiverFabricTicker {
    public static void register() {
        // JOIN fires on every login, not only the first, so a once-only gift needs a stored flag.
        ServerPlayerEvents.JOIN.register(GuideBookGiver::onLogin);
    }

    private GuideBookGiverFabricTicker() {}
}
