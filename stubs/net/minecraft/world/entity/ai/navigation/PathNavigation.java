// Stand-in for Minecraft: net.minecraft.world.entity.ai.navigation.PathNavigation. A straight-line walker: the path
// is the column of each block on the line to the goal, stepping up one block or down a few to stay on the ground
// and ending at a wall; each tick the mob steps toward the next node at its movement speed.
package net.minecraft.world.entity.ai.navigation;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.pathfinder.Node;
import net.minecraft.world.level.pathfinder.Path;
import net.minecraft.world.level.pathfinder.WalkNodeEvaluator;
import net.minecraft.world.phys.Vec3;

public class PathNavigation {
    private static final int MAX_DROP = 3;

    private final Mob mob;
    private final WalkNodeEvaluator nodeEvaluator = new WalkNodeEvaluator();
    private Path path;
    private double speedModifier;

    public PathNavigation(Mob mob) {
        this.mob = mob;
    }

    public WalkNodeEvaluator getNodeEvaluator() { return nodeEvaluator; }
    public void setCanOpenDoors(boolean canOpenDoors) { nodeEvaluator.setCanOpenDoors(canOpenDoors); }
    public Path getPath() { return path; }
    public boolean isDone() { return path == null || path.isDone(); }
    public void stop() { path = null; }

    public boolean moveTo(Entity entity, double speed) {
        return moveTo(entity.getX(), entity.getY(), entity.getZ(), speed);
    }

    public boolean moveTo(double x, double y, double z, double speed) {
        List<Node> nodes = new ArrayList<>();
        double dx = x - mob.getX(), dz = z - mob.getZ();
        int steps = (int) Math.ceil(Math.sqrt(dx * dx + dz * dz));
        int ny = mob.blockPosition().getY();
        for (int i = 1; i <= steps; i++) {
            int nx = (int) Math.floor(mob.getX() + dx * i / steps);
            int nz = (int) Math.floor(mob.getZ() + dz * i / steps);
            Node last = nodes.isEmpty() ? null : nodes.get(nodes.size() - 1);
            if (last != null && last.x == nx && last.z == nz) continue;
            Integer standY = standY(nx, ny, nz);
            if (standY == null) break;
            ny = standY;
            nodes.add(new Node(nx, ny, nz));
        }
        if (nodes.isEmpty()) {
            path = null;
            return false;
        }
        path = new Path(nodes);
        speedModifier = speed;
        return true;
    }

    /** Where a walker coming at height y stands in this column, or null when a wall is in the way. */
    private Integer standY(int x, int y, int z) {
        // A walker that can open doors walks into a closed door (a block with the OPEN property).
        BlockState at = mob.level().getBlockState(new BlockPos(x, y, z));
        if (nodeEvaluator.canOpenDoors() && at.hasProperty(BlockStateProperties.OPEN) && !at.getValue(BlockStateProperties.OPEN)) return y;
        if (solid(x, y, z)) return solid(x, y + 1, z) || solid(x, y + 2, z) ? null : y + 1;
        if (solid(x, y + 1, z)) return null;
        for (int drop = 0; drop < MAX_DROP; drop++) {
            if (solid(x, y - drop - 1, z)) return y - drop;
        }
        return y - MAX_DROP;
    }

    private boolean solid(int x, int y, int z) {
        return mob.level().getBlockState(new BlockPos(x, y, z)).blocksMotion();
    }

    public void tick() {
        if (isDone()) return;
        Node next = path.getNextNode();
        Vec3 flat = new Vec3(next.x + 0.5 - mob.getX(), 0, next.z + 0.5 - mob.getZ());
        double step = mob.getAttributeValue(Attributes.MOVEMENT_SPEED) * speedModifier;
        if (flat.length() <= step) {
            mob.setPos(next.x + 0.5, next.y, next.z + 0.5);
            path.advance();
        } else {
            Vec3 move = flat.normalize().scale(step);
            mob.setPos(mob.getX() + move.x, Math.max(mob.getY(), next.y), mob.getZ() + move.z);
        }
        mob.setYRot((float) Math.toDegrees(Math.atan2(flat.z, flat.x)) - 90.0F);
    }
}
