// Stand-in for Minecraft: net.minecraft.world.level.storage.loot.parameters.LootContextParams.
package net.minecraft.world.level.storage.loot.parameters;

import net.minecraft.resources.Identifier;
import net.minecraft.util.context.ContextKey;
import net.minecraft.world.phys.Vec3;

/**
 * Only ORIGIN is defined in this stub; Minecraft's class also holds keys such as THIS_ENTITY, TOOL
 * and BLOCK_STATE.
 */
public final class LootContextParams {
    public static final ContextKey<Vec3> ORIGIN = new ContextKey<>(Identifier.withDefaultNamespace("origin"));

    private LootContextParams() {}
}
