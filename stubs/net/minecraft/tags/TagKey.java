// Stand-in for Minecraft: net.minecraft.tags.TagKey. Members come from
// data/<ns>/tags/<registry>/<path>.json, else from the vanilla values a tags class gives.
package net.minecraft.tags;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.core.Registry;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;

public record TagKey<T>(ResourceKey<? extends Registry<T>> registry, Identifier location) {
    private static final Map<TagKey<?>, List<String>> VANILLA = new HashMap<>();

    public static <T> TagKey<T> create(ResourceKey<? extends Registry<T>> registry, Identifier location) {
        return new TagKey<>(registry, location);
    }

    static <T> TagKey<T> vanilla(ResourceKey<? extends Registry<T>> registry, String path, String... values) {
        TagKey<T> key = create(registry, Identifier.withDefaultNamespace(path));
        VANILLA.put(key, List.of(values));
        return key;
    }

    /**
     * Not in Minecraft, whose TagKey holds no members; contents come only from loaded tag data.
     */
    public List<String> vanillaValues() {
        return VANILLA.getOrDefault(this, List.of());
    }
}
