// Stand-in for Minecraft: net.minecraft.client.renderer.entity.EntityRenderDispatcher, renders an entity with its type's renderer.
package net.minecraft.client.renderer.entity;

import java.util.List;
import java.util.Map;

import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.entity.state.EntityRenderState;
import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;

public class EntityRenderDispatcher {
    private final EntityModelSet models;
    private Map<EntityType<?>, EntityRenderer<?, ?>> renderers = Map.of();

    public EntityRenderDispatcher(EntityModelSet models) {
        this.models = models;
    }

    /** Builds every registered renderer afresh, as a resource reload does. */
    public void onResourceManagerReload() {
        renderers = EntityRenderers.createEntityRenderers(new EntityRendererProvider.Context(models));
    }

    /** What the entity's renderer submits for one frame, or null when its type has no renderer. */
    @SuppressWarnings("unchecked")
    public <E extends Entity> List<String> render(E entity) {
        EntityRenderer<E, EntityRenderState> renderer = (EntityRenderer<E, EntityRenderState>) renderers.get(entity.getType());
        if (renderer == null) return null;
        EntityRenderState state = renderer.createRenderState();
        renderer.extractRenderState(entity, state, 1.0F);
        SubmitNodeCollector collector = new SubmitNodeCollector();
        renderer.submit(state, new PoseStack(), collector, new CameraRenderState());
        return collector.submitted();
    }
}
