// Stand-in for Minecraft: net.minecraft.network.syncher.SyncedDataHolder, told when one of its values changes.
package net.minecraft.network.syncher;

public interface SyncedDataHolder {
    void onSyncedDataUpdated(EntityDataAccessor<?> key);
}
