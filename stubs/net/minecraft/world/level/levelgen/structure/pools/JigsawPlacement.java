// Stand-in for Minecraft: jigsaw assembly, cut down to the start piece: one template drawn from the start pool, centred on the start position (placeholder templates carry no jigsaw joints to follow).
package net.minecraft.world.level.levelgen.structure.pools;

import java.util.List;
import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.Vec3i;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.Identifier;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.StructureManager;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructurePiece;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePieceSerializationContext;
import net.minecraft.world.level.levelgen.structure.pools.alias.PoolAliasLookup;
import net.minecraft.world.level.levelgen.structure.templatesystem.LiquidSettings;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructurePlaceSettings;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureProcessor;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplate;

public final class JigsawPlacement {
    /**
     * Minecraft's version also uses startJigsawName, maxDepth, projectStartToHeightmap,
     * maxDistanceFromCenter, dimensionPadding and liquidSettings, and turns the start by a random
     * rotation; here all of those are ignored and the start lies unrotated.
     */
    public static Optional<Structure.GenerationStub> addPieces(Structure.GenerationContext context,
            Holder<StructureTemplatePool> startPool, Optional<Identifier> startJigsawName, int maxDepth, BlockPos pos,
            boolean useExpansionHack, Optional<Heightmap.Types> projectStartToHeightmap, int maxDistanceFromCenter,
            PoolAliasLookup aliasLookup, DimensionPadding dimensionPadding, LiquidSettings liquidSettings) {
        // Minecraft draws from the context's worldgen random; this fresh source, seeded from the
        // seed XOR the packed chunk, makes a chunk always draw the same element.
        RandomSource random = RandomSource.create(context.seed() ^ context.chunkPos().pack());
        StructureTemplatePool.Element element = startPool.value().getRandomTemplate(random);
        Optional<StructureTemplate> template = element == null ? Optional.empty()
                : context.structureTemplateManager().get(element.location());
        if (template.isEmpty()) return Optional.empty();
        Vec3i size = template.get().getSize();
        BlockPos corner = pos.offset(-size.getX() / 2, 0, -size.getZ() / 2);
        return Optional.of(new Structure.GenerationStub(pos,
                builder -> builder.addPiece(new Piece(template.get(), element.processors(), corner))));
    }

    /** The placed start element; pieces here are never saved, so it has no piece type. */
    private static final class Piece extends StructurePiece {
        private final StructureTemplate template;
        private final List<StructureProcessor> processors;
        private final BlockPos corner;

        Piece(StructureTemplate template, List<StructureProcessor> processors, BlockPos corner) {
            super(null, 0, new BoundingBox(corner.getX(), corner.getY(), corner.getZ(),
                    corner.getX() + template.getSize().getX() - 1, corner.getY() + template.getSize().getY() - 1,
                    corner.getZ() + template.getSize().getZ() - 1));
            this.template = template;
            this.processors = processors;
            this.corner = corner;
        }

        @Override
        protected void addAdditionalSaveData(StructurePieceSerializationContext context, CompoundTag tag) {
        }

        @Override
        public void postProcess(WorldGenLevel level, StructureManager structureManager, ChunkGenerator generator,
                                RandomSource random, BoundingBox chunkBox, ChunkPos chunkPos, BlockPos referencePos) {
            StructurePlaceSettings settings = new StructurePlaceSettings().setBoundingBox(chunkBox);
            processors.forEach(settings::addProcessor);
            template.placeInWorld(level, corner, corner, settings, random, Block.UPDATE_CLIENTS);
        }
    }

    private JigsawPlacement() {
    }
}
