// Stand-in for Minecraft: rewrites (or drops) each block of a template as it is placed.
package net.minecraft.world.level.levelgen.structure.templatesystem;

import com.mojang.serialization.MapCodec;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.LevelReader;
import org.jspecify.annotations.Nullable;

public interface StructureProcessor {
    /** {@code processedBlockInfo} carries the block's world position; returning null leaves the spot untouched. */
    StructureTemplate.@Nullable StructureBlockInfo processBlock(LevelReader level, BlockPos targetPosition, BlockPos referencePos,
            BlockPos templateRelativePos, StructureTemplate.StructureBlockInfo processedBlockInfo, StructurePlaceSettings settings);

    MapCodec<? extends StructureProcessor> codec();
}
