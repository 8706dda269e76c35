// Stand-in for Minecraft: net.minecraft.util.StringRepresentable, a value with a saved name.
package net.minecraft.util;

import com.mojang.serialization.Codec;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Supplier;

public interface StringRepresentable {
    String getSerializedName();

    static <E extends Enum<E> & StringRepresentable> EnumCodec<E> fromEnum(Supplier<E[]> values) {
        return new EnumCodec<>(values.get());
    }

    /** Writes an enum constant as its serialized name. */
    final class EnumCodec<E extends Enum<E> & StringRepresentable> implements Codec<E> {
        private final Map<String, E> byName = new LinkedHashMap<>();

        EnumCodec(E[] values) {
            for (E value : values) byName.put(value.getSerializedName(), value);
        }

        public E byName(String name, E fallback) {
            return byName.getOrDefault(name, fallback);
        }

        @Override
        public Object write(E value) {
            return value.getSerializedName();
        }

        @Override
        public E read(Object value) {
            E e = byName.get((String) value);
            // Throws on an unknown name, where a Minecraft codec returns an error result instead.
            if (e == null) throw new IllegalArgumentException("Unknown element name: " + value);
            return e;
        }
    }
}
