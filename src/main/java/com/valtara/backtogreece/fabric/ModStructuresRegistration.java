/*
 * Registers two structure types, one structure piece type, two structure processors and one loot
 * condition in the game's built-in registries, all as static field initializers. Nothing is
 * registered until the class is initialized, which calling the empty register method forces; the
 * initializers then run in declaration order. Built-in registries are frozen once loading
 * finishes, so register must be called during mod initialization, before that point.
 */
package com.valtara.backtogreece.fabric;

import com.mojang.serialization.MapCodec;
import com.valtara.backtogreece.BackToGreece;
import com.valtara.backtogreece.loot.OncePerStructureCondition;
import com.valtara.backtogreece.worldgen.GroundMatchProcessor;
import com.valtara.backtogreece.worldgen.QuartzFoundationProcessor;
import com.valtara.backtogreece.worldgen.SurveyedJigsawStructure;
import com.valtara.backtogreece.worldgen.city.CityPiece;
import com.valtara.backtogreece.worldgen.city.CityStructure;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.level.levelgen.structure.StructureType;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePieceType;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureProcessor;
import net.minecraft.world.level.storage.loot.predicates.LootItemCondition;

/**
 * Fabric-side registration for the structure types, piece types, structure
 * processors and loot condition used by the mod's structure generation.
 */
public final class ModStructuresRegistration {

    private ModStructuresRegistration() {}

    /**
     * The empty body is enough: calling it loads the class and runs every registration below.
     */
    @SuppressWarnings("unused")
    public static void register() {}

    /**
     * CITY and CITY_PIECE share the id city, which is allowed since they go into different
     * registries.
     */
    public static final StructureType<CityStructure> CITY =
            Registry.register(
                    BuiltInRegistries.STRUCTURE_TYPE,
                    BackToGreece.id("city"),
                    () -> CityStructure.CODEC
            );

    public static final StructureType<SurveyedJigsawStructure> SURVEYED_JIGSAW =
            Registry.register(
                    BuiltInRegistries.STRUCTURE_TYPE,
                    BackToGreece.id("surveyed_jigsaw"),
                    () -> SurveyedJigsawStructure.CODEC
            );

    /**
     * The cast binds CityPiece::new to the ContextlessType form of StructurePieceType, so
     * CityPiece needs a constructor matching that interface's single load method.
     */
    public static final StructurePieceType CITY_PIECE =
            Registry.register(
                    BuiltInRegistries.STRUCTURE_PIECE,
                    BackToGreece.id("city"),
                    (StructurePieceType.ContextlessType) CityPiece::new
            );

    // The codecs themselves are put into these registries, hence the raw registry access.
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static final MapCodec<? extends StructureProcessor> GROUND_MATCH =
            (MapCodec<? extends StructureProcessor>) Registry.register(
                    (Registry) BuiltInRegistries.STRUCTURE_PROCESSOR,
                    BackToGreece.id("ground_match"),
                    GroundMatchProcessor.CODEC
            );

    /**
     * Registry.register returns the object it stored, here the codec itself, which is cast back
     * from the raw type.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static final MapCodec<? extends StructureProcessor> QUARTZ_FOUNDATION =
            (MapCodec<? extends StructureProcessor>) Registry.register(
                    (Registry) BuiltInRegistries.STRUCTURE_PROCESSOR,
                    BackToGreece.id("quartz_foundation"),
                    QuartzFoundationProcessor.CODEC
            );

    /**
     * Same raw-registry pattern as the processors, but into the loot condition registry under the
     * id once_per_structure.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static final MapCodec<? extends LootItemCondition> ONCE_PER_STRUCTURE =
            (MapCodec<? extends LootItemCondition>) Registry.register(
                    (Registry) BuiltInRegistries.LOOT_CONDITION_TYPE,
                    BackToGreece.id("once_per_structure"),
                    OncePerStructureCondition.CODEC
            );
}
