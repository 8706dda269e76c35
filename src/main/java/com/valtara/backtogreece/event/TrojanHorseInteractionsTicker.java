/*
 * Lets TrojanHorseInteractions claim server-side right-clicks on blocks. When it returns true, the
 * event is cancelled with a SUCCESS result, so the vanilla block and item use for that click does
 * not run.
 */
package com.valtara.backtogreece.event;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionResult;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;

/**
 * NeoForge bus bridge — forwards server-side right-click-block events.
 */
@EventBusSubscriber(modid = "backtogreece")
public final class TrojanHorseInteractionsTicker {

    @SubscribeEvent
    static void onRightClickBlock(PlayerInteractEvent.RightClickBlock event) {
        if (!(event.getEntity() instanceof ServerPlayer sp)) return;
        // Both checks drop the client copy of the event, which fires as well.
        if (!(event.getLevel() instanceof ServerLevel sl)) return;
        if (TrojanHorseInteractions.onRightClickBlock(sl, sp, event.getPos(), event.getItemStack())) {
            event.setCancellationResult(InteractionResult.SUCCESS);
            event.setCanceled(true);
        }
    }

    private TrojanHorseInteractionsTicker() {
    }
}
