// Stand-in for DataFixerUpper: com.mojang.serialization.MapCodec, the fields of a record
// written into (and read from) a map of plain Java values.
package com.mojang.serialization;

import com.mojang.serialization.codecs.RecordCodecBuilder;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Supplier;

public interface MapCodec<A> {
    void encode(A value, Map<String, Object> map);

    A decode(Map<String, Object> map);

    static <A> MapCodec<A> of(BiConsumer<A, Map<String, Object>> encode, Function<Map<String, Object>, A> decode) {
        return new MapCodec<>() {
            public void encode(A value, Map<String, Object> map) {
                encode.accept(value, map);
            }

            public A decode(Map<String, Object> map) {
                return decode.apply(map);
            }
        };
    }

    static <A> MapCodec<A> unit(A value) {
        return of((v, map) -> {}, map -> value);
    }

    static <A> MapCodec<A> unit(Supplier<A> value) {
        return of((v, map) -> {}, map -> value.get());
    }

    default <O> RecordCodecBuilder<O, A> forGetter(Function<O, A> getter) {
        return new RecordCodecBuilder<>(this, getter);
    }

    @SuppressWarnings("unchecked")
    default Codec<A> codec() {
        // Decoding a value that is not a map throws ClassCastException here, whereas the library's
        // codec returns an error result.
        return Codec.of(value -> {
            Map<String, Object> map = new LinkedHashMap<>();
            encode(value, map);
            return map;
        }, o -> decode((Map<String, Object>) o));
    }
}
