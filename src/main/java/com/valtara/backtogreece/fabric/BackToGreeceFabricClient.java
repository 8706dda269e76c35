/*
 * Sets up the client side of the mod on Fabric. It binds the guide book opener and adds the glory
 * and boon HUD layers after the hotbar. It also registers NPC skin loading on resource reload,
 * entity renderers and model layers, four key mappings and the god-enchantment tooltip. Three
 * incoming payload types go to ClientPayloadHandler. An end-of-client-tick handler turns queued
 * key presses into payloads for the server. The party mode lives in the static clientPartyMode
 * field, is advanced locally and then sent. The boon keys choose a god from the favor attachment
 * the client holds.
 */
package com.valtara.backtogreece.fabric;

import com.valtara.backtogreece.BackToGreece;
import com.valtara.backtogreece.client.BookOpener;
import com.valtara.backtogreece.client.ClientPayloadHandler;
import com.valtara.backtogreece.client.GodEnchantmentTooltip;
import com.valtara.backtogreece.client.KeyBindings;
import com.valtara.backtogreece.client.hud.BoonHudLayer;
import com.valtara.backtogreece.client.hud.GloryHudLayer;
import com.valtara.backtogreece.client.render.ChariotModel;
import com.valtara.backtogreece.client.render.GreekNpcRenderer;
import com.valtara.backtogreece.client.render.ModModelLayers;
import com.valtara.backtogreece.client.render.NpcSkins;
import com.valtara.backtogreece.client.render.WarHorseRenderer;
import com.valtara.backtogreece.divine.FavorData;
import com.valtara.backtogreece.divine.God;
import com.valtara.backtogreece.net.payload.EventBannerPayload;
import com.valtara.backtogreece.net.payload.OpenErrandDialogPayload;
import com.valtara.backtogreece.net.payload.OpenNpcDialogPayload;
import com.valtara.backtogreece.net.payload.PartyCommandPayload;
import com.valtara.backtogreece.net.payload.TogglePartyPayload;
import com.valtara.backtogreece.net.payload.UseBoonPayload;
import com.valtara.backtogreece.party.PartyCommandMode;
import com.valtara.backtogreece.registry.ModAttachments;
import com.valtara.backtogreece.registry.ModEntities;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keymapping.v1.KeyMappingHelper;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.client.rendering.v1.ModelLayerRegistry;
import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElementRegistry;
import net.fabricmc.fabric.api.client.rendering.v1.hud.VanillaHudElements;
import net.fabricmc.fabric.api.resource.v1.ResourceLoader;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.inventory.BookViewScreen;
import net.minecraft.client.model.geom.builders.CubeDeformation;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.player.PlayerModel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.entity.EntityRenderers;
import net.minecraft.server.packs.PackType;
import net.minecraft.world.item.ItemStack;

/**
 * Fabric client entry point: renderers, model layers, HUD layers, key mappings and the
 * client-side packet receivers.
 */
public final class BackToGreeceFabricClient implements ClientModInitializer {

