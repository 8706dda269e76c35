/*
 * Hooks the command dispatcher into NeoForge's command registration event, passing it to
 * BackToGreeceCommands.register each time the event fires; the modid string equals
 * BackToGreeceMod.MODID.
 */
package com.valtara.backtogreece.command;

import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.RegisterCommandsEvent;

/**
 * The command-registration bus binding: wires NeoForge's {@link RegisterCommandsEvent}
 * to {@link BackToGreeceCommands#register}.
 */
@EventBusSubscriber(modid = "backtogreece")
public final class BackToGreeceCommandsRegistration {

    @SubscribeEvent
    static void onRegisterCommands(RegisterCommandsEvent event) {
        BackToGreeceCommands.register(event.getDispatcher());
    }

    private BackToGreeceCommandsRegistration() {
    }
}
