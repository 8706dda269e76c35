// Stand-in for Minecraft: net.minecraft.client.gui.GuiGraphicsExtractor, records what a frame draws so it can be printed.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;

import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;

public class GuiGraphicsExtractor {
    private final int height;
    private final List<Drawn> drawn = new ArrayList<>();

    private record Drawn(int x, int y, String text) {}

    public GuiGraphicsExtractor(int height) {
        this.height = height;
    }

    public int guiHeight() {
        return height;
    }

    /**
     * Only the position and string are recorded, and font, colour and shadow are ignored, unlike
     * Minecraft, which draws the glyphs.
     */
    public void text(Font font, Component text, int x, int y, int color, boolean shadow) {
        drawn.add(new Drawn(x, y, text.getString()));
    }

    public void centeredText(Font font, Component text, int x, int y, int color) {
        drawn.add(new Drawn(x - font.width(text) / 2, y, text.getString()));
    }

    public void centeredText(Font font, FormattedCharSequence text, int x, int y, int color) {
        centeredText(font, Component.literal(text.toString()), x, y, color);
    }

    public void fill(int x1, int y1, int x2, int y2, int color) {
        drawn.add(new Drawn(x1, y1, String.format("[fill %dx%d #%08X]", x2 - x1, y2 - y1, color)));
    }

    /** Everything drawn, top to bottom and left to right, one entry a line. */
    public String print() {
        return drawn.stream().sorted(Comparator.comparingInt(Drawn::y).thenComparingInt(Drawn::x))
                .map(Drawn::text).collect(Collectors.joining("\n"));
    }
}
