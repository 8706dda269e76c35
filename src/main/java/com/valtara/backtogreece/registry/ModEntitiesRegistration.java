/*
 * Declares the greek_npc and war_horse entity types on a DeferredRegister. Through the annotated
 * subscriber, it supplies each type's default attributes when the attribute creation event fires.
 */
package com.valtara.backtogreece.registry;

import com.valtara.backtogreece.BackToGreece;
import com.valtara.backtogreece.mount.WarHorse;
import com.valtara.backtogreece.npc.GreekNpc;

import java.util.function.Supplier;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.EntityAttributeCreationEvent;
import net.neoforged.neoforge.registries.DeferredRegister;

/** Registers the two entity types and their default attributes. */
@EventBusSubscriber(modid = "backtogreece")
public final class ModEntitiesRegistration {

    /**
     * Entries are created only after this register is attached to the mod event bus. Until then
     * the suppliers below have no value.
     */
    public static final DeferredRegister<EntityType<?>> REGISTER =
            DeferredRegister.create(Registries.ENTITY_TYPE, "backtogreece");

    /** A 0.6 x 1.8 hitbox; the tracking range is in chunks. */
    public static final Supplier<EntityType<GreekNpc>> GREEK_NPC = REGISTER.register("greek_npc",
            () -> EntityType.Builder.of(GreekNpc::new, MobCategory.CREATURE)
                    .sized(0.6f, 1.8f)
                    .eyeHeight(1.62f)
                    .clientTrackingRange(10)
                    .build(key("greek_npc")));

    /** A horse's hitbox, with the rider seated at 1.44375. */
    public static final Supplier<EntityType<WarHorse>> WAR_HORSE = REGISTER.register("war_horse",
            () -> EntityType.Builder.of(WarHorse::new, MobCategory.MISC)
                    .sized(1.3964844f, 1.6f)
                    .eyeHeight(1.52f)
                    .passengerAttachments(1.44375f)
                    .clientTrackingRange(10)
                    .build(key("war_horse")));

    /**
     * Each builder gets a key made from the same path it is registered under, so the two names
     * must match for each type.
     */
    private static ResourceKey<EntityType<?>> key(String path) {
        return ResourceKey.create(Registries.ENTITY_TYPE, BackToGreece.id(path));
    }

    /** Both are mobs: without default attributes neither can be created. */
    @SubscribeEvent
    static void onAttributes(EntityAttributeCreationEvent event) {
        // Calling get() here relies on the entity types being registered before this event fires.
        // Each type receives the attribute set built by its own class.
        event.put(GREEK_NPC.get(), GreekNpc.createAttributes().build());
        event.put(WAR_HORSE.get(), WarHorse.createAttributes().build());
    }

    private ModEntitiesRegistration() {
    }
}
