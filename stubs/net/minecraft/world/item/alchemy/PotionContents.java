// Stand-in for Minecraft: net.minecraft.world.item.alchemy.PotionContents, the potion a bottle holds.
package net.minecraft.world.item.alchemy;

import com.mojang.serialization.Codec;
import net.minecraft.core.Holder;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

/**
 * The game's record also keeps a custom colour, name and effects, and its getAllEffects includes
 * those effects.
 */
public record PotionContents(Holder<Potion> potion) {
    public static final Codec<PotionContents> CODEC = Identifier.CODEC.xmap(
            id -> new PotionContents(BuiltInRegistries.POTION.get(id).orElseThrow()), c -> c.potion().unwrapKey().orElseThrow().identifier());

    public Iterable<MobEffectInstance> getAllEffects() {
        return potion.value().effects();
    }

    public static ItemStack createItemStack(Item item, Holder<Potion> potion) {
        ItemStack stack = new ItemStack(item);
        stack.set(DataComponents.POTION_CONTENTS, new PotionContents(potion));
        return stack;
    }
}
