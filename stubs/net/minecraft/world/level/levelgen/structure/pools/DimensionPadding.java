// Stand-in for Minecraft: the room a jigsaw structure keeps from the bottom and top of the world.
package net.minecraft.world.level.levelgen.structure.pools;

public record DimensionPadding(int bottom, int top) {
    public static final DimensionPadding ZERO = new DimensionPadding(0, 0);
}
