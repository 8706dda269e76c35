// Stand-in for Minecraft: net.minecraft.world.level.pathfinder.PathType.
package net.minecraft.world.level.pathfinder;

public enum PathType {
    BLOCKED, OPEN, WALKABLE, DOOR_WOOD_CLOSED, DOOR_OPEN
}
