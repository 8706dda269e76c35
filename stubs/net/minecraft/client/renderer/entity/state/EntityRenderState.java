// Stand-in for Minecraft: net.minecraft.client.renderer.entity.state.EntityRenderState, what a renderer read off an entity.
package net.minecraft.client.renderer.entity.state;

import net.minecraft.network.chat.Component;
import net.minecraft.world.phys.Vec3;

public class EntityRenderState {
    public double distanceToCameraSq;
    public Component nameTag;
    public Vec3 nameTagAttachment;
    public boolean isDiscrete;
}
