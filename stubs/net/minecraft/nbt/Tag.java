// Stand-in for Minecraft: net.minecraft.nbt.Tag, a value of the NBT format.
package net.minecraft.nbt;

public interface Tag {
    Tag copy();
}
