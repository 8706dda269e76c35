// Stand-in for Minecraft: net.minecraft.world.level.storage.ValueInput, saved values being loaded.
package net.minecraft.world.level.storage;

public interface ValueInput {
    String getStringOr(String key, String fallback);

    int getIntOr(String key, int fallback);

    float getFloatOr(String key, float fallback);

    boolean getBooleanOr(String key, boolean fallback);
}
