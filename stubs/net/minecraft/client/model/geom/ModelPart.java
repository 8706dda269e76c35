// Stand-in for Minecraft: net.minecraft.client.model.geom.ModelPart, a part with its boxes, pose and child parts.
package net.minecraft.client.model.geom;

import java.util.List;
import java.util.Map;

import net.minecraft.client.model.geom.builders.CubeListBuilder;

public final class ModelPart {
    public float xRot, yRot, zRot;
    private final List<CubeListBuilder.Cube> cubes;
    private final Map<String, ModelPart> children;
    private final PartPose initialPose;

    public ModelPart(List<CubeListBuilder.Cube> cubes, Map<String, ModelPart> children, PartPose initialPose) {
        this.cubes = cubes;
        this.children = children;
        this.initialPose = initialPose;
        resetPose();
    }

    public ModelPart getChild(String name) {
        ModelPart child = children.get(name);
        if (child == null) throw new java.util.NoSuchElementException("Can't find part " + name);
        return child;
    }

    public void resetPose() {
        xRot = initialPose.xRot();
        yRot = initialPose.yRot();
        zRot = initialPose.zRot();
        children.values().forEach(ModelPart::resetPose);
    }

    /** The boxes of this part and all below it. */
    public int cubeCount() {
        return cubes.size() + children.values().stream().mapToInt(ModelPart::cubeCount).sum();
    }

    /** The width of this part's first box (0 without boxes), e.g. 3 for a slim arm and 4 for a wide one. */
    public float width() {
        return cubes.isEmpty() ? 0 : cubes.get(0).width();
    }

    /** "name xRot/yRot/zRot" for each part (this one named {@code name}) turned from its initial pose. */
    public void describeTurns(String name, List<String> out) {
        if (xRot != initialPose.xRot() || yRot != initialPose.yRot() || zRot != initialPose.zRot()) {
            out.add(String.format("%s %.2f/%.2f/%.2f", name, xRot, yRot, zRot));
        }
        children.forEach((childName, child) -> child.describeTurns(childName, out));
    }
}
