/*
 * Client-only entrypoint whose @SubscribeEvent handlers install the guide-book opener seam, add
 * the glory and boon HUD layers, the NPC skin reload listener, entity renderers, model layer
 * definitions and the mod's key mappings. The tick routine drains each key's queued presses and
 * turns them into server payloads: a party toggle, a party command built from the locally cycled
 * mode, or a boon use picked from the player's favor attachment. clientPartyMode is the only
 * state, kept between presses so each cycle advances from the mode last sent.
 */
package com.valtara.backtogreece.client;

import com.valtara.backtogreece.BackToGreeceMod;
import com.valtara.backtogreece.client.hud.BoonHudLayer;
import com.valtara.backtogreece.client.hud.GloryHudLayer;
import com.valtara.backtogreece.client.render.ChariotModel;
import com.valtara.backtogreece.client.render.GreekNpcRenderer;
import com.valtara.backtogreece.client.render.ModModelLayers;
import com.valtara.backtogreece.client.render.NpcSkins;
import com.valtara.backtogreece.client.render.WarHorseRenderer;
import com.valtara.backtogreece.divine.God;
import com.valtara.backtogreece.net.payload.PartyCommandPayload;
import com.valtara.backtogreece.net.payload.TogglePartyPayload;
import com.valtara.backtogreece.net.payload.UseBoonPayload;
import com.valtara.backtogreece.party.PartyCommandMode;
import com.valtara.backtogreece.registry.ModAttachments;
import com.valtara.backtogreece.registry.ModEntities;

import net.minecraft.client.Minecraft;
import net.minecraft.client.model.geom.builders.CubeDeformation;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.player.PlayerModel;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;
import net.neoforged.neoforge.client.event.AddClientReloadListenersEvent;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.client.event.RegisterGuiLayersEvent;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;
import net.neoforged.neoforge.client.gui.VanillaGuiLayers;
import net.neoforged.neoforge.client.network.ClientPacketDistributor;

/**
 * Client-side entrypoint. Loaded ONLY on {@link Dist#CLIENT}. Everything client-scoped
 * (HUD, entity renderers, layer definitions, key mappings) registers from here.
 */
@Mod(value = BackToGreeceMod.MODID, dist = Dist.CLIENT)
@EventBusSubscriber(modid = BackToGreeceMod.MODID, value = Dist.CLIENT)
public class BackToGreeceClient {
    /**
     * Empty: all client registration happens in the static event handlers.
     */
    public BackToGreeceClient(ModContainer container) {
    }

    @SubscribeEvent
    static void onClientSetup(FMLClientSetupEvent event) {
        BackToGreeceMod.LOGGER.info("Back to Greece client setup");
        // The guide-book opener seam gets the client's screen opener.
        BookOpener.Holder.set(GuideBookClient::open);
    }

    /** The HUD: glory and boon layers above the hotbar. */
    @SubscribeEvent
    static void onRegisterGuiLayers(RegisterGuiLayersEvent event) {
        event.registerAbove(VanillaGuiLayers.HOTBAR, BackToGreeceMod.id("glory"), new GloryHudLayer());
        event.registerAbove(VanillaGuiLayers.HOTBAR, BackToGreeceMod.id("boons"), new BoonHudLayer());
    }

    /** The NPC skin registry's reload wiring. */
    @SubscribeEvent
    static void onAddReloadListeners(AddClientReloadListenersEvent event) {
        // NpcSkins.Loader is run on client resource reloads under the id backtogreece:npc_skins.
        event.addListener(BackToGreeceMod.id("npc_skins"), new NpcSkins.Loader());
    }

    @SubscribeEvent
    static void onRegisterRenderers(EntityRenderersEvent.RegisterRenderers event) {
        event.registerEntityRenderer(ModEntities.GREEK_NPC.get(), GreekNpcRenderer::new);
        event.registerEntityRenderer(ModEntities.WAR_HORSE.get(), WarHorseRenderer::new);
    }

    @SubscribeEvent
    static void onRegisterLayerDefinitions(EntityRenderersEvent.RegisterLayerDefinitions event) {
        // Wide- and slim-armed player meshes for the NPCs, plus the chariot.
        event.registerLayerDefinition(ModModelLayers.GREEK_NPC,
                () -> LayerDefinition.create(PlayerModel.createMesh(CubeDeformation.NONE, false), 64, 64));
        // Same 64x64 texture layout as the wide mesh; the boolean passed to createMesh selects
        // slim arms (true) or wide arms (false).
        event.registerLayerDefinition(ModModelLayers.GREEK_NPC_SLIM,
                () -> LayerDefinition.create(PlayerModel.createMesh(CubeDeformation.NONE, true), 64, 64));
        event.registerLayerDefinition(ModModelLayers.CHARIOT, ChariotModel::createBodyLayer);
    }

    @SubscribeEvent
    static void onRegisterKeyMappings(RegisterKeyMappingsEvent event) {
        // The category is registered before the mappings are.
        event.registerCategory(KeyBindings.CATEGORY);
        event.register(KeyBindings.TOGGLE_PARTY);
        event.register(KeyBindings.CYCLE_PARTY_MODE);
        event.register(KeyBindings.BOON_TIER2);
        event.register(KeyBindings.BOON_TIER3);
    }

    static void onClientTick() {
        // consumeClick returns true once per queued press, so each loop sends one packet per press
        // since the last tick rather than one per tick.
        while (KeyBindings.TOGGLE_PARTY.consumeClick()) {
            ClientPacketDistributor.sendToServer(TogglePartyPayload.INSTANCE);
        }
        while (KeyBindings.CYCLE_PARTY_MODE.consumeClick()) {
            // The mode advances before sending: starting from FOLLOW_AGGRESSIVE, the first press
            // sends FOLLOW_AGGRESSIVE.next(), not FOLLOW_AGGRESSIVE itself.
            clientPartyMode = clientPartyMode.next();
            ClientPacketDistributor.sendToServer(new PartyCommandPayload(clientPartyMode));
        }
        // Spend the best held boon at a tier.
        while (KeyBindings.BOON_TIER2.consumeClick()) sendBestBoon(2);
        while (KeyBindings.BOON_TIER3.consumeClick()) sendBestBoon(3);
    }

    /**
     * Reads favor from the client-side player and lets God.bestFor choose which god's boon to
     * request at the given tier.
     */
    private static void sendBestBoon(int tier) {
        var player = Minecraft.getInstance().player;
        // Without a local player there is no favor to read, so the press is dropped.
        if (player == null) return;
        var favor = ModAttachments.FAVOR.get(player);
        var best = God.bestFor(favor, tier);
        // A null pick sends nothing, so the server only receives requests that name a god.
        if (best != null) ClientPacketDistributor.sendToServer(new UseBoonPayload(best, tier));
    }

    /** The last-dispatched party command. */
    private static PartyCommandMode clientPartyMode = PartyCommandMode.FOLLOW_AGGRESSIVE;
}
