package com.valtara.backtogreece.loot;

import com.mojang.serialization.MapCodec;

import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructureStart;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;
import net.minecraft.world.level.storage.loot.predicates.LootItemCondition;
import net.minecraft.world.phys.Vec3;

import org.jspecify.annotations.Nullable;

/**
 * Loot condition that only lets the <em>first</em> chest looted inside a
 * structure pass — every further chest in the same structure comes up empty.
 * <p>
 * The dedup key is <em>structure identity</em> (structure id + start
 * position), not the chest's exact position.
 * <p>
 * Loot without an origin, or with no structure at the origin, is not
 * deduplicated and always drops.
 */
public record OncePerStructureCondition() implements LootItemCondition {

    /**
     * Stateless, since all claim state lives in RelicStructureClaims; one shared instance serves
     * every loot table.
     */
    public static final OncePerStructureCondition INSTANCE = new OncePerStructureCondition();

    /**
     * The condition has no fields, so the unit codec encodes nothing beyond its type.
     */
    public static final MapCodec<OncePerStructureCondition> CODEC =
            MapCodec.unit(INSTANCE);

    public MapCodec<? extends LootItemCondition> codec() {
        return CODEC;
    }

    @Override
    public boolean test(LootContext context) {
        String key = structureKey(context);
        if (key == null) {
            return true; // no structure here — always drop
        }
        // Claiming tests and records in one step. The first chest rolled in a structure passes,
        // and every later chest in the same structure fails.
        return RelicStructureClaims.get(context.getLevel()).claim(key);
    }

    /**
     * Stable identity of the structure start containing the loot
     * origin, as {@code structureId@minX,minY,minZ} — the bounding
     * box's min corner identifies the start per structure type. When
     * overlapping structures both contain the origin, the
     * lexicographically smallest key wins so the choice is deterministic.
     */
    private static @Nullable String structureKey(LootContext context) {
        // Without an origin there is no position to look up, so the loot is not deduplicated.
        if (!context.hasParameter(LootContextParams.ORIGIN)) {
            return null;
        }
        ServerLevel level = context.getLevel();
        Vec3 origin = context.getParameter(LootContextParams.ORIGIN);
        // Floors the origin to the block that contains it.
        BlockPos pos = BlockPos.containing(origin);
        Registry<Structure> structures =
                level.registryAccess().lookupOrThrow(Registries.STRUCTURE);

        String best = null;
        for (var entry : level.structureManager().getAllStructuresAt(pos).entrySet()) {
            StructureStart start = level.structureManager()
                    .getStructureAt(pos, entry.getKey());
            // A structure listed for this position may have no valid start here; such entries
            // produce no key.
            if (start == null || !start.isValid()) {
                continue;
            }
            Identifier id = structures.getKey(entry.getKey());
            if (id == null) {
                continue;
            }
            var box = start.getBoundingBox();
            // Example key: "minecraft:village_plains@-120,63,240". Every chest inside one start
            // shares the min corner, and so shares the key.
            String key = id + "@" + box.minX() + "," + box.minY() + "," + box.minZ();
            // Taking the lexicographic minimum makes the result independent of map iteration
            // order.
            if (best == null || key.compareTo(best) < 0) {
                best = key;
            }
        }
        return best;
    }

    public static Optional<OncePerStructureCondition> of() {
        return Optional.of(INSTANCE);
    }
}
