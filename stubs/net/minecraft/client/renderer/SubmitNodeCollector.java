// Stand-in for Minecraft: net.minecraft.client.renderer.SubmitNodeCollector, records what a frame submits: models with their textures, and text.
package net.minecraft.client.renderer;

import java.util.ArrayList;
import java.util.List;

import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.Model;
import net.minecraft.client.renderer.rendertype.RenderType;
import net.minecraft.network.chat.Component;
import net.minecraft.world.phys.Vec3;

public class SubmitNodeCollector {
    private final List<String> submitted = new ArrayList<>();

    /** A model drawn with a render type, tinted ({@code -1} for none); its turned parts are recorded. */
    public void submitModel(Model<?> model, PoseStack poseStack, RenderType renderType, int light, int tint) {
        List<String> turns = new ArrayList<>();
        model.root().describeTurns("root", turns);
        submitted.add("model " + model.getClass().getSimpleName() + " (" + model.root().cubeCount() + " boxes"
                + (model instanceof HumanoidModel<?> humanoid ? ", " + (int) humanoid.rightArm.width() + " px arms" : "") + ") " + renderType
                + (tint == -1 ? "" : String.format(" tint #%08X", tint))
                + (poseStack.describe().isEmpty() ? "" : " " + poseStack.describe())
                + (turns.isEmpty() ? "" : " turned " + String.join(", ", turns)));
    }

    public void submitNameTag(PoseStack poseStack, Vec3 attachment, Component text, boolean seeThrough) {
        submitted.add("name tag \"" + text.getString() + "\"" + (seeThrough ? "" : " (discrete)"));
    }

    public List<String> submitted() {
        return submitted;
    }
}
