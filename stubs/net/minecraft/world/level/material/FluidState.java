// Stand-in for Minecraft: the fluid held by a block state (empty for most blocks).
package net.minecraft.world.level.material;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.tags.TagKey;

public record FluidState(Fluid fluid) {
    public static final FluidState EMPTY = new FluidState(null);

    public boolean isEmpty() {
        return fluid == null;
    }

    public boolean is(TagKey<Fluid> tag) {
        return fluid != null && BuiltInRegistries.FLUID.wrapAsHolder(fluid).is(tag);
    }
}
