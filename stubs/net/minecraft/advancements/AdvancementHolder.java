// Stand-in for Minecraft: a loaded advancement: its id, criteria names and display title (null when hidden).
package net.minecraft.advancements;

import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;

public record AdvancementHolder(Identifier id, List<String> criteria, Component title) {
}
