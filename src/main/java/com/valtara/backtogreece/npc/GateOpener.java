package com.valtara.backtogreece.npc;

import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.npc.villager.Villager;
import net.minecraft.world.level.block.FenceGateBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.pathfinder.Node;
import net.minecraft.world.level.pathfinder.Path;
import net.minecraft.world.phys.AABB;

/**
 * Lets NPCs and villagers walk through fence gates: they open a closed gate on their path
 * when they come near it, and the gate is closed again shortly after the last of them has
 * moved away.
 */
public final class GateOpener {
    /**
     * Keyed by level and position, so the same coordinates in two levels are separate gates.
     */
    private record GatePos(ServerLevel level, BlockPos pos) {
    }

    /** Gates opened by AI, each with a timer ticking down to its close. */
    private static final Map<GatePos, Integer> openedByAi = new ConcurrentHashMap<>();
    /** Close a gate this many ticks after no NPC is near it. */
    private static final int CLOSE_AFTER_TICKS = 20;
    /** How near a gate an NPC must stand to open it. */
    private static final double TRIGGER_RANGE_SQR = 1.5 * 1.5;
    /** Keep a gate open while an NPC is within this of it. */
    private static final double KEEP_OPEN_RANGE_SQR = 3.0 * 3.0;

    /**
     * Open any closed fence gate on the next path nodes of this mob, so it can walk through.
     */
    public static void onEntityTick(Mob mob) {
        // Other mobs never open gates here, even if their pathing could.
        if (!(mob instanceof GreekNpc) && !(mob instanceof Villager)) {
            return;
        }
        if (!(mob.level() instanceof ServerLevel level)) {
            return;
        }

        // Only characters whose pathing can actually open doors.
        if (!mob.getNavigation().getNodeEvaluator().canOpenDoors()) {
            return;
        }

        Path path = mob.getNavigation().getPath();
        if (path == null || path.isDone()) {
            return;
        }

        // Check the next two nodes of the path.
        for (int i = path.getNextNodeIndex(); i < Math.min(path.getNextNodeIndex() + 2, path.getNodeCount()); i++) {
            Node node = path.getNode(i);
            BlockPos gatePos = new BlockPos(node.x, node.y, node.z);

            // Too far from this node to open anything there.
            if (mob.distanceToSqr(gatePos.getX() + 0.5, mob.getY(), gatePos.getZ() + 0.5) > TRIGGER_RANGE_SQR) {
                continue;
            }

            BlockState state = level.getBlockState(gatePos);
            // Gates that are already open are not added to the map, so this class does not take
            // them over.
            if (!(state.getBlock() instanceof FenceGateBlock) || state.getValue(FenceGateBlock.OPEN)) {
                continue;
            }

            setOpen(level, gatePos, state, true);
            // Reopening a gate resets its countdown to the full CLOSE_AFTER_TICKS.
            openedByAi.put(new GatePos(level, gatePos), CLOSE_AFTER_TICKS);
        }
    }

    /** Close AI-opened gates in this level once no NPC has been near them for a while. */
    public static void onLevelTick(ServerLevel level) {
        if (openedByAi.isEmpty()) {
            return;
        }

        Iterator<Map.Entry<GatePos, Integer>> iterator = openedByAi.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<GatePos, Integer> entry = iterator.next();
            GatePos gate = entry.getKey();

            // Entries for other levels are left for that level's own tick.
            if (gate.level() != level) {
                continue;
            }

            // Someone is still at the gate, so hold the countdown instead of shutting it.
            boolean stillNeeded = !level.getEntitiesOfClass(
                    Mob.class,
                    new AABB(gate.pos()).inflate(3.0),
                    m -> (m instanceof GreekNpc || m instanceof Villager)
                            && m.distanceToSqr(gate.pos().getX() + 0.5, m.getY(), gate.pos().getZ() + 0.5) <= KEEP_OPEN_RANGE_SQR
            ).isEmpty();
            // The countdown is paused, not reset, while someone stays near.
            if (stillNeeded) {
                continue;
            }

            int remaining = entry.getValue() - 1;
            if (remaining <= 0) {
                // The entry is dropped either way, so a gate broken or replaced in the meantime is
                // simply forgotten.
                BlockState state = level.getBlockState(gate.pos());
                // Close it only if it is still an open fence gate.
                if (state.getBlock() instanceof FenceGateBlock && state.getValue(FenceGateBlock.OPEN)) {
                    setOpen(level, gate.pos(), state, false);
                }
                iterator.remove();
            } else {
                entry.setValue(remaining);
            }
        }
    }

    private static void setOpen(ServerLevel level, BlockPos pos, BlockState state, boolean open) {
        level.setBlock(pos, state.setValue(FenceGateBlock.OPEN, open), 10);
        // Pitch falls in the range 0.9 to 1.0.
        level.playSound(null, pos,
                open ? SoundEvents.FENCE_GATE_OPEN : SoundEvents.FENCE_GATE_CLOSE,
                SoundSource.BLOCKS, 1.0F, level.getRandom().nextFloat() * 0.1F + 0.9F);
    }

    private GateOpener() {
    }
}
