// Stand-in for Minecraft: net.minecraft.world.entity.EntityAttachments (points on an entity's box).
package net.minecraft.world.entity;

import net.minecraft.world.phys.Vec3;

public record EntityAttachments(float height, float passengerHeight) {
    public EntityAttachments(float height) {
        this(height, height);
    }

    public EntityAttachments scale(float factor) {
        return new EntityAttachments(height * factor, passengerHeight * factor);
    }

    /**
     * Ignores yRot; Minecraft rotates the point by the entity's yaw.
     */
    public Vec3 getNullable(EntityAttachment attachment, int index, float yRot) {
        if (index != 0) return null;
        return switch (attachment) {
            case PASSENGER -> new Vec3(0, passengerHeight, 0);
            case VEHICLE -> Vec3.ZERO;
            case NAME_TAG -> new Vec3(0, height, 0);
        };
    }
}
