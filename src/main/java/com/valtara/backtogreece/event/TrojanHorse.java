package com.valtara.backtogreece.event;

import com.valtara.backtogreece.registry.ModBlocks;

import java.util.HashSet;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Vec3i;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.Blocks;

/**
 * The wooden horse of the Trojan Horse event, built of {@code trojan_horse} blocks. Its base is the
 * low north-west corner of its footprint: every block lies at a non-negative offset from it.
 */
public final class TrojanHorse {

    /** Width (x), height (y) and length (z) of the box the horse fills. */
    private static final Vec3i SIZE = new Vec3i(3, 7, 7);

    /** Boxes of offsets {x0, y0, z0, x1, y1, z1}: four legs, body, tail, neck and head. */
    private static final int[][] BOXES = {
            {0, 0, 1, 0, 1, 1}, {2, 0, 1, 2, 1, 1}, {0, 0, 5, 0, 1, 5}, {2, 0, 5, 2, 1, 5},
            {0, 2, 1, 2, 3, 5},
            {1, 3, 0, 1, 3, 0},
            {1, 4, 5, 1, 5, 5},
            {1, 5, 6, 1, 6, 6}};

    private static final Set<BlockPos> SHAPE = shape();

    private static Set<BlockPos> shape() {
        Set<BlockPos> cells = new HashSet<>();
        for (int[] box : BOXES) {
            for (int x = box[0]; x <= box[3]; x++) {
                for (int y = box[1]; y <= box[4]; y++) {
                    for (int z = box[2]; z <= box[5]; z++) {
                        cells.add(new BlockPos(x, y, z));
                    }
                }
            }
        }
        return cells;
    }

    /** The box the horse fills; the level is the same for every horse. */
    public static Vec3i size(ServerLevel level) {
        return SIZE;
    }

    public static void build(ServerLevel level, BlockPos base) {
        for (BlockPos cell : SHAPE) {
            level.setBlockAndUpdate(base.offset(cell), ModBlocks.TROJAN_HORSE.get().defaultBlockState());
        }
    }

    /** Removes whatever is left of the horse; other blocks in its box are kept. */
    public static void clear(ServerLevel level, BlockPos base) {
        for (BlockPos cell : SHAPE) {
            BlockPos pos = base.offset(cell);
            if (level.getBlockState(pos).is(ModBlocks.TROJAN_HORSE.get())) {
                level.removeBlock(pos, false);
            }
        }
    }

    /** The horse goes, leaving fire on the ground where it stood. */
    public static void burnDown(ServerLevel level, BlockPos origin) {
        clear(level, origin);
        for (int x = 0; x < SIZE.getX(); x++) {
            for (int z = 0; z < SIZE.getZ(); z++) {
                BlockPos pos = origin.offset(x, 0, z);
                if (level.getBlockState(pos).isAir() && level.getBlockState(pos.below()).isSolidRender()) {
                    level.setBlockAndUpdate(pos, Blocks.FIRE.defaultBlockState());
                }
            }
        }
    }

    /** Whether fire burns in or beside any block of the horse. */
    public static boolean isOnFire(ServerLevel level, BlockPos origin) {
        for (BlockPos cell : SHAPE) {
            BlockPos pos = origin.offset(cell);
            if (level.getBlockState(pos).is(Blocks.FIRE)) return true;
            for (Direction direction : Direction.values()) {
                if (level.getBlockState(pos.relative(direction)).is(Blocks.FIRE)) return true;
            }
        }
        return false;
    }

    /** Whether the whole box is clear and every leg stands on solid ground. */
    public static boolean fits(ServerLevel level, BlockPos ground) {
        for (int x = 0; x < SIZE.getX(); x++) {
            for (int y = 0; y < SIZE.getY(); y++) {
                for (int z = 0; z < SIZE.getZ(); z++) {
                    if (!level.getBlockState(ground.offset(x, y, z)).isAir()) return false;
                }
            }
        }
        for (BlockPos cell : SHAPE) {
            if (cell.getY() == 0 && !level.getBlockState(ground.offset(cell).below()).isSolidRender()) return false;
        }
        return true;
    }

    /** Whether the clicked block is one of the horse's, for the horse based at origin. */
    public static boolean isPartOf(ServerLevel level, BlockPos origin, BlockPos clicked) {
        BlockPos cell = new BlockPos(clicked.getX() - origin.getX(), clicked.getY() - origin.getY(),
                clicked.getZ() - origin.getZ());
        return SHAPE.contains(cell) && level.getBlockState(clicked).is(ModBlocks.TROJAN_HORSE.get());
    }

    private TrojanHorse() {
    }
}
