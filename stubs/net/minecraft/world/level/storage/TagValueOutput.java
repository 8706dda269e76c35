// Stand-in for Minecraft: net.minecraft.world.level.storage.TagValueOutput, a ValueOutput writing into a CompoundTag.
package net.minecraft.world.level.storage;

import net.minecraft.nbt.CompoundTag;

public record TagValueOutput(CompoundTag tag) implements ValueOutput {
    /**
     * Wraps a given tag, while Minecraft's factories build their own tag from a problem reporter.
     */
    public static TagValueOutput create(CompoundTag tag) {
        return new TagValueOutput(tag);
    }

    @Override
    public void putString(String key, String value) {
        tag.putString(key, value);
    }

    @Override
    public void putInt(String key, int value) {
        tag.putInt(key, value);
    }

    @Override
    public void putFloat(String key, float value) {
        tag.putFloat(key, value);
    }

    @Override
    public void putBoolean(String key, boolean value) {
        tag.putBoolean(key, value);
    }
}
