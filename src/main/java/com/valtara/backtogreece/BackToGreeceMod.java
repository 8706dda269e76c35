/*
 * Mod constructor that attaches each deferred content register to the mod event bus, registers the
 * server config spec with its migration and sync listeners, and fills a set of static Holder seams
 * with concrete bodies. Other code reaches packet sending, the errand dialog, discord checks,
 * shade dismissal, logout cleanup, relic blessings and city matching only through those holders.
 * These bodies are therefore in place from mod construction onward. The static id helper builds
 * every resource id in the mod's namespace.
 */
package com.valtara.backtogreece;

import com.mojang.logging.LogUtils;
import com.valtara.backtogreece.config.BackToGreeceConfigSpec;
import com.valtara.backtogreece.config.ConfigMigration;
import com.valtara.backtogreece.config.ConfigSync;
import com.valtara.backtogreece.divine.Boons;
import com.valtara.backtogreece.divine.GodEnchantmentEffects;
import com.valtara.backtogreece.divine.PlayerLogoutCleanup;
import com.valtara.backtogreece.divine.ShadeDismisser;
import com.valtara.backtogreece.event.impl.DionysusRitesEvent;
import com.valtara.backtogreece.event.impl.ErisAppleEvent;
import com.valtara.backtogreece.glory.RelicBlessingEffects;
import com.valtara.backtogreece.item.RelicBlessings;
import com.valtara.backtogreece.nation.DiscordHolder;
import com.valtara.backtogreece.net.ServerPacketSender;
import com.valtara.backtogreece.npc.ErrandDialogOpener;
import com.valtara.backtogreece.registry.ModAttachmentsRegistration;
import com.valtara.backtogreece.registry.ModBlockEntitiesRegistration;
import com.valtara.backtogreece.registry.ModBlocksRegistration;
import com.valtara.backtogreece.registry.ModCreativeTabs;
import com.valtara.backtogreece.registry.ModEntitiesRegistration;
import com.valtara.backtogreece.registry.ModItemsRegistration;
import com.valtara.backtogreece.registry.ModPlacementModifiersRegistration;
import com.valtara.backtogreece.registry.ModSoundsRegistration;
import com.valtara.backtogreece.registry.ModStructuresRegistration;
import com.valtara.backtogreece.worldgen.CityStructureMatcher;
import com.valtara.backtogreece.worldgen.city.CityStructure;

import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.neoforge.network.PacketDistributor;

import org.slf4j.Logger;

/**
 * Back to Greece common entrypoint.
 *
 * <p>Registers game content, binds the server config and wires the loader-free seams.
 * Client-side setup lives in {@link com.valtara.backtogreece.client.BackToGreeceClient},
 * which is only loaded on the client dist.
 */
@Mod(BackToGreeceMod.MODID)
public class BackToGreeceMod {
    public static final String MODID = "backtogreece";
    public static final Logger LOGGER = LogUtils.getLogger();

    public BackToGreeceMod(IEventBus modEventBus, ModContainer modContainer) {
        ModBlocksRegistration.REGISTER.register(modEventBus);
        ModItemsRegistration.REGISTER.register(modEventBus);
        ModBlockEntitiesRegistration.REGISTER.register(modEventBus);
        ModEntitiesRegistration.REGISTER.register(modEventBus);
        ModAttachmentsRegistration.REGISTER.register(modEventBus);
        ModAttachmentsRegistration.bind();
        ModSoundsRegistration.REGISTER.register(modEventBus);
        ModCreativeTabs.REGISTER.register(modEventBus);
        ModPlacementModifiersRegistration.REGISTER.register(modEventBus);
        // Structure types, pieces, processors and loot conditions.
        ModStructuresRegistration.TYPES.register(modEventBus);
        ModStructuresRegistration.PIECES.register(modEventBus);
        ModStructuresRegistration.PROCESSORS.register(modEventBus);
        ModStructuresRegistration.LOOT_CONDITIONS.register(modEventBus);

        // Server-scoped config.
        modContainer.registerConfig(ModConfig.Type.SERVER, BackToGreeceConfigSpec.SPEC);
        // Both config listeners are given the mod bus right after the spec is registered, so they
        // subscribe alongside the content registers rather than being called directly.
        ConfigMigration.listen(modEventBus);

        // Push config-derived values into live collaborators.
        ConfigSync.listen(modEventBus);

        // The loader-free seams: packet sender, errand dialog, shade/logout hooks.
        ServerPacketSender.Holder.set((player, payload) ->
                PacketDistributor.sendToPlayer(player, payload));
        ErrandDialogOpener.Holder.set(DionysusRitesEvent::openDialog);
        DiscordHolder.Holder.set(ErisAppleEvent.Discord::holds);
        ShadeDismisser.Holder.set(Boons::dismissShades);
        // Logout body: shades are dismissed first, while the player object is still at hand, then
        // state keyed by the player's UUID is dropped from Boons and GodEnchantmentEffects so
        // nothing for the departed player lingers.
        PlayerLogoutCleanup.Holder.set(player -> {
            Boons.dismissShades(player);
            Boons.forget(player.getUUID());
            GodEnchantmentEffects.forget(player.getUUID());
        });

        // Relic blessings: glory multiplier and the death-penalty ward.
        RelicBlessingEffects.Holder.set(new RelicBlessingEffects() {
            @Override
            public double gloryMultiplier(ServerPlayer player) {
                // Both methods delegate straight to RelicBlessings, so the multiplier and the ward
                // are whatever it computes for the player at the moment of the call.
                return RelicBlessings.gloryMultiplier(player);
            }

            @Override
            public boolean wardsAgainstDeathPenalty(ServerPlayer player) {
                return RelicBlessings.wardsAgainstDeathPenalty(player);
            }
        });

        // A structure counts as a city when it is a CityStructure instance.
        CityStructureMatcher.Holder.set(structure -> structure instanceof CityStructure);
    }

    /** Resolves a mod-namespaced resource id. */
    public static Identifier id(String path) {
        // For example id("glory") yields backtogreece:glory, the id the client HUD layer is
        // registered under.
        return Identifier.fromNamespaceAndPath(MODID, path);
    }
}
