package com.valtara.backtogreece.economy;

import com.mojang.datafixers.util.Pair;
import com.valtara.backtogreece.BackToGreece;
import com.valtara.backtogreece.nation.Nation;
import com.valtara.backtogreece.registry.ModAttachments;
import com.valtara.backtogreece.worldgen.CityNames;

import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.HolderSet;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.MapItem;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.saveddata.maps.MapDecorationTypes;
import net.minecraft.world.level.saveddata.maps.MapItemSavedData;

import org.jspecify.annotations.Nullable;

/**
 * Charts: a once-per-city map to the nearest city the player hasn't charted yet.
 */
public final class Charts {
    public static final TagKey<Structure> CITIES =
            TagKey.create(Registries.STRUCTURE, BackToGreece.id("cities"));

    /**
     * Search radius in chunks for each structure lookup.
     */
    private static final int SEARCH_CHUNKS = 48;
    /** How far the search jumps onward per city it steps over. */
    private static final int STEP = 2000;
    private static final int STEPS = 3;
    private static final byte ZOOM = 2;

    private Charts() {}

    /** A freshly drawn chart: the filled map, and the city it points at. */
    public record Chart(ItemStack map, BlockPos city) {}

    /**
     * Charts the nearest unbought city. Searching steps onward while bought
     * cities, or the one the player stands in, keep turning up nearest.
     *
     * @return the chart, or {@code null} when no city turns up within reach.
     */
    public static @Nullable Chart draw(ServerPlayer player, ServerLevel level) {
        ChartData bought = ModAttachments.CHARTS.get(player);
        HolderSet<Structure> cities = level.registryAccess()
                .lookupOrThrow(Registries.STRUCTURE).get(CITIES).orElse(null);
        if (cities == null) return null; // no city tag present

        BlockPos origin = player.blockPosition();
        // At most three lookups. Each either returns a chart or moves the origin onward.
        for (int step = 0; step < STEPS; step++) {
            Pair<BlockPos, Holder<Structure>> hit = level.getChunkSource().getGenerator()
                    .findNearestMapStructure(level, cities, origin, SEARCH_CHUNKS, true);

            if (hit == null) {
                // Diagonal jump of 2000 blocks along +X and +Z.
                origin = origin.offset(STEP, 0, STEP); // nothing found: jump onward
                continue;
            }
            BlockPos city = hit.getFirst();
            // Same 400-block rule as ChartData.has, so the player's own city counts as taken.
            if (bought.has(city) || city.closerThan(player.blockPosition(), ChartData.SAME_CITY)) {
                // Bought, or the city the player is in — keep leaning away from the player.
                origin = city.offset(STEP * (int) Math.signum(city.getX() - player.getX() + 0.5),
                        0,
                        STEP * (int) Math.signum(city.getZ() - player.getZ() + 0.5));
                continue;
            }
            return new Chart(chartOf(level, city, nationOf(hit.getSecond())), city);
        }
        // Three steps used up without an unbought city.
        return null;
    }

    /** Credits the player with a city's chart. */
    public static void record(ServerPlayer player, BlockPos city) {
        // Drawing does not credit the city; until this runs, the same city can be charted again.
        ModAttachments.CHARTS.set(player, ModAttachments.CHARTS.get(player).with(city));
    }

    private static ItemStack chartOf(ServerLevel level, BlockPos city, Nation nation) {
        // Centred on the city rather than on the player, at zoom scale 2.
        ItemStack map = MapItem.create(level, city.getX(), city.getZ(), ZOOM, true, true);
        // render the biome preview now so the map isn't blank.
        MapItem.renderBiomePreviewMap(level, map);
        // "+" is the decoration's key on this map.
        MapItemSavedData.addTargetDecoration(map, city, "+", MapDecorationTypes.TARGET_X);
        map.set(DataComponents.CUSTOM_NAME,
                Component.translatable("backtogreece.chart.named", CityNames.forPosition(nation, city)));
        return map;
    }

    /** A structure with path city_troy is Troy; anything else is Mycenae. */
    private static Nation nationOf(Holder<Structure> structure) {
        Optional<Identifier> id = structure.unwrapKey()
                .map(rk -> rk.identifier());
        // Anything else, including other namespaces or a holder without a key, is treated as
        // Mycenae.
        return id.isPresent() && id.get().getPath().equals("city_troy")
                ? Nation.TROY : Nation.MYCENAE;
    }
}
