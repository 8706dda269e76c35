package com.valtara.backtogreece.client.screen;

import net.minecraft.client.gui.Font;
import net.minecraft.network.chat.Component;

/** How the NPC dialogue screens size themselves.
 *
 *  Each width is the widest of its own labels, padded, never below {@link #MIN_WIDTH} and never
 *  more than {@link #MAX_SHARE_OF_SCREEN} of the screen. */
public final class DialogLayout {

    public static final int MIN_WIDTH = 150;
    /** Height of one row of widgets, including its gap. */
    public static final int ROW = 24;
    /** A dialogue box may claim this share of the window, no more. */
    public static final double MAX_SHARE_OF_SCREEN = 0.9;

    private static final int PADDING = 16;

    private DialogLayout() {}

    /** A width wide enough for the widest of these labels, and no wider than the screen allows. */
    public static int widthFor(Font font, int screenWidth, Component... labels) {
        // Starting at MIN_WIDTH keeps short labels from producing a narrow box.
        int widest = MIN_WIDTH;
        for (Component label : labels) {
            if (label == null) continue;
            widest = Math.max(widest, font.width(label) + PADDING);
        }
        // The screen cap is applied last, so it beats MIN_WIDTH. For example, a 200-pixel screen
        // gives at most 180.
        return Math.min(widest, (int) (screenWidth * MAX_SHARE_OF_SCREEN));
    }
}
