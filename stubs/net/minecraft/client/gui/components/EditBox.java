// Stand-in for Minecraft: net.minecraft.client.gui.components.EditBox, a one-line text field.
package net.minecraft.client.gui.components;

import net.minecraft.client.gui.Font;
import net.minecraft.network.chat.Component;

public class EditBox extends AbstractWidget {
    private String value = "";
    private int maxLength = 32;

    public EditBox(Font font, int x, int y, int width, int height, Component message) {
        super(x, y, message);
    }

    public void setMaxLength(int maxLength) {
        this.maxLength = maxLength;
        setValue(value);
    }

    /** Sets the text, cut to the maximum length. */
    public void setValue(String value) {
        this.value = value.length() > maxLength ? value.substring(0, maxLength) : value;
    }

    public String getValue() {
        return value;
    }

    /** Clicking a text field only focuses it. */
    @Override
    public void onClick() {
    }

    @Override
    protected String describe() {
        return "[editbox] " + getMessage().getString() + ": " + value;
    }
}
