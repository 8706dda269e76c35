/*
 * Shows a confirmation window with a red header naming the nation, a warning giving the current
 * and resulting level, a grey detail text, and a confirm and a cancel button. The caller supplies
 * the ruler and the player's current level, which levelOf reads. The constructor derives the level
 * after renouncing once, and each frame renders from both values. Only the confirm button sends a
 * packet, carrying the ruler's entity id; both buttons then call onClose.
 */
package com.valtara.backtogreece.client.screen;

import com.valtara.backtogreece.net.payload.LeaveNationPayload;
import com.valtara.backtogreece.npc.GreekNpc;
import com.valtara.backtogreece.registry.ModAttachments;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.client.network.ClientPacketDistributor;

/**
 * Confirmation before renouncing the oath to a ruler, opened from the ruler's dialog window. It
 * states what renouncing costs before anything happens. Confirming sends
 * {@link LeaveNationPayload} for that ruler; cancelling sends nothing.
 */
public class RenounceOathScreen extends Screen {
    /** Max text width before it wraps. */
    private static final int TEXT_WRAP_WIDTH = 320;

    private final GreekNpc king;
    private final int currentLevel;
    /**
     * Integer division rounds down: level 7 gives 3 and level 3 gives 1, while level 1 would give
     * 0 and is held at 1. The field is final, so the value is fixed for as long as this window
     * exists.
     */
    private final int afterLevel;

    public RenounceOathScreen(GreekNpc king, int currentLevel) {
        super(Component.translatable("backtogreece.renounce.title"));
        this.king = king;
        this.currentLevel = currentLevel;
        // Renouncing halves the level, never below 1.
        this.afterLevel = Math.max(1, currentLevel / 2);
    }

    @Override
    protected void init() {
        Component nation = Component.translatable("backtogreece.nation." + king.getNation().getSerializedName());
        Component confirm = Component.translatable("backtogreece.renounce.confirm", nation);
        Component cancel = Component.translatable("backtogreece.renounce.cancel");
        // One shared width, sized from both labels and the screen width, so the two buttons line
        // up in a single column.
        int width = DialogLayout.widthFor(this.font, this.width, confirm, cancel);
        int x = (this.width - width) / 2;
        // The header sits 56 pixels above center and the warning starts 38 above it, so the text
        // has that span before the confirm button, which sits 16 below center.
        int y = this.height / 2 + 16;

        addRenderableWidget(Button.builder(confirm, button -> {
            // The packet holds only the ruler's entity id; the levels shown in this window are not
            // sent.
            ClientPacketDistributor.sendToServer(new LeaveNationPayload(king.getId()));
            onClose();
        }).pos(x, y).width(width).build());

        addRenderableWidget(Button.builder(cancel, button -> onClose())
                .pos(x, y + DialogLayout.ROW).width(width).build());
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float delta) {
        super.extractRenderState(graphics, mouseX, mouseY, delta);
        int centerX = this.width / 2;
        Component nation = Component.translatable("backtogreece.nation." + king.getNation().getSerializedName());

        graphics.centeredText(this.font, Component.translatable("backtogreece.renounce.header", nation),
                centerX, this.height / 2 - 56, 0xFFFF8080);

        // The warning names the current level and the level after renouncing.
        int wrapWidth = Math.min(this.width - 40, TEXT_WRAP_WIDTH);
        int y = this.height / 2 - 38;
        // Each wrapped line moves y down one font line, so the detail text starts directly below
        // the last warning line.
        for (FormattedCharSequence line : this.font.split(
                Component.translatable("backtogreece.renounce.warning", currentLevel, afterLevel), wrapWidth)) {
            graphics.centeredText(this.font, line, centerX, y, 0xFFFFFFFF);
            y += this.font.lineHeight;
        }
        for (FormattedCharSequence line : this.font.split(
                Component.translatable("backtogreece.renounce.detail"), wrapWidth)) {
            graphics.centeredText(this.font, line, centerX, y, 0xFFAAAAAA);
            y += this.font.lineHeight;
        }
    }

    /** Reads the player's current level from the glory attachment. */
    public static int levelOf(Player player) {
        return ModAttachments.GLORY.get(player).level();
    }

    @Override
    public boolean isPauseScreen() {
        // Returning false keeps a single-player world running while the window is open.
        return false;
    }
}
