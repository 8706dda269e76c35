/*
 * Calls Legacy.applyHonourBonus for a server player at login and again at each respawn. The
 * respawn event also fires when leaving the End, so that path reapplies the bonus as well.
 */
package com.valtara.backtogreece.legacy;

import net.minecraft.server.level.ServerPlayer;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;

/**
 * Bus subscriber that wires {@link Legacy#applyHonourBonus} into the login
 * and respawn events.
 */
@EventBusSubscriber(modid = "backtogreece")
public final class LegacyRegistration {

    @SubscribeEvent
    static void onLogin(PlayerEvent.PlayerLoggedInEvent event) {
        if (event.getEntity() instanceof ServerPlayer sp) Legacy.applyHonourBonus(sp);
    }

    /**
     * Respawning creates a new ServerPlayer, which is why the call is repeated after login.
     */
    @SubscribeEvent
    static void onRespawn(PlayerEvent.PlayerRespawnEvent event) {
        if (event.getEntity() instanceof ServerPlayer sp) Legacy.applyHonourBonus(sp);
    }

    private LegacyRegistration() {}
}
