/*
 * Draws up to two boon lines at the lower left of the screen, above the space kept free for the
 * Glory block, and only for a local player who belongs to a nation. Each frame it reads the
 * player's favor data and the game time and asks God.bestFor for the god backing tiers 3 and 2,
 * skipping a tier with none. Each line is a translated message holding the bound key, the boon
 * name and the remaining cooldown, in the ready colour once the cooldown end has passed.
 */
package com.valtara.backtogreece.client.hud;

import com.valtara.backtogreece.client.KeyBindings;
import com.valtara.backtogreece.divine.FavorData;
import com.valtara.backtogreece.divine.God;
import com.valtara.backtogreece.registry.ModAttachments;

import net.minecraft.client.DeltaTracker;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.chat.Component;
import net.neoforged.neoforge.client.gui.GuiLayer;

/** The player's two boons: what's bound to key 2 / key 3 and their cooldown. */
public class BoonHudLayer implements GuiLayer {
    private static final int MARGIN = 6;
    /** Room left below the boon lines for the Glory block. */
    private static final int GLORY_BLOCK_HEIGHT = 22;
    private static final int LINE_SPACING = 2;
    private static final int COLOR_READY = 0xFFB9E8A0;
    private static final int COLOR_COOLING = 0xFF9A9A9A;

    @Override
    public void extractRenderState(GuiGraphicsExtractor guiGraphics, DeltaTracker deltaTracker) {
        Minecraft mc = Minecraft.getInstance();
        LocalPlayer player = mc.player;
        if (player == null || mc.gui.hud.isHidden()) return;
        // The HUD shows only to those with a nation.
        if (!ModAttachments.NATION.get(player).hasNation()) return;

        FavorData favor = ModAttachments.FAVOR.get(player);
        long now = player.level().getGameTime();
        int lineHeight = mc.font.lineHeight + LINE_SPACING;
        // Baseline for the stacked lines: with a 240-pixel-high GUI and a 9-pixel font, bottom is
        // 240 - 6 - 22 = 212 and lineHeight is 11, so tier 2 is drawn at y 201 and tier 3 at y
        // 190.
        int bottom = guiGraphics.guiHeight() - MARGIN - GLORY_BLOCK_HEIGHT;

        // Tier-3 on the top line, tier-2 below.
        for (int tier = 3; tier >= 2; tier--) {
            God god = God.bestFor(favor, tier);
            if (god == null) continue;
            // Goes negative once the cooldown end is behind the game time, which is what marks the
            // boon as ready.
            long remaining = favor.cooldownEndFor(god, tier) - now;
            boolean ready = remaining <= 0;
            Component line = Component.translatable(
                    ready ? "backtogreece.hud.boon.ready" : "backtogreece.hud.boon.cooldown",
                    keyLabel(tier == 2 ? KeyBindings.BOON_TIER2 : KeyBindings.BOON_TIER3),
                    Component.translatable(god.boonKey(tier)),
                    formatCooldown(remaining));
            guiGraphics.text(mc.font, line, MARGIN, bottom - lineHeight * (tier - 1),
                    ready ? COLOR_READY : COLOR_COOLING, true);
        }
    }

    /**
     * Uses the key's current translated name, so a rebound key shows its new label on the next
     * frame.
     */
    private static String keyLabel(KeyMapping keyMapping) {
        return keyMapping.getTranslatedKeyMessage().getString();
    }

    /**
     * Converts ticks to whole seconds at 20 ticks per second, flooring, with negatives clamped to
     * 0: 1250 ticks gives 62 s and "1:02", 59 ticks gives "2s".
     */
    private static String formatCooldown(long remainingTicks) {
        long totalSeconds = Math.max(0, remainingTicks) / 20;
        if (totalSeconds >= 60) {
            return String.format("%d:%02d", totalSeconds / 60, totalSeconds % 60);
        }
        return totalSeconds + "s";
    }
}
