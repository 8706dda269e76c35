// Stand-in for Minecraft: net.minecraft.world.level.pathfinder.Path.
package net.minecraft.world.level.pathfinder;

import java.util.List;

public class Path {
    private final List<Node> nodes;
    private int nextNodeIndex;

    /**
     * Minecraft's Path also takes the target and whether it was reached.
     */
    public Path(List<Node> nodes) {
        this.nodes = nodes;
    }

    public int getNextNodeIndex() { return nextNodeIndex; }
    public int getNodeCount() { return nodes.size(); }
    public Node getNode(int index) { return nodes.get(index); }
    public Node getNextNode() { return nodes.get(nextNodeIndex); }
    public void advance() { nextNodeIndex++; }
    public boolean isDone() { return nextNodeIndex >= nodes.size(); }
}
