// Stand-in for Minecraft: the vanilla "minecraft:survives_explosion" loot condition; the stand-in
// has no explosions, so every drop survives.
package net.minecraft.world.level.storage.loot.predicates;

import com.mojang.serialization.MapCodec;
import net.minecraft.world.level.storage.loot.LootContext;

public record ExplosionCondition() implements LootItemCondition {
    public static final MapCodec<ExplosionCondition> CODEC = MapCodec.unit(new ExplosionCondition());

    @Override
    public MapCodec<ExplosionCondition> codec() {
        return CODEC;
    }

    @Override
    public boolean test(LootContext context) {
        return true;
    }
}
