// Stand-in for Minecraft: net.minecraft.world.level.storage.loot.predicates.LootItemCondition; loot
// files name a condition by the id its MapCodec has in the LOOT_CONDITION_TYPE registry.
package net.minecraft.world.level.storage.loot.predicates;

import com.mojang.serialization.MapCodec;
import java.util.function.Predicate;
import net.minecraft.world.level.storage.loot.LootContext;

public interface LootItemCondition extends Predicate<LootContext> {
    MapCodec<? extends LootItemCondition> codec();
}
