// Stand-in for Minecraft: net.minecraft.client.model.geom.builders.CubeListBuilder, the boxes of one part.
package net.minecraft.client.model.geom.builders;

import java.util.ArrayList;
import java.util.List;

public class CubeListBuilder {
    private final List<Cube> cubes = new ArrayList<>();
    private int u, v;

    public record Cube(int u, int v, float x, float y, float z, float width, float height, float depth, CubeDeformation grow) {}

    public static CubeListBuilder create() {
        return new CubeListBuilder();
    }

    public CubeListBuilder texOffs(int u, int v) {
        this.u = u;
        this.v = v;
        return this;
    }

    public CubeListBuilder addBox(float x, float y, float z, float width, float height, float depth, CubeDeformation grow) {
        cubes.add(new Cube(u, v, x, y, z, width, height, depth, grow));
        return this;
    }

    List<Cube> cubes() {
        return cubes;
    }
}
