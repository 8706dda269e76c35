// Stand-in for Minecraft: net.minecraft.network.chat.Style; null fields are inherited from the parent.
package net.minecraft.network.chat;

import net.minecraft.ChatFormatting;

public record Style(ChatFormatting color, Boolean bold, Boolean italic, Boolean underlined, ClickEvent clickEvent) {
    public static final Style EMPTY = new Style(null, null, null, null, null);

    public ChatFormatting getColor() {
        return color;
    }

    public ClickEvent getClickEvent() {
        return clickEvent;
    }

    public Style withColor(ChatFormatting color) {
        return new Style(color, bold, italic, underlined, clickEvent);
    }

    public Style withBold(Boolean bold) {
        return new Style(color, bold, italic, underlined, clickEvent);
    }

    public Style withUnderlined(Boolean underlined) {
        return new Style(color, bold, italic, underlined, clickEvent);
    }

    public Style withClickEvent(ClickEvent clickEvent) {
        return new Style(color, bold, italic, underlined, clickEvent);
    }

    public Style applyFormat(ChatFormatting format) {
        return switch (format) {
            case BOLD -> withBold(true);
            case ITALIC -> new Style(color, bold, true, underlined, clickEvent);
            case UNDERLINE -> withUnderlined(true);
            case RESET -> EMPTY;
            default -> format.isColor() ? withColor(format) : this;
        };
    }
}
