// Stand-in for Minecraft: net.minecraft.world.level.pathfinder.Node.
package net.minecraft.world.level.pathfinder;

/**
 * Minecraft's Node also holds path costs.
 */
public class Node {
    public final int x;
    public final int y;
    public final int z;

    public Node(int x, int y, int z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }
}
