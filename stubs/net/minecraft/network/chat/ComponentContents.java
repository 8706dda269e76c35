// Stand-in for Minecraft: net.minecraft.network.chat.ComponentContents, a component's own text.
package net.minecraft.network.chat;

public interface ComponentContents {
    String resolve();

    record Literal(String text) implements ComponentContents {
        @Override
        public String resolve() {
            return text;
        }
    }
}
