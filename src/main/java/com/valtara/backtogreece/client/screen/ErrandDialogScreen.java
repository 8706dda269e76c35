/*
 * Shows an NPC's request for a number of items and offers three stacked answers. The server's
 * payload supplies the item's translation key, the count and whether the player holds enough. Give
 * and refuse each send an action back to the server, naming the NPC by its entity id, and then
 * close the screen. Rendering draws the NPC's name, a flavour text and the request above the
 * buttons.
 */
package com.valtara.backtogreece.client.screen;

import com.valtara.backtogreece.net.payload.ErrandActionPayload;
import com.valtara.backtogreece.net.payload.OpenErrandDialogPayload;
import com.valtara.backtogreece.npc.GreekNpc;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.neoforged.neoforge.client.network.ClientPacketDistributor;

/** The dialogue shown when the speaker sends you for something: give, refuse or close. */
public class ErrandDialogScreen extends Screen {

    private final GreekNpc npc;
    private final OpenErrandDialogPayload payload;
    private final Component ask;
    private final Component wanted;

    public ErrandDialogScreen(GreekNpc npc, OpenErrandDialogPayload payload) {
        super(Component.translatable("backtogreece.errand.title"));
        this.npc = npc;
        this.payload = payload;
        // Carried as a translation key and composed here, so the line reads in the player's language.
        this.wanted = Component.translatable(payload.itemKey());
        this.ask = Component.translatable("backtogreece.errand.asks", payload.count(), this.wanted);
    }

    @Override
    protected void init() {
        Component give = Component.translatable("backtogreece.errand.give", payload.count(), wanted);
        Component refuse = Component.translatable("backtogreece.errand.refuse");
        Component close = Component.translatable("backtogreece.errand.close");
        // All three buttons share one width, taken from the widest label, so they line up as a
        // column centred on the screen.
        int width = DialogLayout.widthFor(this.font, this.width, give, refuse, close);
        int x = (this.width - width) / 2;
        int y = this.height / 2;

        Button accept = Button.builder(give, btn -> {
            send(ErrandActionPayload.Action.GIVE);
            onClose();
        }).pos(x, y).width(width).build();
        // The payload is fixed when the screen opens, so the give button stays disabled for the
        // whole screen if the player lacked the items then. A tooltip names what is missing.
        accept.active = payload.playerHasIt();
        if (!payload.playerHasIt()) {
            accept.setTooltip(Tooltip.create(Component.translatable(
                    "backtogreece.errand.lacking", payload.count(), wanted)));
        }
        addRenderableWidget(accept);
        addRenderableWidget(Button.builder(refuse, btn -> {
            send(ErrandActionPayload.Action.REFUSE);
            onClose();
        }).pos(x, y + DialogLayout.ROW).width(width).build());
        // Close sends nothing, so the server hears no answer from it.
        addRenderableWidget(Button.builder(close, btn -> onClose())
                .pos(x, y + DialogLayout.ROW * 2).width(width).build());
    }

    private void send(ErrandActionPayload.Action action) {
        ClientPacketDistributor.sendToServer(new ErrandActionPayload(npc.getId(), action));
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float delta) {
        super.extractRenderState(graphics, mouseX, mouseY, delta);
        int cx = this.width / 2;
        // The text sits above the buttons, which start at half height: the name is 54 pixels up,
        // and the flavour starts 36 pixels up.
        graphics.centeredText(this.font, npc.getName(), cx, this.height / 2 - 54, 0xFFFFE9A8);
        int y = this.height / 2 - 36;
        // The flavour is wrapped to the screen width less 40, capped at 320 pixels. Each line
        // moves y down by one line height, so the request lands just below however many lines it
        // took.
        for (var line : this.font.split(Component.translatable("backtogreece.errand.flavour"),
                Math.min(this.width - 40, 320))) {
            graphics.centeredText(this.font, line, cx, y, 0xFFFFFFFF);
            y += this.font.lineHeight;
        }
        graphics.centeredText(this.font, ask, cx, y + 2, 0xFFFFD37F);
    }

    @Override
    public boolean isPauseScreen() {
        // The game keeps running while this dialogue is open.
        return false;
    }
}
