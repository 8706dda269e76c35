/*
 * Stores per world, for each altar position, the set of player UUIDs that have completed that
 * altar, as SavedData fetched or created through get(). AltarBlockEntity calls hasClaimed before
 * any interaction and claim() when a rite completes. For saving, CODEC flattens the map into a
 * list of position-and-players entries, and loading rebuilds mutable sets from that list.
 */
package com.valtara.backtogreece.divine;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import com.valtara.backtogreece.BackToGreece;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.UUIDUtil;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.saveddata.SavedData;
import net.minecraft.world.level.saveddata.SavedDataType;

/** Per-world record of which players completed which altar. */
public class AltarClaims extends SavedData {
    /**
     * A flat form that the codec can encode; players is a List because the codec uses listOf.
     */
    private record Entry(BlockPos pos, List<UUID> players) {
        static final Codec<Entry> CODEC = RecordCodecBuilder.create(in -> in.group(
                BlockPos.CODEC.fieldOf("pos").forGetter(Entry::pos),
                UUIDUtil.CODEC.listOf().fieldOf("players").forGetter(Entry::players))
                .apply(in, Entry::new));
    }

    /**
     * A single claims field; decoding always builds a fresh instance through fromEntries.
     */
    private static final Codec<AltarClaims> CODEC = RecordCodecBuilder.create(in -> in.group(
            Entry.CODEC.listOf().fieldOf("claims").forGetter(AltarClaims::toEntries))
            .apply(in, AltarClaims::fromEntries));

    /**
     * AltarClaims::new supplies an empty record when the world has none saved yet.
     */
    public static final SavedDataType<AltarClaims> TYPE =
            new SavedDataType<>(BackToGreece.id("altar_claims"),
                    AltarClaims::new, CODEC, null);

    /**
     * Keys are stored as immutable positions (see claim).
     */
    private final Map<BlockPos, Set<UUID>> claims = new HashMap<>();

    private List<Entry> toEntries() {
        List<Entry> entries = new ArrayList<>();
        // List.copyOf takes a snapshot of each set for encoding.
        claims.forEach((pos, players) -> entries.add(new Entry(pos, List.copyOf(players))));
        return entries;
    }

    private static AltarClaims fromEntries(List<Entry> entries) {
        AltarClaims data = new AltarClaims();
        for (Entry entry : entries) {
            // Copied into a new HashSet so that claim() can add to it later. If two entries share
            // a position, the later one replaces the earlier.
            data.claims.put(entry.pos(), new HashSet<>(entry.players()));
        }
        return data;
    }

    public static AltarClaims get(ServerLevel level) {
        // computeIfAbsent returns the instance already held by this level's data storage, so all
        // callers for one level share one record.
        return level.getDataStorage().computeIfAbsent(TYPE);
    }

    public boolean hasClaimed(BlockPos altarPos, UUID player) {
        // The empty default avoids creating an entry just to answer a lookup.
        return claims.getOrDefault(altarPos, Set.of()).contains(player);
    }

    public void claim(BlockPos altarPos, UUID player) {
        // immutable() keeps a mutable position passed in by a caller from changing after it
        // becomes a map key, which would break the lookup. setDirty() runs even when the player
        // was already in the set.
        claims.computeIfAbsent(altarPos.immutable(), pos -> new HashSet<>()).add(player);
        setDirty();
    }
}
