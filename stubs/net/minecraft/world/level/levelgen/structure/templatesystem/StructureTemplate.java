// Stand-in for Minecraft: a saved block pattern (structure .nbt) placed with rotation, clipping and processors.
package net.minecraft.world.level.levelgen.structure.templatesystem;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Vec3i;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.resources.Identifier;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.Mirror;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.storage.TagValueInput;
import org.jspecify.annotations.Nullable;

public class StructureTemplate {
    private final Vec3i size;
    private final List<StructureBlockInfo> blocks;

    public StructureTemplate(Vec3i size, List<StructureBlockInfo> blocks) {
        this.size = size;
        this.blocks = blocks;
    }

    /** Reads the vanilla structure file layout: size, palette of named states, and blocks by palette index. */
    public static StructureTemplate load(CompoundTag tag) {
        ListTag sizeTag = tag.getListOrEmpty("size");
        Vec3i size = new Vec3i(sizeTag.getIntOr(0, 0), sizeTag.getIntOr(1, 0), sizeTag.getIntOr(2, 0));
        // Only a single palette is read; Minecraft also accepts several palettes, reads entities
        // and upgrades old files with the data fixer.
        ListTag paletteTag = tag.getListOrEmpty("palette");
        List<BlockState> palette = new ArrayList<>();
        for (int i = 0; i < paletteTag.size(); i++) palette.add(readState(paletteTag.getCompoundOrEmpty(i)));
        ListTag blocksTag = tag.getListOrEmpty("blocks");
        List<StructureBlockInfo> blocks = new ArrayList<>();
        for (int i = 0; i < blocksTag.size(); i++) {
            CompoundTag block = blocksTag.getCompoundOrEmpty(i);
            ListTag pos = block.getListOrEmpty("pos");
            blocks.add(new StructureBlockInfo(new BlockPos(pos.getIntOr(0, 0), pos.getIntOr(1, 0), pos.getIntOr(2, 0)),
                    palette.get(block.getIntOr("state", 0)), block.getCompound("nbt").orElse(null)));
        }
        return new StructureTemplate(size, blocks);
    }

    private static BlockState readState(CompoundTag tag) {
        Block block = BuiltInRegistries.BLOCK.getOptional(Identifier.tryParse(tag.getStringOr("Name", "minecraft:air"))).orElse(Blocks.AIR);
        BlockState state = block.defaultBlockState();
        CompoundTag properties = tag.getCompound("Properties").orElseGet(CompoundTag::new);
        for (Property<?> property : state.getProperties()) {
            state = withValue(state, property, properties.getStringOr(property.getName(), ""));
        }
        return state;
    }

    private static <T extends Comparable<T>> BlockState withValue(BlockState state, Property<T> property, String text) {
        return property.getValue(text).map(v -> state.setValue(property, v)).orElse(state);
    }

    public Vec3i getSize() {
        return size;
    }

    /** The world position of a template position placed at {@code origin} with the rotation. */
    private static BlockPos transform(BlockPos origin, BlockPos relative, Rotation rotation) {
        return origin.offset(relative.rotate(rotation));
    }

    /** The origin that makes the rotated template cover the footprint whose low corner is {@code corner}. */
    public BlockPos getZeroPositionWithTransform(BlockPos corner, Mirror mirror, Rotation rotation) {
        // The mirror is ignored here; Minecraft's version also shifts the origin by the size for
        // FRONT_BACK and LEFT_RIGHT.
        int lastX = size.getX() - 1;
        int lastZ = size.getZ() - 1;
        return switch (rotation) {
            case NONE -> corner;
            case CLOCKWISE_90 -> corner.offset(lastZ, 0, 0);
            case CLOCKWISE_180 -> corner.offset(lastX, 0, lastZ);
            case COUNTERCLOCKWISE_90 -> corner.offset(0, 0, lastX);
        };
    }

    public List<StructureBlockInfo> filterBlocks(BlockPos origin, StructurePlaceSettings settings, Block block) {
        List<StructureBlockInfo> found = new ArrayList<>();
        for (StructureBlockInfo info : blocks) {
            if (info.state().is(block)) {
                found.add(new StructureBlockInfo(transform(origin, info.pos(), settings.getRotation()),
                        info.state().rotate(settings.getRotation()), info.nbt()));
            }
        }
        return found;
    }

    /**
     * Places every block at {@code origin} turned by the settings' rotation, each passed through the processors in
     * turn and dropped outside the settings' box; block-entity data is loaded into the new block entity.
     */
    public boolean placeInWorld(WorldGenLevel level, BlockPos origin, BlockPos pivot, StructurePlaceSettings settings,
                                RandomSource random, int flags) {
        if (blocks.isEmpty()) return false;
        BoundingBox box = settings.getBoundingBox();
        for (StructureBlockInfo raw : blocks) {
            StructureBlockInfo info = new StructureBlockInfo(transform(origin, raw.pos(), settings.getRotation()),
                    raw.state().rotate(settings.getRotation()), raw.nbt());
            for (StructureProcessor processor : settings.getProcessors()) {
                if (info == null) break;
                info = processor.processBlock(level, origin, pivot, raw.pos(), info, settings);
            }
            // Minecraft also waterlogs blocks per the liquid settings, clears containers before
            // replacing them, updates neighbouring shapes afterwards and places the template's
            // entities; none of that happens here.
            if (info == null || box != null && !box.isInside(info.pos())) continue;
            level.setBlock(info.pos(), info.state(), flags);
            BlockEntity be = level.getBlockEntity(info.pos());
            if (be != null && info.nbt() != null) be.loadWithComponents(TagValueInput.create(info.nbt()));
        }
        return true;
    }

    public record StructureBlockInfo(BlockPos pos, BlockState state, @Nullable CompoundTag nbt) {
    }
}
