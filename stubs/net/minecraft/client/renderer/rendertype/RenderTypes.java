// Stand-in for Minecraft: net.minecraft.client.renderer.rendertype.RenderTypes, the render types models are drawn with.
package net.minecraft.client.renderer.rendertype;

import net.minecraft.resources.Identifier;

public final class RenderTypes {
    public static RenderType entityCutout(Identifier texture) {
        return new RenderType("entity_cutout", texture);
    }

    private RenderTypes() {
    }
}
