// Stand-in for Minecraft: net.minecraft.client.renderer.entity.LivingEntityRenderer, a posed model with its texture, then its layers.
package net.minecraft.client.renderer.entity;

import java.util.ArrayList;
import java.util.List;

import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.client.model.Model;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.client.renderer.entity.state.LivingEntityRenderState;
import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.LivingEntity;

public abstract class LivingEntityRenderer<T extends LivingEntity, S extends LivingEntityRenderState, M extends Model<? super S>>
        extends EntityRenderer<T, S> implements RenderLayerParent<S, M> {
    /** Full sky and block light: the stand-in world has no lighting. */
    private static final int FULL_BRIGHT = 0xF000F0;
    protected M model;
    private final List<RenderLayer<S, M>> layers = new ArrayList<>();

    /** The shadow is not drawn here. */
    protected LivingEntityRenderer(EntityRendererProvider.Context context, M model, float shadowRadius) {
        this.model = model;
    }

    protected final boolean addLayer(RenderLayer<S, M> layer) {
        return layers.add(layer);
    }

    public abstract Identifier getTextureLocation(S state);

    @Override
    public void extractRenderState(T entity, S state, float partialTick) {
        super.extractRenderState(entity, state, partialTick);
        state.yRot = entity.getYRot(partialTick);
        state.xRot = entity.getXRot();
        state.isBaby = entity.isBaby();
        state.walkAnimationPos = entity.walkAnimation.position(partialTick);
    }

    @Override
    public void submit(S state, PoseStack poseStack, SubmitNodeCollector collector, CameraRenderState camera) {
        // No body yaw, flip or scale is applied before the model, whereas Minecraft's submit
        // rotates by body yaw, mirrors the pose with scale(-1, -1, 1), shifts it down 1.501 and
        // tints with the hurt overlay.
        poseStack.pushPose();
        model.setupAnim(state);
        collector.submitModel(model, poseStack, model.renderType(getTextureLocation(state)), FULL_BRIGHT, -1);
        for (RenderLayer<S, M> layer : layers) layer.submit(poseStack, collector, FULL_BRIGHT, state, state.yRot, state.xRot);
        poseStack.popPose();
        super.submit(state, poseStack, collector, camera);
    }
}
