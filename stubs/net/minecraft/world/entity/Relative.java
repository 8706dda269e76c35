// Stand-in for Minecraft: net.minecraft.world.entity.Relative (teleport components taken as offsets).
package net.minecraft.world.entity;

public enum Relative {
    X, Y, Z, Y_ROT, X_ROT
}
