/*
 * Exposes the mod's blocks as suppliers that read the built-in block registry by id only when
 * called, so a read before registration gives null.
 */
package com.valtara.backtogreece.registry;

import com.valtara.backtogreece.BackToGreece;

import java.util.function.Supplier;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.level.block.Block;

public final class ModBlocks {

    public static final Supplier<Block> NPC_SPAWNER = of("npc_spawner");
    public static final Supplier<Block> ALTAR = of("altar");
    public static final Supplier<Block> TROJAN_HORSE = of("trojan_horse");
    public static final Supplier<Block> OLIVE_LEAVES = of("olive_leaves");

    /**
     * Generic so a field can be typed as a Block subtype; the cast is unchecked, so a mismatched
     * block fails only where the caller uses it as T.
     */
    private static <T extends Block> Supplier<T> of(String path) {
        Identifier id = BackToGreece.id(path);
        return () -> {
            @SuppressWarnings("unchecked")
            T block = (T) BuiltInRegistries.BLOCK.getOptional(id).orElse(null);
            return block;
        };
    }

    private ModBlocks() {
    }
}
