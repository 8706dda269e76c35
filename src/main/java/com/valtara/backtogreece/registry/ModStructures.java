/*
 * Exposes the mod's city and surveyed jigsaw structure types and the city piece type as lazy
 * suppliers over two built-in registries. CITY and CITY_PIECE both use the path city, but they sit
 * in different registries, so the ids do not clash.
 */
package com.valtara.backtogreece.registry;

import com.valtara.backtogreece.BackToGreece;
import com.valtara.backtogreece.worldgen.SurveyedJigsawStructure;
import com.valtara.backtogreece.worldgen.city.CityStructure;

import java.util.function.Supplier;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.level.levelgen.structure.StructureType;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePieceType;

public final class ModStructures {

    public static final Supplier<StructureType<CityStructure>> CITY = ofType("city");
    public static final Supplier<StructureType<SurveyedJigsawStructure>> SURVEYED_JIGSAW = ofType("surveyed_jigsaw");
    public static final Supplier<StructurePieceType> CITY_PIECE = ofPiece("city");

    /**
     * Generic so each field keeps its own structure class; the cast is unchecked, and an id with
     * nothing registered yields null.
     */
    private static <T extends StructureType<?>> Supplier<T> ofType(String path) {
        Identifier id = BackToGreece.id(path);
        return () -> {
            @SuppressWarnings("unchecked")
            T type = (T) BuiltInRegistries.STRUCTURE_TYPE.getOptional(id).orElse(null);
            return type;
        };
    }

    /**
     * No cast is needed here, because the field type matches the registry's element type.
     */
    private static Supplier<StructurePieceType> ofPiece(String path) {
        Identifier id = BackToGreece.id(path);
        return () -> BuiltInRegistries.STRUCTURE_PIECE.getOptional(id).orElse(null);
    }

    private ModStructures() {
    }
}
