// Stand-in for Minecraft: a mirror for structure placement.
package net.minecraft.world.level.block;

public enum Mirror {
    NONE, LEFT_RIGHT, FRONT_BACK
}
