// Stand-in for Minecraft: net.minecraft.client.gui.Gui, the client's screen, HUD, chat and action bar.
package net.minecraft.client.gui;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.ChatComponent;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public class Gui {
    /** The scaled window the screens and the HUD lay out in. */
    public static final int WIDTH = 320, HEIGHT = 240;

    public final Hud hud = new Hud();
    private final ChatComponent chat = new ChatComponent();
    private final Minecraft minecraft;
    private Screen screen;

    public Gui(Minecraft minecraft) {
        this.minecraft = minecraft;
    }

    public ChatComponent getChat() {
        return chat;
    }

    public void setOverlayMessage(Component message, boolean animateColor) {
        System.out.println("[actionbar] " + message.getString());
    }

    public Screen getScreen() {
        return screen;
    }

    /** Opens a screen (initialising its widgets), or closes the open one with null. */
    public void setScreen(Screen screen) {
        this.screen = screen;
        if (screen != null) screen.init(minecraft, WIDTH, HEIGHT);
    }

    /** What the open screen draws: its text and widgets, top to bottom. */
    public String screenText() {
        if (screen == null) return "No screen open";
        GuiGraphicsExtractor graphics = new GuiGraphicsExtractor(HEIGHT);
        screen.extractRenderState(graphics, 0, 0, 0);
        return "== " + screen.getTitle().getString() + " ==\n" + graphics.print();
    }

    /** What the HUD layers draw, top to bottom, a line each (nothing when they draw nothing). */
    public String hudText() {
        GuiGraphicsExtractor graphics = new GuiGraphicsExtractor(HEIGHT);
        hud.extractRenderState(graphics);
        String drawn = graphics.print();
        return drawn.isEmpty() ? "" : drawn + "\n";
    }
}
