/*
 * Registers the mod's two entity types, an NPC and a war horse, in the built-in entity registry
 * when this class is loaded. registerAttributes() then attaches each type's default attribute set.
 * Because that method reads both fields, calling it also triggers the registration if the class
 * has not loaded yet.
 */
package com.valtara.backtogreece.fabric;

import com.valtara.backtogreece.BackToGreece;
import com.valtara.backtogreece.mount.WarHorse;
import com.valtara.backtogreece.npc.GreekNpc;

import net.fabricmc.fabric.api.object.builder.v1.entity.FabricDefaultAttributeRegistry;
import net.fabricmc.fabric.api.object.builder.v1.entity.FabricEntityType;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;

public final class ModEntitiesRegistration {

    /**
     * Each key must use the same id as its Registry.register call below, because build(key) stamps
     * the type with this key.
     */
    private static final ResourceKey<EntityType<?>> GREEK_NPC_KEY = ResourceKey.create(Registries.ENTITY_TYPE,
            BackToGreece.id("greek_npc"));
    private static final ResourceKey<EntityType<?>> WAR_HORSE_KEY = ResourceKey.create(Registries.ENTITY_TYPE,
            BackToGreece.id("war_horse"));

    /**
     * A creature-category mob with a 0.6 by 1.8 block hitbox and eyes at 1.62. The mob -> mob
     * argument leaves the mob builder unchanged.
     */
    public static final EntityType<GreekNpc> GREEK_NPC =
            Registry.register(BuiltInRegistries.ENTITY_TYPE, BackToGreece.id("greek_npc"),
                    FabricEntityType.Builder.createMob(GreekNpc::new, MobCategory.CREATURE, mob -> mob)
                            .sized(0.6f, 1.8f)
                            .eyeHeight(1.62f)
                            .clientTrackingRange(10)
                            .build(GREEK_NPC_KEY));

    /**
     * Uses the MISC category, unlike the NPC. It adds a passenger attachment point at a height of
     * 1.44375 so riders sit at that offset.
     */
    public static final EntityType<WarHorse> WAR_HORSE =
            Registry.register(BuiltInRegistries.ENTITY_TYPE, BackToGreece.id("war_horse"),
                    FabricEntityType.Builder.createMob(WarHorse::new, MobCategory.MISC, mob -> mob)
                            .sized(1.3964844f, 1.6f)
                            .eyeHeight(1.52f)
                            .passengerAttachments(1.44375f)
                            .clientTrackingRange(10)
                            .build(WAR_HORSE_KEY));

    /**
     * Supplies the attribute sets built by each entity class's own createAttributes(). Both fields
     * are read here, so the class's static registration has completed before either attribute set
     * is registered.
     */
    public static void registerAttributes() {
        FabricDefaultAttributeRegistry.register(GREEK_NPC, GreekNpc.createAttributes());
        FabricDefaultAttributeRegistry.register(WAR_HORSE, WarHorse.createAttributes());
    }

    private ModEntitiesRegistration() {
    }
}
