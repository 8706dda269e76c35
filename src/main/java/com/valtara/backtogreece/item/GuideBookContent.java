/*
 * Assembles the guide's written book from translation keys: a welcome page, one or more clickable
 * table-of-contents pages, then one page per CHAPTERS entry in array order. Before any page is
 * built, build() reads the English lang JSON from the classpath, estimates each page's rendered
 * line count from a per-character pixel width table, and throws if a page would overflow. A TOC
 * entry's target page is the chapter's index in CHAPTERS plus the number of pages in front of the
 * chapters, so the page order in build() and the arithmetic in tableOfContents must stay in step.
 */
package com.valtara.backtogreece.item;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.ClickEvent;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.network.chat.Style;
import net.minecraft.server.network.Filterable;
import net.minecraft.world.item.component.WrittenBookContent;

import org.jspecify.annotations.Nullable;

/**
 * Builds the guide written book. Every chapter page is a bold, colored title followed by black
 * body text, and the table of contents turns to the right page when clicked. All strings live in
 * the lang files and are resolved through {@link Component#translatable}.
 */
public final class GuideBookContent {

    /** Page width in pixels used to estimate line wrapping. */
    private static final int PAGE_WIDTH_PX = 114;
    /** Maximum number of lines a page may take. */
    private static final int MAX_LINES_PER_PAGE = 14;

    /** Approximate per-character width in pixels, without the 1px gap between characters. */
    private static int estimateCharWidth(char c) {
        // Characters fall into three width classes: narrow punctuation and thin letters, wide
        // letters and '@', and everything else, including digits and most capitals, at the default
        // width.
        switch (c) {
            case ' ':
                return 4;
            case '!':
            case '\'':
            case ',':
            case '.':
            case ':':
            case ';':
            case 'I':
            case '`':
            case 'i':
            case 'l':
            case '|':
                return 3;
            case '@':
            case 'M':
            case 'W':
            case 'm':
            case 'w':
                return 8;
            default:
                return 6;
        }
    }

    /** Wrap-estimates the number of rendered lines for {@code text} at {@link #PAGE_WIDTH_PX}. */
    private static int estimateWrappedLines(String text) {
        // Starts at one line, so even empty text counts as one rendered line; lineW is the pixel
        // width already used on the current line.
        int lines = 1;
        int lineW = 0;
        // The -1 limit keeps empty strings, so a double space yields an empty word that still adds
        // a space's width to the line.
        for (String word : text.split(" ", -1)) {
            int wordW = 0;
            // Each character costs its width plus the 1px gap, so "Hi" costs (6+1)+(3+1)=11.
            for (int i = 0; i < word.length(); i++) wordW += estimateCharWidth(word.charAt(i)) + 1;
            // The first word on a line has no leading space.
            int spaceW = (lineW == 0) ? 0 : estimateCharWidth(' ') + 1;
            // A word wraps only when the line already holds something, so a single word wider than
            // the page stays on one line and its overflow is not counted. For example, with lineW
            // 100, "the" costs 21, and 100+5+21=126 exceeds 114, so a new line starts at width 21.
            if (lineW > 0 && lineW + spaceW + wordW > PAGE_WIDTH_PX) {
                lines++;
                lineW = wordW;
            } else {
                lineW += spaceW + wordW;
            }
        }
        return lines;
    }

    /** Estimates how many rendered lines {@code text} (split on {@code \n}) will take. */
    private static int estimatePageLines(String text) {
        int total = 0;
        // Keeping empty strings lets "\n\n" count as a blank line: "Title\n\nBody" splits into
        // "Title", "" and "Body", giving 1+1+the body's lines.
        for (String para : text.split("\n", -1)) {
            total += para.isEmpty() ? 1 : estimateWrappedLines(para);
        }
        return total;
    }

