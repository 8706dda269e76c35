// Stand-in for Minecraft: net.minecraft.world.entity.WalkAnimationState, how far along its walk cycle a living entity is.
package net.minecraft.world.entity;

public class WalkAnimationState {
    private float position;

    /** Advances the cycle by the distance walked this tick, in blocks. */
    public void update(float distance) {
        position += distance;
    }

    public float position(float partialTick) {
        return position;
    }
}
