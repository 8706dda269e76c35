// Stand-in for Minecraft: net.minecraft.world.level.storage.ValueOutput, values being saved.
package net.minecraft.world.level.storage;

public interface ValueOutput {
    void putString(String key, String value);

    void putInt(String key, int value);

    void putFloat(String key, float value);

    void putBoolean(String key, boolean value);
}
