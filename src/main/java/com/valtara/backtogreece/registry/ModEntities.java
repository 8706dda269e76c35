/*
 * Gives suppliers of the mod's entity types that resolve them by name from the built-in entity
 * registry. They can be held before registration runs.
 */
package com.valtara.backtogreece.registry;

import com.valtara.backtogreece.BackToGreece;
import com.valtara.backtogreece.mount.WarHorse;
import com.valtara.backtogreece.npc.GreekNpc;

import java.util.function.Supplier;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.EntityType;

public final class ModEntities {

    public static final Supplier<EntityType<GreekNpc>> GREEK_NPC = of("greek_npc");
    public static final Supplier<EntityType<WarHorse>> WAR_HORSE = of("war_horse");

    /**
     * Like ModBlocks: looked up on every get(), null for an unregistered id, and the cast is
     * unchecked.
     */
    private static <T extends EntityType<?>> Supplier<T> of(String path) {
        // The id is built once, outside the lambda. Only the registry lookup repeats on each
        // get().
        Identifier id = BackToGreece.id(path);
        return () -> {
            // Erasure keeps the cast from being checked here, so a wrong T fails later, where the
            // value is used.
            @SuppressWarnings("unchecked")
            T type = (T) BuiltInRegistries.ENTITY_TYPE.getOptional(id).orElse(null);
            return type;
        };
    }

    private ModEntities() {
    }
}
