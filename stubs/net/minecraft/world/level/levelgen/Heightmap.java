// Stand-in for Minecraft: the kinds of column height a world reports.
package net.minecraft.world.level.levelgen;

import java.util.function.Predicate;
import net.minecraft.world.level.block.state.BlockState;

public final class Heightmap {
    private Heightmap() {}

    public enum Types {
        WORLD_SURFACE_WG(s -> !s.isAir()),
        WORLD_SURFACE(s -> !s.isAir()),
        OCEAN_FLOOR_WG(BlockState::blocksMotion),
        OCEAN_FLOOR(BlockState::blocksMotion),
        MOTION_BLOCKING(s -> s.blocksMotion() || s.liquid()),
        /**
         * This type counts leaves, unlike Minecraft's, which skips blocks tagged as leaves.
         */
        MOTION_BLOCKING_NO_LEAVES(s -> s.blocksMotion() || s.liquid());

        private final Predicate<BlockState> counts;

        Types(Predicate<BlockState> counts) {
            this.counts = counts;
        }

        public boolean isOpaque(BlockState state) {
            return counts.test(state);
        }
    }
}
