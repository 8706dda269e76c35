/*
 * Registers a server reload listener that reads every JSON file under the data-pack directory
 * npc_names and decodes each one into a NpcNames.NamePool with its codec. On each data-pack load
 * or reload, it hands the whole id-to-pool map to NpcNames.applyPools.
 */
package com.valtara.backtogreece.npc;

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
 * Subscribes the {@code npc_names} data-pack loader on the game bus.
 */
@EventBusSubscriber(modid = "backtogreece")
public final class NpcNamesRegistration {

    private NpcNamesRegistration() {
    }

    @SubscribeEvent
    static void onAddReloadListeners(final AddServerReloadListenersEvent event) {
        event.addListener(
                BackToGreeceMod.id("npc_names"),
                new SimpleJsonResourceReloadListener<NpcNames.NamePool>(
                        NpcNames.NamePool.CODEC,
                        FileToIdConverter.json("npc_names")) {
                    @Override
                    protected void apply(
                            Map<Identifier, NpcNames.NamePool> object,
                            ResourceManager resourceManager,
                            ProfilerFiller profiler) {
                        // applyPools receives every decoded pool at once, keyed by file id. Files
                        // that failed to decode are skipped by the listener and are absent from
                        // the map, and the log line is written even when the map is empty.
                        NpcNames.applyPools(object);
                        BackToGreeceMod.LOGGER.info("Loaded NPC name pools");
                    }
                });
    }
}
