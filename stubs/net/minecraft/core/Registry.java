// Stand-in for Minecraft: net.minecraft.core.Registry (MappedRegistry is the one implementation).
package net.minecraft.core;

import com.mojang.serialization.Codec;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Stream;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.TagKey;

public interface Registry<T> extends Iterable<T> {
    ResourceKey<? extends Registry<T>> key();

    Identifier getKey(T value);

    Optional<T> getOptional(Identifier id);

    default T getValue(Identifier id) {
        return getOptional(id).orElse(null);
    }

    default boolean containsKey(Identifier id) {
        return getOptional(id).isPresent();
    }

    Set<Identifier> keySet();

    Stream<T> stream();

    Optional<Holder.Reference<T>> get(Identifier id);

    default Optional<Holder.Reference<T>> get(ResourceKey<T> key) {
        return get(key.identifier());
    }

    Optional<HolderSet.Named<T>> get(TagKey<T> tag);

    Holder<T> wrapAsHolder(T value);

    /**
     * Unknown ids throw IllegalArgumentException out of this codec, whereas Minecraft's
     * byNameCodec reports them as a failed DataResult.
     */
    default Codec<T> byNameCodec() {
        return Identifier.CODEC.xmap(id -> getOptional(id).orElseThrow(() -> new IllegalArgumentException("Unknown " + id)), this::getKey);
    }
}
