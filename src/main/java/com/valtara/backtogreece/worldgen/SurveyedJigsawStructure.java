package com.valtara.backtogreece.worldgen;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import com.valtara.backtogreece.registry.ModStructures;
import com.valtara.backtogreece.worldgen.city.CityTerrain;

import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructureType;
import net.minecraft.world.level.levelgen.structure.pools.DimensionPadding;
import net.minecraft.world.level.levelgen.structure.pools.JigsawPlacement;
import net.minecraft.world.level.levelgen.structure.pools.StructureTemplatePool;
import net.minecraft.world.level.levelgen.structure.pools.alias.PoolAliasLookup;
import net.minecraft.world.level.levelgen.structure.templatesystem.LiquidSettings;

/**
 * A jigsaw structure (temples, war camps) that first surveys its footprint as a city does: dry
 * land, within the relief allowance, else no structure in this chunk. The pieces start at the
 * settled ground height of the footprint's centre.
 */
public class SurveyedJigsawStructure extends Structure {
    public static final MapCodec<SurveyedJigsawStructure> CODEC = RecordCodecBuilder.mapCodec(instance -> instance.group(
            Structure.settingsCodec(instance),
            StructureTemplatePool.CODEC_REFERENCE.fieldOf("start_pool").forGetter(structure -> structure.startPool),
            Codec.INT.fieldOf("size").forGetter(structure -> structure.maxDepth),
            Codec.INT.fieldOf("footprint").forGetter(structure -> structure.footprint),
            Codec.INT.fieldOf("max_relief").forGetter(structure -> structure.maxRelief))
            .apply(instance, SurveyedJigsawStructure::new));

    private final Holder<StructureTemplatePool> startPool;
    private final int maxDepth;
    /** Side of the square surveyed around the chunk's centre. */
    private final int footprint;
    private final int maxRelief;

    public SurveyedJigsawStructure(StructureSettings settings, Holder<StructureTemplatePool> startPool, int maxDepth,
                                   int footprint, int maxRelief) {
        super(settings);
        this.startPool = startPool;
        this.maxDepth = maxDepth;
        this.footprint = footprint;
        this.maxRelief = maxRelief;
    }

    @Override
    protected Optional<GenerationStub> findGenerationPoint(GenerationContext context) {
        ChunkPos chunkPos = context.chunkPos();
        int centreX = chunkPos.getMinBlockX() + 8;
        int centreZ = chunkPos.getMinBlockZ() + 8;
        int seaLevel = context.chunkGenerator().getSeaLevel();
        int middle = CityTerrain.groundHeight(context, centreX, centreZ);
        if (middle <= seaLevel) return Optional.empty();
        int half = footprint / 2;
        CityTerrain.Fit survey = CityTerrain.survey(context, centreX - half, centreZ - half,
                new int[] {footprint}, seaLevel, new int[] {maxRelief}, middle);
        if (survey == null) return Optional.empty();
        BlockPos start = new BlockPos(centreX, survey.terrain().heightAt(half, half), centreZ);
        // No start jigsaw and no projection to a heightmap, so the surveyed height stands; the
        // pieces keep within the surveyed footprint.
        return JigsawPlacement.addPieces(context, startPool, Optional.empty(), maxDepth, start, false, Optional.empty(),
                half, PoolAliasLookup.EMPTY, DimensionPadding.ZERO, LiquidSettings.APPLY_WATERLOGGING);
    }

    @Override
    public StructureType<?> type() {
        return ModStructures.SURVEYED_JIGSAW.get();
    }
}
