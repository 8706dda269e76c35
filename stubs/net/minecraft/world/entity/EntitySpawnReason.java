// Stand-in for Minecraft: net.minecraft.world.entity.EntitySpawnReason.
package net.minecraft.world.entity;

public enum EntitySpawnReason {
    NATURAL, CHUNK_GENERATION, MOB_SUMMONED, EVENT, TRIGGERED, COMMAND, LOAD
}
