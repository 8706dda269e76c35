// Stand-in for Minecraft: net.minecraft.client.model.animal.equine.HorseModel, the horse's body (and its armour's).
package net.minecraft.client.model.animal.equine;

import net.minecraft.client.model.Model;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.renderer.entity.state.HorseRenderState;
import net.minecraft.client.renderer.rendertype.RenderTypes;

public class HorseModel extends Model<HorseRenderState> {
    public HorseModel(ModelPart root) {
        super(root, RenderTypes::entityCutout);
    }
}
