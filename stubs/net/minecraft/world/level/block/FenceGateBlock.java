// Stand-in for Minecraft: a fence gate (facing and open).
package net.minecraft.world.level.block;

import java.util.Map;
import net.minecraft.core.Direction;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.EnumProperty;

public class FenceGateBlock extends Block {
    public static final BooleanProperty OPEN = BlockStateProperties.OPEN;
    public static final EnumProperty<Direction> FACING = BlockStateProperties.HORIZONTAL_FACING;

    public FenceGateBlock(Properties properties) {
        super(properties);
        // Only facing and open here; Minecraft also has powered and in_wall.
        registerDefaultState(new BlockState(this, Map.of(FACING, Direction.NORTH, OPEN, false)));
    }
}
