// Stand-in for Minecraft: net.minecraft.client.renderer.entity.layers.RenderLayer, something drawn over a renderer's model.
package net.minecraft.client.renderer.entity.layers;

import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.client.model.Model;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.entity.state.EntityRenderState;
import net.minecraft.client.renderer.rendertype.RenderTypes;
import net.minecraft.resources.Identifier;

public abstract class RenderLayer<S extends EntityRenderState, M extends Model<? super S>> {
    /** No layer here reads its parent renderer back. */
    protected RenderLayer(RenderLayerParent<S, M> renderer) {
    }

    public abstract void submit(PoseStack poseStack, SubmitNodeCollector collector, int packedLight, S state, float yRot, float xRot);

    protected static <S extends EntityRenderState> void renderColoredCutoutModel(Model<? super S> model, Identifier texture,
            PoseStack poseStack, SubmitNodeCollector collector, int packedLight, S state, int color, int order) {
        // Ignores order and state, whereas Minecraft submits at that order with the state's hurt
        // overlay.
        collector.submitModel(model, poseStack, RenderTypes.entityCutout(texture), packedLight, color);
    }
}
