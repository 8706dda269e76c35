// Stand-in for Minecraft: net.minecraft.world.level.storage.loot.LootContext, one loot roll in progress.
package net.minecraft.world.level.storage.loot;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.util.context.ContextKey;

public record LootContext(LootParams params, RandomSource random) {
    public ServerLevel getLevel() {
        return params.level();
    }

    public RandomSource getRandom() {
        return random;
    }

    public boolean hasParameter(ContextKey<?> key) {
        return params.params().containsKey(key);
    }

    @SuppressWarnings("unchecked")
    public <T> T getParameter(ContextKey<T> key) {
        // A parameter that was not given yields null here, while Minecraft throws for it.
        return (T) params.params().get(key);
    }
}
