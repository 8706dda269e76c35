// Stand-in for Blaze3D: com.mojang.blaze3d.vertex.PoseStack, a stack of transforms, kept as their descriptions.
package com.mojang.blaze3d.vertex;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

import com.mojang.math.Axis;

public class PoseStack {
    private final Deque<List<String>> poses = new ArrayDeque<>(List.of(new ArrayList<>()));

    public void pushPose() {
        poses.push(new ArrayList<>(poses.peek()));
    }

    public void popPose() {
        poses.pop();
    }

    public void mulPose(Axis.Rotation rotation) {
        poses.peek().add(rotation.toString());
    }

    /** The transforms in force, in the order applied. */
    public String describe() {
        return String.join(", ", poses.peek());
    }
}
