/*
 * Defines the chariot's geometry and its wheel animation. createBodyLayer builds a body part with
 * two wheel children, each carrying two rotated spoke pairs, on a 256 by 256 texture. The
 * constructor takes the baked root and looks the parts up by the names used there, so a renamed
 * part must change in both places. setupAnim resets every part, then turns both wheels about X
 * from the horse's walk position.
 */
package com.valtara.backtogreece.client.render;

import net.minecraft.client.model.Model;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeDeformation;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;
import net.minecraft.client.renderer.rendertype.RenderTypes;

public class ChariotModel extends Model<WarHorseRenderState> {
    /** Scale from the walk animation position to wheel rotation. */
    private static final float WHEEL_SPIN_SCALE = 0.6F;
    private final ModelPart wheelLeft;
    private final ModelPart wheelRight;

    public ChariotModel(ModelPart root) {
        // RenderTypes::entityCutout turns a texture into the render type, so transparent texels
        // are cut out rather than blended.
        super(root, RenderTypes::entityCutout);
        // These names must match the ones given to addOrReplaceChild in createBodyLayer, or the
        // lookup fails when the model is built.
        ModelPart chariotbody = root.getChild("chariotbody");
        this.wheelLeft = chariotbody.getChild("wheelleft");
        this.wheelRight = chariotbody.getChild("wheelright");
    }

