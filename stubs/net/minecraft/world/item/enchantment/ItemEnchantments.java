// Stand-in for Minecraft: net.minecraft.world.item.enchantment.ItemEnchantments, enchantment -> level.
package net.minecraft.world.item.enchantment;

import com.mojang.serialization.Codec;
import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;

public record ItemEnchantments(Map<Holder<Enchantment>, Integer> levels) {
    public static final ItemEnchantments EMPTY = new ItemEnchantments(Map.of());
    /**
     * Levels decode as any int here; Minecraft's codec rejects levels outside its allowed range.
     */
    public static final Codec<ItemEnchantments> CODEC = Codec.unboundedMap(Identifier.CODEC, Codec.INT).xmap(map -> {
        Map<Holder<Enchantment>, Integer> levels = new LinkedHashMap<>();
        map.forEach((id, level) -> levels.put(BuiltInRegistries.byKey(Registries.ENCHANTMENT).get(id).orElseThrow(), level));
        return new ItemEnchantments(levels);
    }, e -> {
        Map<Identifier, Integer> map = new LinkedHashMap<>();
        e.levels.forEach((h, level) -> map.put(h.unwrapKey().orElseThrow().identifier(), level));
        return map;
    });

    public int getLevel(Holder<Enchantment> enchantment) {
        return levels.getOrDefault(enchantment, 0);
    }
}
