// Stand-in for Minecraft: net.minecraft.world.item.enchantment.Enchantment, data-driven: read from
// data/<ns>/enchantment/*.json into the enchantment registry (only max_level is used).
package net.minecraft.world.item.enchantment;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

public record Enchantment(int maxLevel) {
    public static final Codec<Enchantment> DIRECT_CODEC = RecordCodecBuilder.create(i -> i.group(
            Codec.INT.optionalFieldOf("max_level", 1).forGetter(Enchantment::maxLevel)
    ).apply(i, Enchantment::new));
}