    @Override
    public void onInitializeClient() {
        // Opens the guide book on the client.
        BookOpener.Holder.set(BackToGreeceFabricClient::openGuideBook);
        // HUD layers drawn after the vanilla hotbar.
        HudElementRegistry.attachElementAfter(VanillaHudElements.HOTBAR,
                BackToGreece.id("glory"), new GloryHudLayer());
        HudElementRegistry.attachElementAfter(VanillaHudElements.HOTBAR,
                BackToGreece.id("boons"), new BoonHudLayer());
        // NPC skins, loaded from client resources on resource reload.
        ResourceLoader.get(PackType.CLIENT_RESOURCES)
                .registerReloadListener(BackToGreece.id("npc_skins"), new NpcSkins.Loader());

        // ── renderers + layer definitions ──
        EntityRenderers.register(ModEntities.GREEK_NPC.get(), GreekNpcRenderer::new);
        EntityRenderers.register(ModEntities.WAR_HORSE.get(), WarHorseRenderer::new);
        // The two NPC layers differ only in the slim-arms flag passed to PlayerModel.createMesh,
        // and both use a 64 by 64 texture.
        ModelLayerRegistry.registerModelLayer(ModModelLayers.GREEK_NPC,
                () -> LayerDefinition.create(PlayerModel.createMesh(CubeDeformation.NONE, false), 64, 64));
        ModelLayerRegistry.registerModelLayer(ModModelLayers.GREEK_NPC_SLIM,
                () -> LayerDefinition.create(PlayerModel.createMesh(CubeDeformation.NONE, true), 64, 64));
        // The chariot layer takes its geometry from ChariotModel.createBodyLayer.
        ModelLayerRegistry.registerModelLayer(ModModelLayers.CHARIOT, ChariotModel::createBodyLayer);
        // Registering the mappings is what makes these keys rebindable and readable through
        // consumeClick in the tick handler.
        KeyMappingHelper.registerKeyMapping(KeyBindings.TOGGLE_PARTY);
        KeyMappingHelper.registerKeyMapping(KeyBindings.CYCLE_PARTY_MODE);
        KeyMappingHelper.registerKeyMapping(KeyBindings.BOON_TIER2);
        KeyMappingHelper.registerKeyMapping(KeyBindings.BOON_TIER3);
        GodEnchantmentTooltip.register();

        // ── S2C packets → the shared client payload handler ──
        ClientPlayNetworking.registerGlobalReceiver(OpenNpcDialogPayload.TYPE,
                (payload, context) -> ClientPayloadHandler.handleOpenNpcDialog(payload));
        ClientPlayNetworking.registerGlobalReceiver(OpenErrandDialogPayload.TYPE,
                (payload, context) -> ClientPayloadHandler.handleOpenErrandDialog(payload));
        ClientPlayNetworking.registerGlobalReceiver(EventBannerPayload.TYPE,
                (payload, context) -> ClientPayloadHandler.handleEventBanner(payload));

        // Key presses are sent to the server as payloads; the party mode is tracked locally
        // and the next mode is sent on each cycle.
        ClientTickEvents.END_CLIENT_TICK.register(client -> {
            // Each loop drains every queued press, so several presses within one tick each send
            // their own payload.
            while (KeyBindings.TOGGLE_PARTY.consumeClick()) {
                ClientPlayNetworking.send(TogglePartyPayload.INSTANCE);
            }
            while (KeyBindings.CYCLE_PARTY_MODE.consumeClick()) {
                // The mode advances before it is sent, so the first press sends the mode that
                // follows FOLLOW_AGGRESSIVE.
                clientPartyMode = clientPartyMode.next();
                ClientPlayNetworking.send(new PartyCommandPayload(clientPartyMode));
            }
            // The boon keys use the best god for the tier.
            while (KeyBindings.BOON_TIER2.consumeClick()) {
                // Each press asks for the best god at tier 2, and sendBestBoon decides whether
                // anything is sent at all.
                sendBestBoon(2);
            }
            while (KeyBindings.BOON_TIER3.consumeClick()) {
                sendBestBoon(3);
            }
        });
    }

    /**
     * This static field persists until the client process ends, and this class never updates it
     * from incoming packets, so it reflects only this client's own cycling.
     */
    private static PartyCommandMode clientPartyMode = PartyCommandMode.FOLLOW_AGGRESSIVE;

    private static void sendBestBoon(final int tier) {
        // There is no local player when no world is loaded, and in that case the press is ignored.
        LocalPlayer player = Minecraft.getInstance().player;
        if (player == null) {
            return;
        }
        // Reads the favor data synced to the client. When God.bestFor finds no god for the tier,
        // no payload is sent.
        FavorData favor = ModAttachments.FAVOR.get(player);
        God best = God.bestFor(favor, tier);
        if (best != null) {
            ClientPlayNetworking.send(new UseBoonPayload(best, tier));
        }
    }

    /** Opens the stack's written-book content in a read-only book screen. */
    private static void openGuideBook(final ItemStack stack) {
        // fromItem returns null when the stack has no usable book content, and then no screen
        // opens.
        final BookViewScreen.BookAccess access =
                BookViewScreen.BookAccess.fromItem(stack);
        if (access != null) {
            Minecraft.getInstance().gui.setScreen(
                    new BookViewScreen(access));
        }
    }
}
