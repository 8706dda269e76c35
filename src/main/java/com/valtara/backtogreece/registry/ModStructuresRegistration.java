/*
 * Holds four deferred registers, for structure types, structure piece types, template processors
 * and loot condition types, and fills them with a city structure type, a jigsaw variant, the
 * city's piece type, two processors and one loot condition. Fields are typed as plain suppliers,
 * so their values are only available after registration. Each of the four registers must be
 * attached to the mod event bus separately, or its entries never exist.
 */
package com.valtara.backtogreece.registry;

import com.mojang.serialization.MapCodec;
import com.valtara.backtogreece.loot.OncePerStructureCondition;
import com.valtara.backtogreece.worldgen.GroundMatchProcessor;
import com.valtara.backtogreece.worldgen.QuartzFoundationProcessor;
import com.valtara.backtogreece.worldgen.SurveyedJigsawStructure;
import com.valtara.backtogreece.worldgen.city.CityPiece;
import com.valtara.backtogreece.worldgen.city.CityStructure;

import java.util.function.Supplier;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.level.levelgen.structure.StructureType;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePieceType;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureProcessor;
import net.minecraft.world.level.storage.loot.predicates.LootItemCondition;
import net.neoforged.neoforge.registries.DeferredRegister;

/** Structure types, pieces, processors and loot conditions. */
public final class ModStructuresRegistration {

    public static final DeferredRegister<StructureType<?>> TYPES =
            DeferredRegister.create(Registries.STRUCTURE_TYPE, "backtogreece");
    public static final DeferredRegister<StructurePieceType> PIECES =
            DeferredRegister.create(Registries.STRUCTURE_PIECE, "backtogreece");
    public static final DeferredRegister<MapCodec<? extends StructureProcessor>> PROCESSORS =
            DeferredRegister.create(Registries.STRUCTURE_PROCESSOR, "backtogreece");
    public static final DeferredRegister<MapCodec<? extends LootItemCondition>> LOOT_CONDITIONS =
            DeferredRegister.create(Registries.LOOT_CONDITION_TYPE, "backtogreece");

    /**
     * Loot condition types are registered as bare codecs, so this supplier yields the MapCodec
     * itself.
     */
    public static final Supplier<MapCodec<? extends LootItemCondition>> ONCE_PER_STRUCTURE =
            LOOT_CONDITIONS.register("once_per_structure", () -> OncePerStructureCondition.CODEC);

    /**
     * The outer lambda is the deferred supplier; the inner one implements StructureType, whose
     * only job is returning the codec.
     */
    public static final Supplier<StructureType<CityStructure>> CITY =
            TYPES.register("city", () -> () -> CityStructure.CODEC);

    public static final Supplier<StructureType<SurveyedJigsawStructure>> SURVEYED_JIGSAW =
            TYPES.register("surveyed_jigsaw",
                    () -> () -> SurveyedJigsawStructure.CODEC);

    /**
     * The cast binds CityPiece::new to ContextlessType, whose load takes only the saved tag, so
     * pieces are rebuilt from NBT without a serialization context.
     */
    public static final Supplier<StructurePieceType> CITY_PIECE =
            PIECES.register("city", () -> (StructurePieceType.ContextlessType) CityPiece::new);

    /** See GroundMatchProcessor. */
    public static final Supplier<MapCodec<? extends StructureProcessor>> GROUND_MATCH =
            PROCESSORS.register("ground_match", () -> GroundMatchProcessor.CODEC);

    /** See QuartzFoundationProcessor. */
    public static final Supplier<MapCodec<? extends StructureProcessor>> QUARTZ_FOUNDATION =
            PROCESSORS.register("quartz_foundation", () -> QuartzFoundationProcessor.CODEC);

    private ModStructuresRegistration() {}
}
