package com.valtara.backtogreece.util;

import com.mojang.serialization.Codec;

import java.util.function.Supplier;

import net.minecraft.class_18;
import net.minecraft.class_2487;
import net.minecraft.class_2509;
import net.minecraft.class_2520;
import net.minecraft.class_7225;

/**
 * Serialized world save-data.
 *
 * <p>Base for world saved-data that is written and read through a {@link Codec}. Each
 * saved-data class builds its own type from {@link #factory} at point of use; the save codec
 * comes from {@link #codec()}.
 */
public abstract class CodecSavedData<T extends CodecSavedData<T>> extends class_18 {

    protected abstract Codec<T> codec();

    @Override
    @SuppressWarnings("unchecked")
    public class_2487 method_75(class_2487 tag, class_7225.class_7874 registries) {
        // The cast relies on subclasses declaring themselves as T. An encoding error throws rather
        // than saving partial data.
        class_2520 encoded = codec()
            .encodeStart(registries.method_57093(class_2509.field_11560), (T) this)
            .getOrThrow();
        // The encoded fields are merged into the supplied tag. Any non-compound result is
        // rejected.
        if (encoded instanceof class_2487 compound) {
            tag.method_10543(compound);
            return tag;
        }
        throw new IllegalStateException("Saved-data codec did not produce a compound tag");
    }

    /**
     * Builds the saved-data type for a {@link CodecSavedData} class from its constructor and
     * codec. No data-fix type is given (the third argument is {@code null}).
     */
    public static <T extends CodecSavedData<T>> class_18.class_8645<T> factory(
            Supplier<T> constructor, Codec<T> codec) {
        return new class_18.class_8645<>(
            constructor,
            (tag, registries) -> codec.parse(registries.method_57093(class_2509.field_11560), tag).getOrThrow(),
            null);
    }
}
