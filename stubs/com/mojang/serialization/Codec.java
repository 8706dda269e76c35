// Stand-in for DataFixerUpper: com.mojang.serialization.Codec. A codec turns a value into plain Java
// values (see DynamicOps) and back; decode failures throw and surface as DataResult errors.
package com.mojang.serialization;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.function.Function;

public interface Codec<A> {
    Codec<String> STRING = of(s -> s, o -> (String) o);
    Codec<Integer> INT = of(i -> i, o -> ((Number) o).intValue());
    Codec<Long> LONG = of(l -> l, o -> ((Number) o).longValue());
    Codec<Float> FLOAT = of(f -> f, o -> ((Number) o).floatValue());
    Codec<Double> DOUBLE = of(d -> d, o -> ((Number) o).doubleValue());
    Codec<Boolean> BOOL = of(b -> b, o -> o instanceof Number n ? n.intValue() != 0 : (Boolean) o);

    Object write(A value);

    A read(Object value);

    static <A> Codec<A> of(Function<A, Object> write, Function<Object, A> read) {
        return new Codec<>() {
            public Object write(A value) {
                return write.apply(value);
            }

            public A read(Object value) {
                return read.apply(value);
            }
        };
    }

    default <T> DataResult<T> encodeStart(DynamicOps<T> ops, A value) {
        try {
            return DataResult.success(ops.fromJava(write(value)));
        } catch (RuntimeException e) {
            // Only unchecked exceptions thrown while writing become errors here, carrying the
            // exception text in the message.
            return DataResult.error(() -> "Could not encode " + value + ": " + e);
        }
    }

    default <T> DataResult<A> parse(DynamicOps<T> ops, T input) {
        try {
            return DataResult.success(read(ops.toJava(input)));
        } catch (RuntimeException e) {
            return DataResult.error(() -> "Could not decode " + input + ": " + e);
        }
    }

    default <B> Codec<B> xmap(Function<A, B> to, Function<B, A> from) {
        return of(b -> write(from.apply(b)), o -> to.apply(read(o)));
    }

    /** Values written as maps carrying their kind under "type", each kind with its own map codec. */
    @SuppressWarnings("unchecked")
    default <E> Codec<E> dispatch(Function<? super E, ? extends A> type, Function<? super A, ? extends MapCodec<? extends E>> codec) {
        return of(value -> {
            A kind = type.apply(value);
            Map<String, Object> map = new LinkedHashMap<>();
            map.put("type", write(kind));
            ((MapCodec<E>) codec.apply(kind)).encode(value, map);
            return map;
        }, o -> codec.apply(read(((Map<?, ?>) o).get("type"))).decode((Map<String, Object>) o));
    }

    default Codec<List<A>> listOf() {
        return of(list -> list.stream().map(this::write).toList(), o -> ((List<?>) o).stream().map(this::read).toList());
    }

    static <K, V> Codec<Map<K, V>> unboundedMap(Codec<K> keys, Codec<V> values) {
        return of(map -> {
            Map<String, Object> out = new LinkedHashMap<>();
            map.forEach((k, v) -> out.put((String) keys.write(k), values.write(v)));
            return out;
        }, o -> {
            Map<K, V> out = new LinkedHashMap<>();
            ((Map<?, ?>) o).forEach((k, v) -> out.put(keys.read(k), values.read(v)));
            return out;
        });
    }

    default MapCodec<A> fieldOf(String name) {
        return MapCodec.of((value, map) -> map.put(name, write(value)), map -> {
            if (!map.containsKey(name)) throw new IllegalArgumentException("No key " + name);
            return read(map.get(name));
        });
    }

    default MapCodec<A> optionalFieldOf(String name, A defaultValue) {
        // The value is written even when it equals the default, while DataFixerUpper leaves the
        // field out in that case.
        return MapCodec.of((value, map) -> map.put(name, write(value)),
                map -> map.containsKey(name) ? read(map.get(name)) : defaultValue);
    }

    default MapCodec<Optional<A>> optionalFieldOf(String name) {
        return MapCodec.of((value, map) -> value.ifPresent(v -> map.put(name, write(v))),
                map -> map.containsKey(name) ? Optional.of(read(map.get(name))) : Optional.empty());
    }
}
