// Stand-in for Minecraft: net.minecraft.client.gui.components.AbstractWidget, a placed, labelled widget.
package net.minecraft.client.gui.components;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.network.chat.Component;

public abstract class AbstractWidget {
    public boolean active = true;
    private final int x, y;
    private final Component message;
    private Tooltip tooltip;

    /** Printed screens don't measure widgets, so only the position is kept. */
    protected AbstractWidget(int x, int y, Component message) {
        this.x = x;
        this.y = y;
        this.message = message;
    }

    public Component getMessage() {
        return message;
    }

    public void setTooltip(Tooltip tooltip) {
        this.tooltip = tooltip;
    }

    /** A click with the mouse; an inactive widget takes none. */
    public abstract void onClick();

    /** How the widget reads on the printed screen. */
    protected abstract String describe();

    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float delta) {
        String text = describe() + (active ? "" : " (inactive)")
                + (tooltip == null ? "" : " - " + tooltip.message().getString());
        graphics.text(Minecraft.getInstance().font, Component.literal(text), x, y, -1, false);
    }
}
