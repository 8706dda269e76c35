// Stand-in for Minecraft: net.minecraft.world.item.component.DyedItemColor, a dyed item's RGB colour.
package net.minecraft.world.item.component;

import com.mojang.serialization.Codec;

public record DyedItemColor(int rgb) {
    public static final Codec<DyedItemColor> CODEC = Codec.INT.xmap(DyedItemColor::new, DyedItemColor::rgb);
}
