// Stand-in for NeoForge: net.neoforged.neoforge.client.gui.VanillaGuiLayers, the ids of vanilla's HUD layers.
package net.neoforged.neoforge.client.gui;

import net.minecraft.resources.Identifier;

public final class VanillaGuiLayers {
    public static final Identifier HOTBAR = Identifier.withDefaultNamespace("hotbar");

    private VanillaGuiLayers() {
    }
}
