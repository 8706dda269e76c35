// Stand-in for Minecraft: net.minecraft.world.entity.EntityAttachment.
package net.minecraft.world.entity;

public enum EntityAttachment {
    PASSENGER, VEHICLE, NAME_TAG
}