    public static LayerDefinition createBodyLayer() {
        MeshDefinition meshdefinition = new MeshDefinition();
        PartDefinition partdefinition = meshdefinition.getRoot();

        // The body holds a 34 by 27 floor, a front panel and two side panels 17 high, two 49-long
        // rails reaching along Z, a cross bar, and a 38-wide bar at y 10 to 12 and z -67 to -65
        // whose ends carry the wheels.
        PartDefinition chariotbody = partdefinition.addOrReplaceChild("chariotbody", CubeListBuilder.create().texOffs(0, 102).addBox(-17.0F, 8.0F, -75.0F, 34.0F, 2.0F, 27.0F, new CubeDeformation(0.0F))
                .texOffs(122, 92).addBox(-16.0F, -9.0F, -49.0F, 32.0F, 17.0F, 1.0F, new CubeDeformation(0.0F))
                .texOffs(102, 44).addBox(16.0F, -9.0F, -75.0F, 1.0F, 17.0F, 27.0F, new CubeDeformation(0.0F))
                .texOffs(102, 0).addBox(-17.0F, -9.0F, -75.0F, 1.0F, 17.0F, 27.0F, new CubeDeformation(0.0F))
                .texOffs(0, 0).addBox(-17.0F, -1.0F, -48.0F, 2.0F, 2.0F, 49.0F, new CubeDeformation(0.0F))
                .texOffs(0, 51).addBox(15.0F, -1.0F, -48.0F, 2.0F, 2.0F, 49.0F, new CubeDeformation(0.0F))
                .texOffs(122, 110).addBox(-15.0F, -1.0F, -1.0F, 30.0F, 2.0F, 2.0F, new CubeDeformation(0.0F))
                .texOffs(102, 88).addBox(-19.0F, 10.0F, -67.0F, 38.0F, 2.0F, 2.0F, new CubeDeformation(0.0F)),
                PartPose.offset(0.0F, 5.0F, 12.8F));

        // The pivot (-19, 11, -66) is the centre of the 38-wide bar's left end (x -19 to 19, y 10
        // to 12, z -67 to -65), so setting xRot spins the wheel about its own hub.
        PartDefinition wheelleft = chariotbody.addOrReplaceChild("wheelleft", CubeListBuilder.create().texOffs(108, 131).addBox(-1.0F, 1.0F, -1.0F, 2.0F, 7.0F, 2.0F, new CubeDeformation(0.0F))
                .texOffs(100, 131).addBox(-1.0F, -8.0F, -1.0F, 2.0F, 7.0F, 2.0F, new CubeDeformation(0.0F))
                .texOffs(0, 131).addBox(-1.0F, -1.0F, -8.0F, 2.0F, 2.0F, 16.0F, new CubeDeformation(0.0F)),
                PartPose.offset(-19.0F, 11.0F, -66.0F));

        // Rotated plus and minus 0.7854 radians about X, with an offset of -18 on X against boxes
        // starting at x 17, so the diagonal spokes line up with the hub boxes at x -1 to 1.
        wheelleft.addOrReplaceChild("cube_r1", CubeListBuilder.create().texOffs(52, 131).addBox(17.0F, -5.0711F, -3.7574F, 2.0F, 13.0F, 2.0F, new CubeDeformation(0.1F))
                .texOffs(60, 131).addBox(17.0F, -5.0711F, -15.0711F, 2.0F, 13.0F, 2.0F, new CubeDeformation(0.1F)),
                PartPose.offsetAndRotation(-18.0F, 5.0F, 7.0F, -0.7854F, 0.0F, 0.0F));

        wheelleft.addOrReplaceChild("cube_r2", CubeListBuilder.create().texOffs(92, 131).addBox(17.0F, -14.0F, 3.3137F, 2.0F, 11.0F, 2.0F, new CubeDeformation(0.2F))
                .texOffs(84, 131).addBox(17.0F, -14.0F, -8.0F, 2.0F, 11.0F, 2.0F, new CubeDeformation(0.2F)),
                PartPose.offsetAndRotation(-18.0F, 5.0F, 7.0F, 0.7854F, 0.0F, 0.0F));

        // Mirrors the left wheel at x 19, the other end of the same bar.
        PartDefinition wheelright = chariotbody.addOrReplaceChild("wheelright", CubeListBuilder.create().texOffs(108, 131).addBox(-1.0F, 1.0F, -1.0F, 2.0F, 7.0F, 2.0F, new CubeDeformation(0.0F))
                .texOffs(100, 131).addBox(-1.0F, -8.0F, -1.0F, 2.0F, 7.0F, 2.0F, new CubeDeformation(0.0F))
                .texOffs(0, 131).addBox(-1.0F, -1.0F, -8.0F, 2.0F, 2.0F, 16.0F, new CubeDeformation(0.0F)),
                PartPose.offset(19.0F, 11.0F, -66.0F));

        wheelright.addOrReplaceChild("cube_r3", CubeListBuilder.create().texOffs(52, 131).addBox(17.0F, -5.0711F, -3.7574F, 2.0F, 13.0F, 2.0F, new CubeDeformation(0.2F))
                .texOffs(60, 131).addBox(17.0F, -5.0711F, -15.0711F, 2.0F, 13.0F, 2.0F, new CubeDeformation(0.2F)),
                PartPose.offsetAndRotation(-18.0F, 5.0F, 7.0F, -0.7854F, 0.0F, 0.0F));

        wheelright.addOrReplaceChild("cube_r4", CubeListBuilder.create().texOffs(92, 131).addBox(17.0F, -14.0F, 3.3137F, 2.0F, 11.0F, 2.0F, new CubeDeformation(0.1F))
                .texOffs(84, 131).addBox(17.0F, -14.0F, -8.0F, 2.0F, 11.0F, 2.0F, new CubeDeformation(0.1F)),
                PartPose.offsetAndRotation(-18.0F, 5.0F, 7.0F, 0.7854F, 0.0F, 0.0F));

        // The texture size must cover every texOffs above; the highest start used is 131 on V.
        return LayerDefinition.create(meshdefinition, 256, 256);
    }

    // The wheels turn with the horse's walk cycle, in the direction given by the chariot's spin direction.
    @Override
    public void setupAnim(WarHorseRenderState state) {
        // Returns every part to its baked pose first, so only the rotation set below is in effect
        // this frame.
        resetPose();
        // A walk position of 5 with a spin direction of 1 gives 5 * 0.6 * -1 = -3 radians; a
        // direction of -1 reverses the turn, and 0 holds the wheels still.
        float wheelSpin = state.walkAnimationPos * WHEEL_SPIN_SCALE * -state.chariotSpinDirection;
        this.wheelLeft.xRot = wheelSpin;
        this.wheelRight.xRot = wheelSpin;
    }
}
