package com.valtara.backtogreece.economy;

import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;

/**
 * Per-player data attachment: which cities' charts the player has already bought.
 */
public record ChartData(List<BlockPos> sold) {
    public static final ChartData EMPTY = new ChartData(List.of());

    /**
     * A missing "sold" field loads as an empty list.
     */
    public static final MapCodec<ChartData> CODEC = RecordCodecBuilder.mapCodec(inst -> inst.group(
            BlockPos.CODEC.listOf().optionalFieldOf("sold", List.of()).forGetter(ChartData::sold)
    ).apply(inst, ChartData::new));

    /** Two positions within this many blocks count as the same city. */
    public static final int SAME_CITY = 400;

    public boolean has(BlockPos city) {
        for (BlockPos pos : sold) {
            // Squared 3D distance, so Y counts too; a match must be strictly under 400 blocks
            // (160000 squared).
            if (pos.distSqr(city) < (double) SAME_CITY * SAME_CITY) return true;
        }
        return false;
    }

    public ChartData with(BlockPos city) {
        List<BlockPos> copy = new ArrayList<>(sold);
        copy.add(city);
        // Returns a new unmodifiable record; duplicates are not filtered.
        return new ChartData(List.copyOf(copy));
    }
}
