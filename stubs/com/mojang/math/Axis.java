// Stand-in for Minecraft: com.mojang.math.Axis, an axis to turn about.
package com.mojang.math;

public record Axis(String name) {
    public static final Axis YP = new Axis("y");

    public Rotation rotationDegrees(float degrees) {
        return new Rotation(this, degrees);
    }

    public record Rotation(Axis axis, float degrees) {
        @Override
        public String toString() {
            return "rotated " + degrees + " about " + axis.name();
        }
    }
}
