/*
 * Makes each spawner block carry an NpcSpawnerBlockEntity and gives it a ticker on the server
 * only. The ticker hands each tick to the entity's serverTick with the level and position.
 */
package com.valtara.backtogreece.worldgen;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

import org.jspecify.annotations.Nullable;

/** The hidden spawner a city piece leaves where a resident belongs. */
public class NpcSpawnerBlock extends Block implements EntityBlock {

    public NpcSpawnerBlock(Properties properties) {
        super(properties);
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        // The block keeps no state of its own; each placed spawner gets its own entity, which
        // holds what the ticker works on.
        return new NpcSpawnerBlockEntity(pos, state);
    }

    /** Spawning is the server's business; the client gets no ticker. */
    @Override
    public <T extends BlockEntity> @Nullable BlockEntityTicker<T> getTicker(Level level, BlockState state,
                                                                           BlockEntityType<T> type) {
        if (level.isClientSide()) return null;
        // The same lambda is returned whatever block entity type is asked for. The instanceof
        // check skips any entity that is not a spawner, so no type comparison is needed.
        return (tickLevel, pos, tickState, entity) -> {
            if (entity instanceof NpcSpawnerBlockEntity spawner) spawner.serverTick(tickLevel, pos);
        };
    }
}
