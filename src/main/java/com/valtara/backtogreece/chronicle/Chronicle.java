/*
 * Records a player's war deeds and tallies on the chronicle attachment, and turns them into a
 * written book. Each record call reads the immutable ChronicleData, derives an updated copy and
 * stores it back. write walks the stored deeds in order and heads each new day. It then adds the
 * tallies and a closing line chosen from the counters, and splits the lines into fixed-size pages.
 * Deed details are '|'-joined strings that verse splits back into translation arguments.
 */
package com.valtara.backtogreece.chronicle;

import com.valtara.backtogreece.glory.EpithetRegistry;
import com.valtara.backtogreece.nation.Nation;
import com.valtara.backtogreece.registry.ModAttachments;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.network.Filterable;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.component.WrittenBookContent;

/**
 * Scribes the current {@link ChronicleData} into a written-book item, in the voice of the
 * player's {@link Nation}.
 */
public final class Chronicle {
    /** Lines of text placed on each book page. */
    private static final int LINES_PER_PAGE = 12;

    private Chronicle() {}

    public static void record(ServerPlayer player, String key, String detail) {
        // Whole days elapsed on the overworld clock, at 24000 ticks per day; for example, 50000
        // ticks gives day 2.
        long day = player.level().getOverworldClockTime() / 24000L;
        ChronicleData data = ModAttachments.CHRONICLE.get(player);
        // The record is immutable, so the updated copy must be written back; withDeed also trims
        // to the deed cap.
        ModAttachments.CHRONICLE.set(player, data.withDeed(new ChronicleData.Deed(key, detail, day)));
    }

    public static void recordEnemySlain(ServerPlayer player) {
        ModAttachments.CHRONICLE.set(player, ModAttachments.CHRONICLE.get(player).withEnemySlain());
    }

    public static void recordChampionSlain(ServerPlayer player, String championName, String cityName) {
        ModAttachments.CHRONICLE.set(player, ModAttachments.CHRONICLE.get(player).withChampionSlain());
        // The counter is bumped before the deed is added, and the name and city are joined with
        // '|' so verse passes them as two translation arguments.
        record(player, "champion", championName + '|' + cityName);
    }

    public static void recordCityTaken(ServerPlayer player, String cityName) {
        ModAttachments.CHRONICLE.set(player, ModAttachments.CHRONICLE.get(player).withCityTaken());
        record(player, "city", cityName);
    }

    public static void recordWarbandLost(ServerPlayer player, String name) {
        ModAttachments.CHRONICLE.set(player, ModAttachments.CHRONICLE.get(player).withWarbandLost());
        record(player, "fallen", name);
    }

    /** Composes the chronicle as a fresh written book, or {@code EMPTY} if nothing has been deeded yet. */
    public static ItemStack write(ServerPlayer player) {
        ChronicleData data = ModAttachments.CHRONICLE.get(player);
        if (data.isEmpty()) {
            return ItemStack.EMPTY;
        }
        Nation nation = ModAttachments.NATION.get(player).nation();
        String title = EpithetRegistry.styledName(player).getString();

        List<Component> lines = new ArrayList<>();
        lines.add(Component.translatable(
                "backtogreece.chronicle.invocation." + nation.getSerializedName(), title));
        lines.add(Component.empty());

        // Starts below any reachable day so the first deed always gets a day heading; later deeds
        // on the same day share it.
        long lastDay = Long.MIN_VALUE;
        for (ChronicleData.Deed deed : data.deeds()) {
            if (deed.day() != lastDay) {
                lines.add(Component.translatable("backtogreece.chronicle.day", deed.day()));
                lastDay = deed.day();
            }
            lines.add(verse(deed));
        }

        lines.add(Component.empty());
        lines.add(Component.translatable("backtogreece.chronicle.tally",
                data.enemiesSlain(), data.championsSlain()));
        if (data.warbandLost() > 0) {
            lines.add(Component.translatable("backtogreece.chronicle.mourning", data.warbandLost()));
        }
        if (data.citiesTaken() > 0) {
            lines.add(Component.translatable("backtogreece.chronicle.conquest", data.citiesTaken()));
        }
        lines.add(Component.empty());
        lines.add(Component.translatable(closingKey(data)));

        ItemStack book = new ItemStack(Items.WRITTEN_BOOK);
        // Generation 0 marks an original copy, and the author is the translated author string for
        // the player's nation.
        book.set(DataComponents.WRITTEN_BOOK_CONTENT, new WrittenBookContent(
                Filterable.passThrough(bookTitle(player)),
                Component.translatable("backtogreece.chronicle.author." + nation.getSerializedName()).getString(),
                0,
                paginate(lines),
                true));
        return book;
    }

    private static String bookTitle(ServerPlayer player) {
        String name = ModAttachments.NATION.get(player).givenName();
        if (name.isEmpty()) {
            name = player.getGameProfile().name();
        }
        String title = Component.translatable("backtogreece.chronicle.title", name).getString();
        // Clipped to 32 characters, the limit on a written book title; a 40-character title keeps
        // only its first 32.
        return title.length() <= 32 ? title : title.substring(0, 32);
    }

    /**
     * Renders one deed. The detail holds '|'-separated values that become the arguments of the
     * deed's translation.
     */
    private static Component verse(ChronicleData.Deed deed) {
        String key = "backtogreece.chronicle.deed." + deed.key();
        // The pipe is escaped because split takes a regex, and the -1 limit keeps trailing empty
        // parts, so "a|" yields two arguments, the second empty.
        String[] parts = deed.detail().split("\\|", -1);
        return switch (parts.length) {
            case 0 -> Component.translatable(key);
            case 1 -> Component.translatable(key, parts[0]);
            // The cast spreads the parts as separate varargs instead of passing the array as a
            // single argument.
            default -> Component.translatable(key, (Object[]) parts);
        };
    }

    private static String closingKey(ChronicleData data) {
        // Checks run in priority order: any city taken wins, then three or more champions, then
        // losses exceeding champions; for example, 0 cities, 2 champions and 3 fallen gives
        // costly.
        if (data.citiesTaken() > 0) {
            return "backtogreece.chronicle.closing.conqueror";
        }
        if (data.championsSlain() >= 3) {
            return "backtogreece.chronicle.closing.champion";
        }
        if (data.warbandLost() > data.championsSlain()) {
            return "backtogreece.chronicle.closing.costly";
        }
        return "backtogreece.chronicle.closing.plain";
    }

    private static List<Filterable<Component>> paginate(List<Component> lines) {
        List<Filterable<Component>> pages = new ArrayList<>();
        // Groups lines twelve per page, so 25 lines become pages of 12, 12 and 1.
        for (int start = 0; start < lines.size(); start += LINES_PER_PAGE) {
            Component page = null;
            for (int i = start; i < Math.min(start + LINES_PER_PAGE, lines.size()); i++) {
                Component line = lines.get(i);
                // Copying before append leaves the first line's own component untouched, since
                // append changes the component it is called on.
                page = page == null ? line : page.copy().append("\n").append(line);
            }
            if (page != null) {
                pages.add(Filterable.passThrough(page));
            }
        }
        return pages;
    }
}
