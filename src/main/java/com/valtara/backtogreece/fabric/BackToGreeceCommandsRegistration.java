/*
 * Registers the mod's commands through Fabric's command registration event. Each dispatcher the
 * callback supplies is passed to BackToGreeceCommands.register, and the registry access and
 * environment are ignored.
 */
package com.valtara.backtogreece.fabric;

import com.valtara.backtogreece.command.BackToGreeceCommands;

import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;

/** Registers the mod's commands through Fabric's command-registration callback. */
public final class BackToGreeceCommandsRegistration {

    public static void register() {
        CommandRegistrationCallback.EVENT.register((dispatcher, registryAccess, environment) -> {
            BackToGreeceCommands.register(dispatcher);
        });
    }

    private BackToGreeceCommandsRegistration() {
    }
}
