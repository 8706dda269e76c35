// Stand-in for Minecraft: map data; here only the marks a map item carries.
package net.minecraft.world.level.saveddata.maps;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.component.DataComponents;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.MapDecorations;

public final class MapItemSavedData {
    private MapItemSavedData() {}

    /** Marks the block on the map item under {@code key}, pointing up the map. */
    public static void addTargetDecoration(ItemStack map, BlockPos target, String key, Holder<MapDecorationType> type) {
        MapDecorations marks = map.getOrDefault(DataComponents.MAP_DECORATIONS, MapDecorations.EMPTY);
        map.set(DataComponents.MAP_DECORATIONS, marks.withDecoration(key, new MapDecorations.Entry(type, target.getX(), target.getZ(), 180.0F)));
    }
}
