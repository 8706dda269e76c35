// Stand-in for Minecraft: net.minecraft.world.inventory.ContainerLevelAccess, where a menu's block stands (nothing the host opens needs it).
package net.minecraft.world.inventory;

public interface ContainerLevelAccess {
}
