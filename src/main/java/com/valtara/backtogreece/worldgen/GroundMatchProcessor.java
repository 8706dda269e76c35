package com.valtara.backtogreece.worldgen;

import com.mojang.serialization.MapCodec;

import net.minecraft.core.BlockPos;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructurePlaceSettings;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureProcessor;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplate;

import org.jspecify.annotations.Nullable;

/**
 * Rewrites every {@code coarse_dirt} block in a template to the ground actually under that spot.
 *
 * <p>{@code coarse_dirt} is therefore not a block a template may place: it is the marker that
 * lets a ruin match its ground. When generating into the world, air beneath the marker is
 * filled with the same ground.
 */
public final class GroundMatchProcessor implements StructureProcessor {

    /**
     * Stateless, so each decode builds a fresh processor with nothing to read.
     */
    public static final MapCodec<GroundMatchProcessor> CODEC = MapCodec.unit(GroundMatchProcessor::new);

    /** How far down to look for ground. */
    private static final int PROBE_DEPTH = 10;

    /** Effectively unbounded: the first non-air block stops the fill. */
    private static final int FILL_DEPTH = Integer.MAX_VALUE;

    @Override
    public StructureTemplate.@Nullable StructureBlockInfo processBlock(
            LevelReader level, BlockPos targetPosition, BlockPos referencePos, BlockPos templateRelativePos,
            StructureTemplate.StructureBlockInfo processedBlockInfo, StructurePlaceSettings settings) {
        // Every block except the marker passes through untouched.
        if (!processedBlockInfo.state().is(Blocks.COARSE_DIRT)) return processedBlockInfo;

        // This is the block's world position after placement, so ground is probed in the world,
        // not in the template.
        BlockPos pos = processedBlockInfo.pos();
        // Probing starts at the marker's own spot, so ground already there counts.
        BlockState ground = groundAt(level, pos);
        if (ground == null) return processedBlockInfo; // no ground found; leave the marker

        // Filling the gap needs a writable world-generation level
        if (level instanceof WorldGenLevel genLevel) fillGap(genLevel, pos, ground);

        // Any block entity data carried by the marker is kept.
        return new StructureTemplate.StructureBlockInfo(pos, ground, processedBlockInfo.nbt());
    }

    /**
     * Extend the found ground down into open air beneath the floor, until the first non-air
     * block or the bottom of the world.
     */
    private static void fillGap(WorldGenLevel level, BlockPos floorPos, BlockState fill) {
        // Starts one block below the marker, since the marker itself becomes ground.
        BlockPos.MutableBlockPos cursor = floorPos.mutable().move(0, -1, 0);
        int minY = level.getMinY();
        // FILL_DEPTH never binds, so the world's bottom is the only limit besides the first
        // non-air block.
        for (int filled = 0; filled < FILL_DEPTH && cursor.getY() >= minY; filled++) {
            // Water and lava are not air, so filling stops at a lake surface.
            if (!level.getBlockState(cursor).isAir()) return;
            // Only UPDATE_CLIENTS: neighbours are not notified of the placed blocks.
            level.setBlock(cursor, fill, Block.UPDATE_CLIENTS);
            cursor.move(0, -1, 0);
        }
    }

    /**
     * The first soil or stone found at or below this spot. Powder snow is replaced by a solid
     * snow block.
     */
    private static @Nullable BlockState groundAt(LevelReader level, BlockPos pos) {
        // Ten blocks, depths 0 to 9: a marker at y = 64 probes y = 64 down to 55.
        for (int depth = 0; depth < PROBE_DEPTH; depth++) {
            BlockState state = level.getBlockState(pos.below(depth));
            // Each block is tested against every kind before the probe moves down, so the highest
            // qualifying block wins.
            if (state.is(BlockTags.DIRT)) return state;      // dirt, podzol, grass, mud
            if (state.is(BlockTags.SAND)) return state;      // the beach, and the desert's dunes
            if (state.is(BlockTags.TERRACOTTA)) return state; // the mesa
            if (state.is(Blocks.GRAVEL)) return state;
            if (state.is(Blocks.CLAY)) return state;         // riverbanks and swamp floors
            if (state.is(Blocks.MOSS_BLOCK)) return state;
            if (state.is(Blocks.SNOW_BLOCK)) return state;
            // powder snow becomes a solid snow block
            if (state.is(Blocks.POWDER_SNOW)) return Blocks.SNOW_BLOCK.defaultBlockState();
            // Stone is tested last, so a block that is also in one of the tags above is returned
            // by that earlier test.
            if (state.is(BlockTags.BASE_STONE_OVERWORLD)) return state;
        }
        return null;
    }

    @Override
    public MapCodec<? extends StructureProcessor> codec() {
        return CODEC;
    }
}
