// Stand-in for Minecraft: the NBT numbers (byte, short, int, long, float, double tags), kept as
// the boxed number of that type.
package net.minecraft.nbt;

public record NumericTag(Number value) implements Tag {
    @Override
    public NumericTag copy() {
        return this;
    }
}
