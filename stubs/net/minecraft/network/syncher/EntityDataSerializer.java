// Stand-in for Minecraft: net.minecraft.network.syncher.EntityDataSerializer (names a synced value's kind).
package net.minecraft.network.syncher;

public interface EntityDataSerializer<T> {
}
