/*
 * Writes directly into the generating world as a side effect while a template is placed: each
 * non-air block in the template's bottom layer gets a quartz block one below its final position,
 * and every block info passes through unchanged.
 */
package com.valtara.backtogreece.worldgen;

import com.mojang.serialization.MapCodec;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructurePlaceSettings;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureProcessor;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplate;

import org.jspecify.annotations.Nullable;

/**
 * Lays a quartz block under every non-air block of a template's bottom layer.
 */
public final class QuartzFoundationProcessor implements StructureProcessor {
	/**
	 * The processor has no fields, so the unit codec stores nothing and each decode builds a fresh
	 * instance.
	 */
	public static final MapCodec<QuartzFoundationProcessor> CODEC = MapCodec.unit(QuartzFoundationProcessor::new);

	@Override
	public StructureTemplate.@Nullable StructureBlockInfo processBlock(final LevelReader level, final BlockPos targetPosition, final BlockPos referencePos, final BlockPos templateRelativePos, final StructureTemplate.StructureBlockInfo processedBlockInfo, final StructurePlaceSettings settings) {
		// Other level readers cannot be written to, so nothing is laid there.
		if (level instanceof WorldGenLevel genLevel && templateRelativePos.getY() == 0 && !processedBlockInfo.state().isAir()) {
			// Uses the transformed world position and syncs to clients without neighbour updates.
			genLevel.setBlock(processedBlockInfo.pos().below(), Blocks.QUARTZ_BLOCK.defaultBlockState(), Block.UPDATE_CLIENTS);
		}

		// Returned untouched, so the template block itself still places.
		return processedBlockInfo;
	}

	@Override
	public MapCodec<? extends StructureProcessor> codec() {
		return CODEC;
	}
}
