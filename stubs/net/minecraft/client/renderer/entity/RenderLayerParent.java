// Stand-in for Minecraft: net.minecraft.client.renderer.entity.RenderLayerParent, the renderer a layer is drawn on.
package net.minecraft.client.renderer.entity;

import net.minecraft.client.model.Model;
import net.minecraft.client.renderer.entity.state.EntityRenderState;

public interface RenderLayerParent<S extends EntityRenderState, M extends Model<? super S>> {
}
