// Stand-in for Minecraft: net.minecraft.client.model.HumanoidModel, a body whose arms take the pose of what they hold.
package net.minecraft.client.model;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.renderer.entity.state.HumanoidRenderState;
import net.minecraft.client.renderer.rendertype.RenderTypes;

public class HumanoidModel<S extends HumanoidRenderState> extends Model<S> {
    public final ModelPart rightArm;
    public final ModelPart leftArm;

    public HumanoidModel(ModelPart root) {
        super(root, RenderTypes::entityCutout);
        this.rightArm = root.getChild("right_arm");
        this.leftArm = root.getChild("left_arm");
    }

    @Override
    public void setupAnim(S state) {
        super.setupAnim(state);
        pose(rightArm, state.rightArmPose, -1);
        pose(leftArm, state.leftArmPose, 1);
    }

    /** A shield is raised across the body; a drawn bow is held out level. {@code side} is -1 right, 1 left. */
    private static void pose(ModelPart arm, ArmPose pose, int side) {
        switch (pose) {
            case BLOCK -> {
                arm.xRot = (float) (-Math.PI / 3);
                arm.yRot = (float) (side * -Math.PI / 6);
            }
            case BOW_AND_ARROW -> arm.xRot = (float) (-Math.PI / 2);
            case ITEM -> arm.xRot = (float) (-Math.PI / 10);
            case EMPTY -> {
            }
        }
    }

    public enum ArmPose {
        EMPTY, ITEM, BLOCK, BOW_AND_ARROW
    }
}
