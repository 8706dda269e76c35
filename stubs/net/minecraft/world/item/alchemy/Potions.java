// Stand-in for Minecraft: net.minecraft.world.item.alchemy.Potions, registered as minecraft:<name>.
package net.minecraft.world.item.alchemy;

import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;

public final class Potions {
    public static final Holder<Potion> HEALING = register(new Potion("healing", new MobEffectInstance(MobEffects.INSTANT_HEALTH, 1)));

    private Potions() {}

    private static Holder<Potion> register(Potion potion) {
        return BuiltInRegistries.POTION.wrapAsHolder(BuiltInRegistries.POTION.register(Identifier.withDefaultNamespace(potion.name()), potion));
    }
}
