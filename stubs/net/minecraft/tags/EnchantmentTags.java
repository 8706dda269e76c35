// Stand-in for Minecraft: net.minecraft.tags.EnchantmentTags (the enchanting table's pool).
package net.minecraft.tags;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.item.enchantment.Enchantment;

public final class EnchantmentTags {
    public static final TagKey<Enchantment> IN_ENCHANTING_TABLE = TagKey.vanilla(Registries.ENCHANTMENT, "in_enchanting_table");

    private EnchantmentTags() {}
}
