// Stand-in for Minecraft: the marks drawn on a map item, by key.
package net.minecraft.world.item.component;

import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.core.Holder;
import net.minecraft.world.level.saveddata.maps.MapDecorationType;

public record MapDecorations(Map<String, Entry> decorations) {
    public static final MapDecorations EMPTY = new MapDecorations(Map.of());

    public MapDecorations withDecoration(String key, Entry entry) {
        Map<String, Entry> next = new LinkedHashMap<>(decorations);
        next.put(key, entry);
        return new MapDecorations(next);
    }

    public record Entry(Holder<MapDecorationType> type, double x, double z, float rotation) {
    }
}
