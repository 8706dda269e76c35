// Stand-in for Minecraft: how a template is placed: rotation, clipping box and processors.
package net.minecraft.world.level.levelgen.structure.templatesystem;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import org.jspecify.annotations.Nullable;

public class StructurePlaceSettings {
    private Rotation rotation = Rotation.NONE;
    private @Nullable BoundingBox boundingBox;
    private final List<StructureProcessor> processors = new ArrayList<>();

    public StructurePlaceSettings setRotation(Rotation rotation) {
        this.rotation = rotation;
        return this;
    }

    public Rotation getRotation() {
        return rotation;
    }

    public StructurePlaceSettings setBoundingBox(@Nullable BoundingBox box) {
        this.boundingBox = box;
        return this;
    }

    public @Nullable BoundingBox getBoundingBox() {
        return boundingBox;
    }

    /** Templates here carry blocks only, so there are never entities to place or ignore. */
    public StructurePlaceSettings setIgnoreEntities(boolean ignore) {
        return this;
    }

    public StructurePlaceSettings addProcessor(StructureProcessor processor) {
        processors.add(processor);
        return this;
    }

    public List<StructureProcessor> getProcessors() {
        return processors;
    }
}
