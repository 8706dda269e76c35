// Stand-in for Minecraft: how a kind of saved data is named, made and encoded.
package net.minecraft.world.level.saveddata;

import com.mojang.serialization.Codec;
import java.util.function.Supplier;
import net.minecraft.resources.Identifier;

/** {@code dataFixType} is accepted for the callers' form; the stand-in runs no data fixers. */
public record SavedDataType<T extends SavedData>(Identifier id, Supplier<T> constructor, Codec<T> codec, Object dataFixType) {
}
