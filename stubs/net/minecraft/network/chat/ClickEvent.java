// Stand-in for Minecraft: net.minecraft.network.chat.ClickEvent, what clicking styled text does.
package net.minecraft.network.chat;

public sealed interface ClickEvent {
    record RunCommand(String command) implements ClickEvent {
    }

    record ChangePage(int page) implements ClickEvent {
    }
}
