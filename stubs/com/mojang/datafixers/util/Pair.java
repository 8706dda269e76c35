// Stand-in for DataFixerUpper: com.mojang.datafixers.util.Pair.
package com.mojang.datafixers.util;

/**
 * The record's toString gives the form Pair[getFirst=…, getSecond=…], unlike the library's Pair,
 * which prints (first, second).
 */
public record Pair<F, S>(F getFirst, S getSecond) {
    public static <F, S> Pair<F, S> of(F first, S second) {
        return new Pair<>(first, second);
    }
}
