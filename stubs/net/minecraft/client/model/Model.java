// Stand-in for Minecraft: net.minecraft.client.model.Model, a posed tree of parts drawn with a render type.
package net.minecraft.client.model;

import java.util.function.Function;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.renderer.rendertype.RenderType;
import net.minecraft.resources.Identifier;

public abstract class Model<S> {
    protected final ModelPart root;
    private final Function<Identifier, RenderType> renderType;

    protected Model(ModelPart root, Function<Identifier, RenderType> renderType) {
        this.root = root;
        this.renderType = renderType;
    }

    public RenderType renderType(Identifier texture) {
        return renderType.apply(texture);
    }

    public ModelPart root() {
        return root;
    }

    public void setupAnim(S state) {
        resetPose();
    }

    public final void resetPose() {
        root.resetPose();
    }
}
