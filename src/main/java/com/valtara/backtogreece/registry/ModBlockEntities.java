/*
 * Looks up this mod's block entity types in the built-in registry by id, lazily, each time a
 * supplier is called.
 */
package com.valtara.backtogreece.registry;

import com.valtara.backtogreece.BackToGreece;

import java.util.function.Supplier;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.level.block.entity.BlockEntityType;

public final class ModBlockEntities {

    public static final Supplier<BlockEntityType<?>> NPC_SPAWNER = of("npc_spawner");
    public static final Supplier<BlockEntityType<?>> ALTAR = of("altar");

    private static Supplier<BlockEntityType<?>> of(String path) {
        Identifier id = BackToGreece.id(path);
        // The id is built once, but the lookup repeats on every get() and yields null when nothing
        // is registered under that id yet.
        return () -> BuiltInRegistries.BLOCK_ENTITY_TYPE.getOptional(id).orElse(null);
    }

    private ModBlockEntities() {
    }
}
