// Stand-in for Minecraft: net.minecraft.client.renderer.entity.EntityRenderer, reads an entity into a render state and submits it.
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.entity.state.EntityRenderState;
import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityAttachment;

public abstract class EntityRenderer<T extends Entity, S extends EntityRenderState> {
    public abstract S createRenderState();

    /** The camera is the local player; a custom name shows when visible or under the crosshair. */
    public void extractRenderState(T entity, S state, float partialTick) {
        // Only the distance, name tag and crouch fields are filled here, where the game also
        // copies the entity's position, age, bounding box and more into the state.
        Minecraft minecraft = Minecraft.getInstance();
        state.distanceToCameraSq = minecraft.player == null ? 0 : minecraft.player.distanceToSqr(entity);
        // No distance limit applies here. The game stops drawing name tags beyond 64 blocks.
        boolean named = entity.hasCustomName() && (entity.isCustomNameVisible() || entity == minecraft.crosshairPickEntity);
        state.nameTag = named ? entity.getDisplayName() : null;
        state.nameTagAttachment = named
                ? entity.getAttachments().getNullable(EntityAttachment.NAME_TAG, 0, entity.getYRot(partialTick)) : null;
        state.isDiscrete = entity.isShiftKeyDown();
    }

    public void submit(S state, PoseStack poseStack, SubmitNodeCollector collector, CameraRenderState camera) {
        if (state.nameTag != null) submitNameDisplay(state, poseStack, collector, camera);
    }

    protected void submitNameDisplay(S state, PoseStack poseStack, SubmitNodeCollector collector, CameraRenderState camera) {
        collector.submitNameTag(poseStack, state.nameTagAttachment, state.nameTag, !state.isDiscrete);
    }
}
