/*
 * Registers a server reload listener that decodes every JSON file in the epithets data folder into
 * an EpithetPool and hands the whole map to EpithetRegistry. It runs on each data load, including
 * a reload command, so applyPools receives a freshly built map each time.
 */
package com.valtara.backtogreece.glory;

import com.valtara.backtogreece.BackToGreeceMod;

import java.util.Map;

import net.minecraft.resources.FileToIdConverter;
import net.minecraft.resources.Identifier;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.server.packs.resources.SimpleJsonResourceReloadListener;
import net.minecraft.util.profiling.ProfilerFiller;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.AddServerReloadListenersEvent;

/**
 * Wires {@link EpithetRegistry} into the server reload pipeline, loading the
 * epithet pools from the {@code epithets} data directory.
 */
@EventBusSubscriber(modid = "backtogreece")
public final class EpithetRegistryRegistration {

    @SubscribeEvent
    static void onAddReloadListeners(AddServerReloadListenersEvent event) {
        // FileToIdConverter maps data/<namespace>/epithets/<name>.json to the id
        // <namespace>:<name>; files that fail the codec are logged and skipped by the vanilla
        // listener.
        event.addListener(BackToGreeceMod.id("epithets"), new SimpleJsonResourceReloadListener<EpithetRegistry.EpithetPool>(
                EpithetRegistry.EpithetPool.CODEC,
                FileToIdConverter.json("epithets")
        ) {
            @Override
            protected void apply(Map<Identifier, EpithetRegistry.EpithetPool> loaded,
                                 ResourceManager manager,
                                 ProfilerFiller profiler) {
                // The registry receives every loaded pool in a single call.
                EpithetRegistry.applyPools(loaded);
                BackToGreeceMod.LOGGER.info("Loaded epithet pools");
            }
        });
    }

    private EpithetRegistryRegistration() {
    }
}
