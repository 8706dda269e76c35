// Stand-in for DataFixerUpper: a serialized format. Codecs work on plain Java values
// (String, Number, Boolean, List, Map<String, Object>) which each format converts to and from.
package com.mojang.serialization;

public interface DynamicOps<T> {
    T fromJava(Object value);

    Object toJava(T value);
}
