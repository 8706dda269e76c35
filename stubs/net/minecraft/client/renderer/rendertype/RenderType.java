// Stand-in for Minecraft: net.minecraft.client.renderer.rendertype.RenderType, how a texture is drawn.
package net.minecraft.client.renderer.rendertype;

import net.minecraft.resources.Identifier;

public record RenderType(String name, Identifier texture) {
    @Override
    public String toString() {
        return name + " " + texture;
    }
}
