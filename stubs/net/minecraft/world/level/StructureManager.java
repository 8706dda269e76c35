// Stand-in for Minecraft: the structures started in a level, looked up by position.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructurePiece;
import net.minecraft.world.level.levelgen.structure.StructureStart;

public class StructureManager {
    private final ServerLevel level;
    private final List<StructureStart> starts = new ArrayList<>();

    public StructureManager(ServerLevel level) {
        this.level = level;
    }

    public void addStart(StructureStart start) {
        starts.add(start);
    }

    public List<StructureStart> starts() {
        return starts;
    }

    /** The starts of matching structures whose box reaches into the chunk. */
    public List<StructureStart> startsForStructure(ChunkPos chunk, Predicate<Structure> predicate) {
        // Scans every start here; Minecraft looks up the structure references stored in the chunk.
        BoundingBox column = BoundingBox.ofChunk(chunk);
        List<StructureStart> found = new ArrayList<>();
        for (StructureStart start : starts) {
            if (predicate.test(start.getStructure()) && start.getBoundingBox().intersects(column)) found.add(start);
        }
        return found;
    }

    /** Each structure whose box holds the position, with the packed start chunks of its starts there. */
    public Map<Structure, Set<Long>> getAllStructuresAt(BlockPos pos) {
        // Tests each start's box here; Minecraft returns the references of the chunk holding the
        // position, with no box test.
        Map<Structure, Set<Long>> found = new LinkedHashMap<>();
        for (StructureStart start : starts) {
            if (start.getBoundingBox().isInside(pos)) {
                found.computeIfAbsent(start.getStructure(), s -> new HashSet<>()).add(start.getChunkPos().pack());
            }
        }
        return found;
    }

    public StructureStart getStructureAt(BlockPos pos, Structure structure) {
        for (StructureStart start : starts) {
            if (start.getStructure() == structure && start.getBoundingBox().isInside(pos)) return start;
        }
        return StructureStart.INVALID_START;
    }

    /** The start of a structure in the tag with a piece whose box holds the position. */
    public StructureStart getStructureWithPieceAt(BlockPos pos, TagKey<Structure> tag) {
        var members = level.registryAccess().lookupOrThrow(Registries.STRUCTURE).get(tag);
        if (members.isEmpty()) return StructureStart.INVALID_START;
        for (StructureStart start : starts) {
            if (members.get().stream().noneMatch(h -> h.value() == start.getStructure())) continue;
            for (StructurePiece piece : start.getPieces()) {
                if (piece.getBoundingBox().isInside(pos)) return start;
            }
        }
        return StructureStart.INVALID_START;
    }
}
