// Stand-in for Minecraft: net.minecraft.world.level.storage.loot.parameters.LootContextParamSets.
package net.minecraft.world.level.storage.loot.parameters;

import java.util.Set;
import net.minecraft.util.context.ContextKeySet;

public final class LootContextParamSets {
    /**
     * Lists only the origin, while Minecraft's chest set also allows an optional entity.
     */
    public static final ContextKeySet CHEST = new ContextKeySet(Set.of(LootContextParams.ORIGIN));

    private LootContextParamSets() {}
}
