// Stand-in for Minecraft: net.minecraft.nbt.IntArrayTag.
package net.minecraft.nbt;

/**
 * Record equality compares the int array by reference, whereas Minecraft's IntArrayTag compares
 * contents.
 */
public record IntArrayTag(int[] value) implements Tag {
    @Override
    public IntArrayTag copy() {
        return new IntArrayTag(value.clone());
    }
}
