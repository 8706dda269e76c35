/*
 * Applies server payloads on the client. It opens NPC and errand dialogs for a loaded GreekNpc,
 * shows a title banner, and copies five synced records onto the matching local player. Each
 * handler works through Minecraft.getInstance() and does nothing when the level or target is
 * absent.
 */
package com.valtara.backtogreece.client;

import com.valtara.backtogreece.client.screen.ErrandDialogScreen;
import com.valtara.backtogreece.client.screen.NpcDialogScreen;
import com.valtara.backtogreece.net.payload.EventBannerPayload;
import com.valtara.backtogreece.net.payload.OpenErrandDialogPayload;
import com.valtara.backtogreece.net.payload.OpenNpcDialogPayload;
import com.valtara.backtogreece.net.payload.PlayerDataSyncPayload;
import com.valtara.backtogreece.npc.GreekNpc;
import com.valtara.backtogreece.registry.ModAttachments;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Hud;
import net.minecraft.locale.Language;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;

/** Client-side handlers for payloads sent by the server. */
public final class ClientPayloadHandler {
    public static void handleOpenNpcDialog(OpenNpcDialogPayload payload) {
        Minecraft minecraft = Minecraft.getInstance();
        // Skips the payload when no level is loaded or the id resolves to no GreekNpc on this
        // client.
        if (minecraft.level != null && minecraft.level.getEntity(payload.entityId()) instanceof GreekNpc npc) {
            minecraft.gui.setScreen(new NpcDialogScreen(npc, payload));
        }
    }

    public static void handleOpenErrandDialog(OpenErrandDialogPayload payload) {
        Minecraft minecraft = Minecraft.getInstance();
        // Same lookup as the NPC dialog, but opens the errand screen instead.
        if (minecraft.level != null && minecraft.level.getEntity(payload.entityId()) instanceof GreekNpc npc) {
            minecraft.gui.setScreen(new ErrandDialogScreen(npc, payload));
        }
    }

    public static void handleEventBanner(EventBannerPayload payload) {
        Hud hud = Minecraft.getInstance().gui.hud;
        // Title timing in ticks: 10 to fade in, 60 to stay, 20 to fade out.
        hud.setTimes(10, 60, 20);
        hud.setTitle(Component.translatable(payload.titleKey()));
        hud.setSubtitle(Component.translatable(bannerKey(payload.subtitleKey())));
    }

    /** Puts the five records on this client's copy of the player they describe, if loaded here. */
    public static void handlePlayerDataSync(PlayerDataSyncPayload payload) {
        Minecraft minecraft = Minecraft.getInstance();
        Player player = minecraft.level == null ? null : minecraft.level.getPlayerByUUID(payload.playerId());
        // The described player may not be loaded on this client; the data is then dropped rather
        // than kept.
        if (player == null) return;
        ModAttachments.NATION.set(player, payload.nation());
        ModAttachments.GLORY.set(player, payload.glory());
        ModAttachments.FAVOR.set(player, payload.favor());
        ModAttachments.PARTY.set(player, payload.party());
        ModAttachments.LEGACY.set(player, payload.legacy());
    }

    /**
     * Uses the short {@code .banner} form of the subtitle when a translation for it exists,
     * otherwise the full subtitle.
     */
    private static String bannerKey(String subtitleKey) {
        String shortKey = subtitleKey + ".banner";
        // For example, with subtitle key k, the client uses k.banner if the current language
        // defines it, and otherwise k itself.
        return Language.getInstance().has(shortKey) ? shortKey : subtitleKey;
    }

    private ClientPayloadHandler() {}
}
