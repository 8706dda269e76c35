// Stand-in for Minecraft: net.minecraft.client.gui.components.ChatComponent, the chat window.
package net.minecraft.client.gui.components;

import net.minecraft.network.chat.Component;

public class ChatComponent {
    public void addMessage(Component message) {
        System.out.println("[chat] " + message.getString());
    }
}
