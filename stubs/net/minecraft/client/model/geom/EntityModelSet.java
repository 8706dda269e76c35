// Stand-in for Minecraft: net.minecraft.client.model.geom.EntityModelSet, the layer definitions models are baked from.
package net.minecraft.client.model.geom;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;

public class EntityModelSet {
    private final Map<ModelLayerLocation, LayerDefinition> roots = new HashMap<>();

    /** Vanilla's own meshes are not rebuilt here: its layers are bare roots without boxes. */
    public EntityModelSet() {
        for (ModelLayerLocation layer : ModelLayers.VANILLA) roots.put(layer, LayerDefinition.create(new MeshDefinition(), 64, 64));
    }

    public void register(ModelLayerLocation layer, LayerDefinition definition) {
        roots.put(layer, definition);
    }

    public ModelPart bakeLayer(ModelLayerLocation layer) {
        LayerDefinition definition = roots.get(layer);
        if (definition == null) throw new IllegalArgumentException("No model for layer " + layer);
        return definition.bakeRoot();
    }
}
