/*
 * Adds to the vanilla humanoid pose: an arm held in the blocking pose is turned further about its
 * vertical axis after the normal animation has run.
 */
package com.valtara.backtogreece.client.render;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.renderer.entity.state.HumanoidRenderState;

/** A humanoid model that twists a blocking arm by {@link #UNWIND} radians. */
public class ShieldArmModel<S extends HumanoidRenderState> extends HumanoidModel<S> {

    private static final float CARRY_YAW = 6.0f;
    // 24 degrees, in radians.
    private static final float UNWIND = 0.41887903f;

    public ShieldArmModel(ModelPart root) {
        super(root);
    }

    @Override
    public void setupAnim(S state) {
        // The base pose has to be set first, because the twist is added to the yaw it leaves;
        // running super afterwards would overwrite it.
        super.setupAnim(state);
        if (state.rightArmPose == ArmPose.BLOCK) {
            rightArm.yRot += UNWIND;
        }
        if (state.leftArmPose == ArmPose.BLOCK) {
            // The left arm turns by the opposite sign, mirroring the right.
            leftArm.yRot -= UNWIND;
        }
    }
}
