// Stand-in for Minecraft: net.minecraft.client.gui.Hud, the in-game overlay: its layers and the title.
package net.minecraft.client.gui;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.client.DeltaTracker;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.neoforged.neoforge.client.gui.GuiLayer;
import net.neoforged.neoforge.client.gui.VanillaGuiLayers;

public class Hud {
    /** The layers in drawing order, vanilla ones first; they draw nothing here. */
    public final Map<Identifier, GuiLayer> layers = new LinkedHashMap<>();

    public Hud() {
        layers.put(VanillaGuiLayers.HOTBAR, (graphics, delta) -> {});
    }

    /** The console has no key to hide the HUD (F1), so it always shows. */
    public boolean isHidden() {
        return false;
    }

    /** Titles print once, as they arrive, so how long they would stay on screen changes nothing. */
    public void setTimes(int fadeIn, int stay, int fadeOut) {
    }

    public void setTitle(Component title) {
        System.out.println("[title] " + title.getString());
    }

    public void setSubtitle(Component subtitle) {
        System.out.println("[subtitle] " + subtitle.getString());
    }

    void extractRenderState(GuiGraphicsExtractor graphics) {
        for (GuiLayer layer : layers.values()) layer.extractRenderState(graphics, DeltaTracker.ONE);
    }
}
