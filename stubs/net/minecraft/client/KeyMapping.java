// Stand-in for Minecraft: net.minecraft.client.KeyMapping, a named key with its queued clicks.
package net.minecraft.client;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;

public class KeyMapping {
    private final String name;
    private final int key;
    private final Category category;
    private int clickCount;

    /** {@code key} is a GLFW key code; letters and digits are their upper-case ASCII codes. */
    public KeyMapping(String name, int key, Category category) {
        this.name = name;
        this.key = key;
        this.category = category;
    }

    public String getName() {
        return name;
    }

    public Category getCategory() {
        return category;
    }

    public void click() {
        clickCount++;
    }

    public boolean consumeClick() {
        if (clickCount == 0) return false;
        clickCount--;
        return true;
    }

    public Component getTranslatedKeyMessage() {
        return Component.literal(Character.isLetterOrDigit(key) ? String.valueOf((char) key) : "key " + key);
    }

    public record Category(Identifier id) {}
}
