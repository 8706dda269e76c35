// Stand-in for Minecraft: a stair block (facing and half).
package net.minecraft.world.level.block;

import java.util.Map;
import net.minecraft.core.Direction;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.level.block.state.properties.Half;

public class StairBlock extends Block {
    public static final EnumProperty<Direction> FACING = BlockStateProperties.HORIZONTAL_FACING;
    public static final EnumProperty<Half> HALF = BlockStateProperties.HALF;

    public StairBlock(Properties properties) {
        super(properties);
        // The default state holds only facing and half. Minecraft's stair state also carries shape
        // and waterlogged.
        registerDefaultState(new BlockState(this, Map.of(FACING, Direction.NORTH, HALF, Half.BOTTOM)));
    }
}
