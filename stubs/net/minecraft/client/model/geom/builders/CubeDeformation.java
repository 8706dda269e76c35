// Stand-in for Minecraft: net.minecraft.client.model.geom.builders.CubeDeformation, how far a box is grown.
package net.minecraft.client.model.geom.builders;

public record CubeDeformation(float grow) {
    public static final CubeDeformation NONE = new CubeDeformation(0.0F);
}