    /**
     * Reads the English lang file and throws if any page's title and body would take more than
     * {@link #MAX_LINES_PER_PAGE} lines. Does nothing if the lang file is missing.
     */
    private static void validatePageLengths() {
        JsonObject lang;
        // The path is absolute from the classpath root, and try-with-resources closes the stream
        // on every exit.
        try (InputStream in = GuideBookContent.class.getResourceAsStream(
                "/assets/backtogreece/lang/en_us.json")) {
            // Without the English lang file, validation is skipped and build() goes on unchecked.
            if (in == null) return;
            lang = JsonParser.parseReader(
                    new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            // A read failure becomes an unchecked exception, so build() fails instead of returning
            // a book.
            throw new IllegalStateException("Could not read guide book lang file", e);
        }

        // The welcome page is measured by its body string alone, since it is built without a
        // title.
        validatePage("welcome", lang.get("backtogreece.guide.page.welcome").getAsString());
        for (Chapter c : CHAPTERS) {
            // These keys match the ones title() and body() translate, so the estimate measures the
            // same text that will render.
            String base = "backtogreece.guide.page." + c.pageKey;
            String title = lang.get(base + ".title").getAsString();
            // The "\n\n" mirrors the literal separator chapterPage appends between title and body.
            // A key missing from the JSON gives a null from get, so getAsString throws a
            // NullPointerException here.
            String text = title + "\n\n" + lang.get(base + ".body").getAsString();
            // claim_map pages also carry the action line that claimMapPage appends, so it is
            // included in the estimate.
            if (c.pageKey.equals("claim_map")) {
                text += "\n\n" + lang.get("backtogreece.guide.claim_map").getAsString();
            }
            validatePage(c.pageKey, text);
        }
    }

    private static void validatePage(String chapter, String fullText) {
        int lines = estimatePageLines(fullText);
        // The check is strictly greater, so a page estimated at exactly 14 lines passes.
        if (lines > MAX_LINES_PER_PAGE) {
            throw new IllegalStateException(
                    "Guide book page '" + chapter + "' estimates to " + lines
                            + " lines, over the " + MAX_LINES_PER_PAGE + "-line page limit: "
                            + fullText);
        }
    }

    /**
     * One guidebook page: the lang key under which its title/body strings live
     * ({@code backtogreece.guide.page.<pageKey>.*}), an optional translatable TOC label, and the
     * color used for both the page's title and its table-of-contents entry.
     */
    private record Chapter(String pageKey, @Nullable String tocKey, ChatFormatting tocColor) {}

    /**
     * All chapter pages, in book order. Only pages with a TOC key get a table-of-contents entry.
     */
    private static final Chapter[] CHAPTERS = new Chapter[]{
            new Chapter("getting_started", "backtogreece.guide.toc.getting_started", ChatFormatting.BLUE),
            new Chapter("nations", "backtogreece.guide.toc.nations", ChatFormatting.GOLD),
            new Chapter("money", "backtogreece.guide.toc.money", ChatFormatting.DARK_PURPLE),
            new Chapter("people_1", "backtogreece.guide.toc.people", ChatFormatting.DARK_AQUA),
            new Chapter("people_2", null, ChatFormatting.DARK_AQUA),
            new Chapter("gods_1", "backtogreece.guide.toc.gods", ChatFormatting.LIGHT_PURPLE),
            new Chapter("gods_ritual_1", null, ChatFormatting.LIGHT_PURPLE),
            new Chapter("gods_ritual_2", null, ChatFormatting.LIGHT_PURPLE),
            new Chapter("gods_2", null, ChatFormatting.LIGHT_PURPLE),
            new Chapter("gods_3", null, ChatFormatting.LIGHT_PURPLE),
            new Chapter("gods_4", null, ChatFormatting.LIGHT_PURPLE),
            new Chapter("gods_5", null, ChatFormatting.LIGHT_PURPLE),
            new Chapter("gods_6", null, ChatFormatting.LIGHT_PURPLE),
            new Chapter("gods_7", null, ChatFormatting.LIGHT_PURPLE),
            new Chapter("relics_1", "backtogreece.guide.toc.relics", ChatFormatting.RED),
            new Chapter("relics_2", null, ChatFormatting.RED),
            new Chapter("relics_3", null, ChatFormatting.RED),
            new Chapter("relics_4", null, ChatFormatting.RED),
            new Chapter("relics_5", null, ChatFormatting.RED),
            new Chapter("relics_6", null, ChatFormatting.RED),
            new Chapter("relics_7", null, ChatFormatting.RED),
            new Chapter("war_1", "backtogreece.guide.toc.war", ChatFormatting.DARK_RED),
            new Chapter("war_2", null, ChatFormatting.DARK_RED),
            new Chapter("mounts", "backtogreece.guide.toc.mounts", ChatFormatting.DARK_BLUE),
            new Chapter("army_1", "backtogreece.guide.toc.army", ChatFormatting.DARK_GREEN),
            new Chapter("army_2", null, ChatFormatting.DARK_GREEN),
            new Chapter("army_3", null, ChatFormatting.DARK_GREEN),
            new Chapter("army_4", null, ChatFormatting.DARK_GREEN),
            new Chapter("shopping_1", "backtogreece.guide.toc.shopping", ChatFormatting.GRAY),
            new Chapter("shopping_2", null, ChatFormatting.GRAY),
            new Chapter("shopping_3", null, ChatFormatting.GRAY),
            new Chapter("shopping_4", null, ChatFormatting.GRAY),
            new Chapter("shopping_5", null, ChatFormatting.GRAY),
            new Chapter("shopping_6", null, ChatFormatting.GRAY),
            new Chapter("claim_map", "backtogreece.guide.toc.claim_map", ChatFormatting.DARK_GRAY),
    };

    /** Maximum TOC entries per TOC page. */
    private static final int TOC_ENTRIES_PER_PAGE = 4;

    public static WrittenBookContent build() {
        // Validation runs on every call and re-reads the lang file, so an overlong page throws
        // before any component is built.
        validatePageLengths();

        List<Chapter> tocEntries = new ArrayList<>();
        // Of the entries in CHAPTERS, 11 carry a TOC key, and they keep their book order.
        for (Chapter c : CHAPTERS) if (c.tocKey != null) tocEntries.add(c);
        // This is ceiling division with a floor of one page: (11+3)/4 = 3 TOC pages, so
        // firstChapterPage becomes 1+3+1 = 5.
        int tocPageCount = Math.max(1, (tocEntries.size() + TOC_ENTRIES_PER_PAGE - 1) / TOC_ENTRIES_PER_PAGE);
        // Page numbers start at 1: the welcome page, then the TOC pages, then the chapters.
        int firstChapterPage = 1 + tocPageCount + 1;

        List<Filterable<Component>> pages = new ArrayList<>();
        pages.add(Filterable.passThrough(Component.translatable("backtogreece.guide.page.welcome")));
        // Each TOC page takes the next slice of up to four entries; with 11 entries the slices are
        // 0-4, 4-8 and 8-11.
        for (int i = 0; i < tocPageCount; i++) {
            int from = i * TOC_ENTRIES_PER_PAGE;
            int to = Math.min(from + TOC_ENTRIES_PER_PAGE, tocEntries.size());
            pages.add(Filterable.passThrough(tableOfContents(tocEntries.subList(from, to), firstChapterPage)));
        }
        // Chapters are appended in CHAPTERS order, which is the order indexOf offsets from
        // firstChapterPage assume.
        for (Chapter chapter : CHAPTERS) {
            Component body = chapter.pageKey.equals("claim_map")
                    ? claimMapPage(chapter.tocColor)
                    : chapterPage(chapter);
            pages.add(Filterable.passThrough(body));
        }
        // List.copyOf hands the book an unmodifiable list of the pages gathered so far.
        return new WrittenBookContent(Filterable.passThrough("Guide to Back To Greece"),
                "Back To Greece", 0, List.copyOf(pages), true);
    }

    /** A clickable table-of-contents page: each entry jumps straight to its chapter. */
    private static Component tableOfContents(List<Chapter> entries, int firstChapterPage) {
        // The TOC title heads the page, and each entry follows after a blank line.
        MutableComponent page = Component.translatable("backtogreece.guide.toc.title");
        for (Chapter c : entries) {
            // The index is the chapter's position in CHAPTERS, not in the TOC list, so untitled
            // follow-up pages still push later targets back. With 3 TOC pages, "nations" at index
            // 1 links to page 6.
            int index = indexOf(c);
            int targetPage = firstChapterPage + index;
            // The page number is also passed as a translation argument, so the lang string can
            // print it beside the label.
            Component line = Component.translatable(c.tocKey, targetPage)
                    .withStyle(Style.EMPTY.withColor(c.tocColor).withBold(true).withUnderlined(true)
                            .withClickEvent(new ClickEvent.ChangePage(targetPage)));
            page = page.append(Component.literal("\n\n")).append(line);
        }
        return page;
    }

    /**
     * The scan compares by identity, which works because every TOC entry is taken straight from
     * CHAPTERS.
     */
    private static int indexOf(Chapter target) {
        for (int i = 0; i < CHAPTERS.length; i++) if (CHAPTERS[i] == target) return i;
        throw new IllegalStateException("Chapter not in CHAPTERS: " + target.pageKey);
    }

    private static Component chapterPage(Chapter c) {
        // An appended child inherits its parent's style, so body() sets black and non-bold
        // explicitly; otherwise the body would take on the title's color and bold.
        MutableComponent page = title(c.pageKey, c.tocColor);
        MutableComponent body = body("backtogreece.guide.page." + c.pageKey + ".body");
        return page.append(Component.literal("\n\n")).append(body);
    }

    private static MutableComponent title(String pageKey, ChatFormatting color) {
        return Component.translatable("backtogreece.guide.page." + pageKey + ".title")
                .withStyle(Style.EMPTY.withColor(color).withBold(true));
    }

    private static MutableComponent body(String key) {
        return Component.translatable(key)
                .withStyle(Style.EMPTY.withColor(ChatFormatting.BLACK).withBold(false));
    }

    private static Component claimMapPage(ChatFormatting color) {
        MutableComponent page = title("claim_map", color);
        MutableComponent body = body("backtogreece.guide.page.claim_map.body");
        // The action line is the same key validatePageLengths adds for claim_map; clicking it runs
        // the starter-map command as the reader.
        MutableComponent action = Component.translatable("backtogreece.guide.claim_map")
                .withStyle(Style.EMPTY.withColor(color).withBold(true).withUnderlined(true)
                        .withClickEvent(new ClickEvent.RunCommand("/backtogreece_claim_starter_map")));
        return page.append(Component.literal("\n\n")).append(body).append(Component.literal("\n\n")).append(action);
    }

    private GuideBookContent() {}
}
