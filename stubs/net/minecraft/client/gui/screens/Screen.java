// Stand-in for Minecraft: net.minecraft.client.gui.screens.Screen, a screen keeping its widgets; clicked and typed into by text.
package net.minecraft.client.gui.screens;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.network.chat.Component;

public abstract class Screen {
    protected final Component title;
    protected Minecraft minecraft;
    protected Font font;
    public int width, height;
    private final List<AbstractWidget> renderables = new ArrayList<>();
    private EditBox focused;

    protected Screen(Component title) {
        this.title = title;
    }

    public Component getTitle() {
        return title;
    }

    /** Lays the screen out afresh for this window size. */
    public final void init(Minecraft minecraft, int width, int height) {
        this.minecraft = minecraft;
        this.font = minecraft.font;
        this.width = width;
        this.height = height;
        renderables.clear();
        focused = null;
        init();
    }

    protected void init() {
    }

    protected <T extends AbstractWidget> T addRenderableWidget(T widget) {
        renderables.add(widget);
        return widget;
    }

    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float delta) {
        for (AbstractWidget widget : renderables) widget.extractRenderState(graphics, mouseX, mouseY, delta);
    }

    /**
     * Clicks the active widget whose label is {@code text} (or, failing that, contains it, ignoring case).
     * Returns false when no active widget matches.
     */
    public boolean click(String text) {
        AbstractWidget hit = find(text, true);
        if (hit == null) hit = find(text, false);
        if (hit == null) return false;
        if (hit instanceof EditBox box) focused = box;
        hit.onClick();
        return true;
    }

    private AbstractWidget find(String text, boolean exact) {
        for (AbstractWidget widget : renderables) {
            String label = widget.getMessage().getString();
            if (widget.active && (exact ? label.equalsIgnoreCase(text) : label.toLowerCase().contains(text.toLowerCase()))) {
                return widget;
            }
        }
        return null;
    }

    /** Types into the focused text field (the first one when none was clicked), replacing its text. */
    public boolean type(String text) {
        if (focused == null) {
            focused = (EditBox) renderables.stream().filter(EditBox.class::isInstance).findFirst().orElse(null);
        }
        if (focused == null) return false;
        focused.setValue(text);
        return true;
    }

    public void onClose() {
        minecraft.gui.setScreen(null);
    }

    public boolean isPauseScreen() {
        return true;
    }
}
