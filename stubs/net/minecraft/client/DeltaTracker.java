// Stand-in for Minecraft: net.minecraft.client.DeltaTracker, the frame's timing handed to HUD layers.
package net.minecraft.client;

public interface DeltaTracker {
    DeltaTracker ONE = new DeltaTracker() {};
}
