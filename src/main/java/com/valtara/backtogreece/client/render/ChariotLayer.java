/*
 * Adds the chariot to the war-horse renderer and draws it only when the render state says a
 * chariot is harnessed. On each submit it first poses the wheels from the same state, then applies
 * a 180-degree turn about Y inside a push/pop pair, so the turn stays out of the other layers, and
 * draws the model with its own cutout texture.
 */
package com.valtara.backtogreece.client.render;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;
import com.valtara.backtogreece.BackToGreece;

import net.minecraft.client.model.animal.equine.HorseModel;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.resources.Identifier;

/** Draws the harnessed chariot onto the war-horse renderer. */
public class ChariotLayer extends RenderLayer<WarHorseRenderState, HorseModel> {
    private static final Identifier TEXTURE =
            BackToGreece.id("textures/entity/chariot/chariot.png");

    private final ChariotModel model;

    public ChariotLayer(RenderLayerParent<WarHorseRenderState, HorseModel> renderer, ChariotModel model) {
        super(renderer);
        this.model = model;
    }

    @Override
    public void submit(PoseStack poseStack, SubmitNodeCollector submitNodeCollector, int packedLight,
            WarHorseRenderState state, float yRot, float xRot) {
        // Returns before setupAnim, so the model is posed only for horses that draw it.
        if (!state.hasChariot) return;
        model.setupAnim(state);
        poseStack.pushPose();
        // Turn the chariot geometry around to face the horse's way.
        poseStack.mulPose(Axis.YP.rotationDegrees(180));
        // A colour of -1 is all channels at full value, so the texture is drawn untinted.
        renderColoredCutoutModel(model, TEXTURE, poseStack, submitNodeCollector, packedLight, state, -1, 0);
        poseStack.popPose();
    }
}
