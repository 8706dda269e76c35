/*
 * Draws the player's Glory level label and a thin progress bar at the lower left of the screen,
 * only for a local player who belongs to a nation. The bar sits MARGIN pixels above the bottom
 * edge, and the label sits one font line plus 2 pixels above the bar. The full-width background is
 * drawn first, then a fill whose width is the glory progress fraction of BAR_WIDTH.
 */
package com.valtara.backtogreece.client.hud;

import com.valtara.backtogreece.glory.GloryData;
import com.valtara.backtogreece.registry.ModAttachments;

import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.chat.Component;
import net.neoforged.neoforge.client.gui.GuiLayer;

/** The Glory HUD: level label + a thin progress bar. */
public class GloryHudLayer implements GuiLayer {
    private static final int BAR_WIDTH = 40;
    private static final int BAR_HEIGHT = 3;
    private static final int MARGIN = 6;
    private static final int COLOR_BAR_BG = 0xA0202020;
    private static final int COLOR_BAR_FILL = 0xFFDAA520;
    private static final int COLOR_TEXT = 0xFFFFE9A8;

    @Override
    public void extractRenderState(GuiGraphicsExtractor guiGraphics, DeltaTracker deltaTracker) {
        Minecraft mc = Minecraft.getInstance();
        LocalPlayer player = mc.player;
        if (player == null || mc.gui.hud.isHidden()) return;
        // The HUD shows only to those with a nation.
        if (!ModAttachments.NATION.get(player).hasNation()) return;

        GloryData glory = ModAttachments.GLORY.get(player);
        int x = MARGIN;
        // Top edge of the bar; the label's y is measured up from here.
        int barY = guiGraphics.guiHeight() - MARGIN - BAR_HEIGHT;

        Component label = Component.translatable("backtogreece.hud.glory", glory.level());
        guiGraphics.text(mc.font, label, x, barY - mc.font.lineHeight - 2, COLOR_TEXT, true);

        guiGraphics.fill(x, barY, x + BAR_WIDTH, barY + BAR_HEIGHT, COLOR_BAR_BG);
        // Rounded to whole pixels: a progress fraction of 0.37 gives 14.8, so 15 of the 40 pixels
        // are filled.
        int fill = Math.round(glory.progressFraction() * BAR_WIDTH);
        // A rounded width of 0 draws no fill rectangle at all.
        if (fill > 0) {
            guiGraphics.fill(x, barY, x + fill, barY + BAR_HEIGHT, COLOR_BAR_FILL);
        }
    }
}
