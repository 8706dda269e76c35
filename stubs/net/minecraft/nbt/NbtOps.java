// Stand-in for Minecraft: net.minecraft.nbt.NbtOps, the NBT format for codecs.
package net.minecraft.nbt;

import com.mojang.serialization.DynamicOps;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class NbtOps implements DynamicOps<Tag> {
    public static final NbtOps INSTANCE = new NbtOps();

    private NbtOps() {}

    @Override
    public Tag fromJava(Object value) {
        if (value instanceof String s) return new StringTag(s);
        if (value instanceof Number n) return new NumericTag(n);
        if (value instanceof Boolean b) return new NumericTag((byte) (b ? 1 : 0));
        if (value instanceof List<?> list) {
            ListTag tag = new ListTag();
            for (Object o : list) tag.add(fromJava(o));
            return tag;
        }
        CompoundTag tag = new CompoundTag();
        ((Map<?, ?>) value).forEach((k, v) -> tag.put((String) k, fromJava(v)));
        return tag;
    }

    @Override
    public Object toJava(Tag value) {
        if (value instanceof StringTag s) return s.value();
        if (value instanceof NumericTag n) return n.value();
        if (value instanceof IntArrayTag a) return Arrays.stream(a.value()).boxed().toList();
        if (value instanceof ListTag list) {
            List<Object> out = new ArrayList<>();
            for (Tag t : list) out.add(toJava(t));
            return out;
        }
        Map<String, Object> out = new LinkedHashMap<>();
        CompoundTag compound = (CompoundTag) value;
        for (String key : compound.keySet()) out.put(key, toJava(compound.get(key)));
        return out;
    }
}
