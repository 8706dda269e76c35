// Stand-in for Minecraft: net.minecraft.client.gui.screens.inventory.BookViewScreen, a read-only book turned page by page; its links click.
package net.minecraft.client.gui.screens.inventory;

import java.util.List;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.ClickEvent;
import net.minecraft.network.chat.Component;
import net.minecraft.server.network.Filterable;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.WrittenBookContent;

public class BookViewScreen extends Screen {
    private static final int TEXT_WIDTH = 114;
    private final BookAccess book;
    private int currentPage;

    public BookViewScreen(BookAccess book) {
        super(Component.literal("Book"));
        this.book = book;
    }

    @Override
    protected void init() {
        // Both page buttons stay on every page here, where the game hides the back arrow on the
        // first page and the forward arrow on the last; the clamp in setPage keeps a click past
        // either end on the same page.
        addRenderableWidget(Button.builder(Component.literal("Previous Page"), b -> setPage(currentPage - 1))
                .pos(width / 2 - 80, 160).build());
        addRenderableWidget(Button.builder(Component.literal("Next Page"), b -> setPage(currentPage + 1))
                .pos(width / 2 + 20, 160).build());
        addRenderableWidget(Button.builder(Component.literal("Done"), b -> onClose()).pos(width / 2 - 100, 196).build());
    }

    private void setPage(int page) {
        currentPage = Math.clamp(page, 0, Math.max(0, book.pages().size() - 1));
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float delta) {
        super.extractRenderState(graphics, mouseX, mouseY, delta);
        graphics.centeredText(font, Component.literal("Page " + (currentPage + 1) + " of " + book.pages().size()),
                width / 2, 18, 0xFF000000);
        if (book.pages().isEmpty()) return;
        int y = 32;
        for (FormattedCharSequence line : font.split(book.pages().get(currentPage), TEXT_WIDTH)) {
            graphics.centeredText(font, line, width / 2, y, 0xFF000000);
            y += font.lineHeight;
        }
    }

    /** Clicks a widget, else a link on the open page whose text contains {@code text}. */
    @Override
    public boolean click(String text) {
        if (super.click(text)) return true;
        if (book.pages().isEmpty()) return false;
        Component link = findLink(book.pages().get(currentPage), text.toLowerCase());
        if (link == null) return false;
        switch (link.getStyle().getClickEvent()) {
            case ClickEvent.ChangePage change -> setPage(change.page() - 1);
            case ClickEvent.RunCommand run -> {
                onClose();
                minecraft.getConnection().sendCommand(run.command());
            }
            default -> {
                return false;
            }
        }
        return true;
    }

    private static Component findLink(Component part, String text) {
        if (part.getStyle().getClickEvent() != null && part.getString().toLowerCase().contains(text)) return part;
        for (Component sibling : part.getSiblings()) {
            Component link = findLink(sibling, text);
            if (link != null) return link;
        }
        return null;
    }

    public record BookAccess(List<Component> pages) {
        /** The pages of a written book, or null for a stack without book contents. */
        public static BookAccess fromItem(ItemStack stack) {
            // Only written books are read here, and always their raw, unfiltered pages. The game
            // also opens a book and quill's pages, and it picks filtered text when text filtering
            // is on.
            WrittenBookContent content = stack.get(DataComponents.WRITTEN_BOOK_CONTENT);
            return content == null ? null : new BookAccess(content.pages().stream().map(Filterable::raw).toList());
        }
    }
}
