// Stand-in for Minecraft: net.minecraft.client.gui.components.Button, a labelled button running its handler when pressed.
package net.minecraft.client.gui.components;

import net.minecraft.network.chat.Component;

public class Button extends AbstractWidget {
    private final OnPress onPress;

    private Button(int x, int y, Component message, OnPress onPress) {
        super(x, y, message);
        this.onPress = onPress;
    }

    public static Builder builder(Component message, OnPress onPress) {
        return new Builder(message, onPress);
    }

    @Override
    public void onClick() {
        onPress.onPress(this);
    }

    @Override
    protected String describe() {
        return "[button] " + getMessage().getString();
    }

    public interface OnPress {
        void onPress(Button button);
    }

    public static class Builder {
        private final Component message;
        private final OnPress onPress;
        private int x, y;

        private Builder(Component message, OnPress onPress) {
            this.message = message;
            this.onPress = onPress;
        }

        public Builder pos(int x, int y) {
            this.x = x;
            this.y = y;
            return this;
        }

        /**
         * The width is ignored here, unlike vanilla's builder, which sets the button width; only
         * the position is kept.
         */
        public Builder width(int width) {
            return this;
        }

        public Button build() {
            return new Button(x, y, message, onPress);
        }
    }
}
