// Stand-in for NeoForge: a kind of data attached to entities, with its default, save codec, death copy and client sync.
package net.neoforged.neoforge.attachment;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import java.util.function.BiPredicate;
import java.util.function.Supplier;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;

public final class AttachmentType<T> {
    private final Supplier<T> defaultValue;
    private final Codec<T> codec;
    private final boolean copyOnDeath;
    private final BiPredicate<Entity, ServerPlayer> syncTo;
    private final StreamCodec<? super RegistryFriendlyByteBuf, T> streamCodec;

    private AttachmentType(Builder<T> builder) {
        defaultValue = builder.defaultValue;
        codec = builder.codec;
        copyOnDeath = builder.copyOnDeath;
        syncTo = builder.syncTo;
        streamCodec = builder.streamCodec;
    }

    public static <T> Builder<T> builder(Supplier<T> defaultValue) {
        return new Builder<>(defaultValue);
    }

    public T createDefault() {
        return defaultValue.get();
    }

    /** Null when the value is not saved. */
    public Codec<T> codec() {
        return codec;
    }

    public boolean copyOnDeath() {
        return copyOnDeath;
    }

    /** Whether {@code holder}'s value is sent to {@code to}'s client. */
    public boolean syncsTo(Entity holder, ServerPlayer to) {
        return streamCodec != null && syncTo.test(holder, to);
    }

    /** Null when the value is not synced. */
    public StreamCodec<? super RegistryFriendlyByteBuf, T> streamCodec() {
        return streamCodec;
    }

    public static class Builder<T> {
        private final Supplier<T> defaultValue;
        private Codec<T> codec;
        private boolean copyOnDeath;
        private BiPredicate<Entity, ServerPlayer> syncTo;
        private StreamCodec<? super RegistryFriendlyByteBuf, T> streamCodec;

        private Builder(Supplier<T> defaultValue) {
            this.defaultValue = defaultValue;
        }

        public Builder<T> serialize(Codec<T> codec) {
            this.codec = codec;
            return this;
        }

        public Builder<T> serialize(MapCodec<T> codec) {
            return serialize(codec.codec());
        }

        public Builder<T> copyOnDeath() {
            copyOnDeath = true;
            return this;
        }

        public Builder<T> sync(StreamCodec<? super RegistryFriendlyByteBuf, T> codec) {
            return sync((holder, to) -> true, codec);
        }

        public Builder<T> sync(BiPredicate<Entity, ServerPlayer> predicate, StreamCodec<? super RegistryFriendlyByteBuf, T> codec) {
            syncTo = predicate;
            streamCodec = codec;
            return this;
        }

        public AttachmentType<T> build() {
            // Builds even when copyOnDeath is set without a codec, while NeoForge rejects that
            // combination.
            return new AttachmentType<>(this);
        }
    }
}
