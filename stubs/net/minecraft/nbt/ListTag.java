// Stand-in for Minecraft: net.minecraft.nbt.ListTag.
package net.minecraft.nbt;

import java.util.ArrayList;

public class ListTag extends ArrayList<Tag> implements Tag {
    @Override
    public ListTag copy() {
        ListTag copy = new ListTag();
        for (Tag tag : this) copy.add(tag.copy());
        return copy;
    }

    public CompoundTag getCompoundOrEmpty(int index) {
        // A negative index throws here, while Minecraft's ListTag returns an empty compound.
        return index < size() && get(index) instanceof CompoundTag c ? c : new CompoundTag();
    }

    public int getIntOr(int index, int fallback) {
        return index < size() && get(index) instanceof NumericTag n ? n.value().intValue() : fallback;
    }
}
