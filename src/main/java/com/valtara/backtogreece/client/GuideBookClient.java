package com.valtara.backtogreece.client;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.inventory.BookViewScreen;
import net.minecraft.world.item.ItemStack;

/**
 * Opens the guide book in Minecraft's own {@link BookViewScreen}. {@link #open} is the
 * client's body of the {@link BookOpener} seam.
 */
public final class GuideBookClient {

    /**
     * The client's body of the BookOpener seam. When the stack holds no readable book, it returns
     * and leaves the current screen as it is.
     */
    public static void open(ItemStack book) {
        // fromItem yields null for a stack without book contents
        BookViewScreen.BookAccess contents = BookViewScreen.BookAccess.fromItem(book);
        if (contents != null) {
            Minecraft.getInstance().gui.setScreen(new BookViewScreen(contents));
        }
    }

    private GuideBookClient() {
    }
}
